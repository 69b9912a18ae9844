package com.lorrorex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * @ClassName: BounceLoadingView.java
 * 加载动画, 图片上下弹跳, 下方显示椭圆阴影
 */
public class BounceLoadingView extends View {

    private Bitmap bitmap;
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int duration = 1000;
    /**
     * 0为最高处, 1为落地
     */
    private float fraction = 1f;
    private ValueAnimator animator;

    public BounceLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowPaint.setColor(Color.LTGRAY);
    }

    public void addBitmap(int drawableRes) {
        bitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowPaint.setColor(color);
        invalidate();
    }

    /**
     * 一次弹跳(落下再弹起)的时长
     */
    public void setDuration(int ms) {
        duration = ms;
    }

    public void start() {
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration / 2);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        // 图片宽度不超过控件宽度和一半高度, 按比例缩放
        float bitmapWidth = Math.min(width, height / 2);
        float bitmapHeight = bitmapWidth * bitmap.getHeight() / bitmap.getWidth();
        float shadowHeight = bitmapWidth / 5;
        float top = (height - shadowHeight - bitmapHeight) * fraction;
        // 离地越近阴影越大
        float shadowWidth = bitmapWidth * (0.4f + 0.6f * fraction);
        canvas.drawOval(new RectF((width - shadowWidth) / 2, height - shadowHeight,
                (width + shadowWidth) / 2, height), shadowPaint);
        canvas.drawBitmap(bitmap, null, new RectF((width - bitmapWidth) / 2, top,
                (width + bitmapWidth) / 2, top + bitmapHeight), null);
    }
}
