/*
 * Contract for parsing a result string, letting JSONException propagate to the caller.
 */
package com.lorrorex.controller;

import org.json.JSONException;

public interface ResponseInterface {
	
	public void execute(String result) throws JSONException;
}
