// Stand-in for the marqueen library (not served by any registry): a ViewFlipper that slides through the TextViews of a SimpleMF.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class SimpleMarqueeView<E> extends ViewFlipper {

    private SimpleMF<E> factory;

    public SimpleMarqueeView(Context context) {
        this(context, null);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /** Replaces the shown items with the factory's views (now, and again whenever its data is set). */
    public void setMarqueeFactory(SimpleMF<E> factory) {
        if (this.factory != null && this.factory != factory) {
            this.factory.marqueeView = null;
        }
        this.factory = factory;
        factory.marqueeView = this;
        showViews(factory.views);
    }

    void showViews(List<TextView> views) {
        removeAllViews();
        for (TextView view : views) {
            if (view.getParent() == null) {
                addView(view);
            }
        }
    }
}
