package com.lorrorex.utils;

import android.app.Activity;

import com.lorrorex.view.ChangeContentDialog;

/**
 * @ClassName: DialogUtil.java
 * 创建等待弹窗
 */
public class DialogUtil {

    public static ChangeContentDialog createLoadingDialog(Activity activity, String message, boolean cancelable) {
        ChangeContentDialog dialog = new ChangeContentDialog(activity, message);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
