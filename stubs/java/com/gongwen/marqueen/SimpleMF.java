// Stand-in for the marqueen library (not served by any registry): makes one single-line TextView per data item for SimpleMarqueeView.
package com.gongwen.marqueen;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SimpleMF<E> {

    private final Context context;
    final List<TextView> views = new ArrayList<>();
    SimpleMarqueeView<E> marqueeView;

    public SimpleMF(Context context) {
        this.context = context;
    }

    public void setData(List<E> data) {
        views.clear();
        if (data != null) {
            for (E item : data) {
                TextView textView = new TextView(context);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setText(String.valueOf(item));
                views.add(textView);
            }
        }
        // setData may also come after the factory is set on the view.
        if (marqueeView != null) {
            marqueeView.showViews(views);
        }
    }
}
