package com.lorrorex.utils;

import android.content.Context;
import android.content.Intent;

/**
 * @ClassName: BroadCastUtil.java
 * 发送广播
 */
public class BroadCastUtil {

    public static void sendBroadCast(Context context, String action) {
        context.sendBroadcast(new Intent(action));
    }
}
