/*
 * Builds a dialog with no title bar whose content is a horizontal row: a spinning progress bar,
 * then the message, padded by 20 dp. changeContent later swaps the message and can replace the
 * spinner with an icon drawn left of the text.
 */
package com.lorrorex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * @ClassName: ChangeContentDialog.java
 * 等待弹窗, 可修改显示的文字
 */
public class ChangeContentDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView textView;

    public ChangeContentDialog(Context context, String message) {
        super(context);
        // Window features must be requested before content is added, so this comes before
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 20 dp to pixels for the current screen; at density 2.0 this gives 40 px. The
        // same value pads the row and separates the text from the spinner.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        layout.addView(progressBar);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        textView.setText(message);
        layout.addView(textView);
        setContentView(layout);
    }

    /**
     * 修改显示的文字
     *
     * @param text 文字
     * @param icon 替换转圈的图标资源, -1为不变
     */
    public void changeContent(String text, int icon) {
        textView.setText(text);
        // -1 keeps the spinner; any other value is used as a drawable resource id. Once hidden,
        // the spinner stays GONE, because nothing here makes it visible again.
        if (icon != -1) {
            progressBar.setVisibility(View.GONE);
            // The zeros leave the top, right and bottom drawables empty.
            textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
    }
}
