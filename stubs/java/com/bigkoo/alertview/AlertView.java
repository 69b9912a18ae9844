// Stand-in for AlertView (not served by any registry): a bottom action-sheet dialog of title, message, item rows and a cancel row.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {

    /**
     * Only ActionSheet is declared; the library's Style enum also has Alert.
     */
    public enum Style {
        ActionSheet
    }

    private final Dialog dialog;
    private final OnItemClickListener listener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        this.listener = listener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        if (title != null) {
            layout.addView(row(context, title, Color.GRAY, null));
        }
        if (msg != null) {
            layout.addView(row(context, msg, Color.GRAY, null));
        }
        // Item positions: destructive items first, then the others.
        int position = 0;
        if (destructive != null) {
            for (String item : destructive) {
                layout.addView(row(context, item, Color.RED, clickFor(position++)));
            }
        }
        if (others != null) {
            for (String item : others) {
                layout.addView(row(context, item, Color.BLACK, clickFor(position++)));
            }
        }
        if (cancel != null) {
            layout.addView(row(context, cancel, Color.BLACK, clickFor(-1)));
        }

        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView row(Context context, String text, int color, View.OnClickListener click) {
        TextView textView = new TextView(context);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTextColor(color);
        textView.setText(text);
        if (click != null) {
            textView.setOnClickListener(click);
        }
        return textView;
    }

    private View.OnClickListener clickFor(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
                // An item click closes the sheet; for cancel the caller dismisses too, which is harmless.
                dismiss();
            }
        };
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
