/*
 * Receives the raw result text of a request; the fragment passes implementations to
 * HttpRequestTask and parses the string inside callBack.
 */
package com.lorrorex.controller;

public interface HttpCallBack {
    void callBack(String result);
}
