package com.lorrorex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.lorrorex.R;

/**
 * @ClassName: AnimationUtil.java
 * 动画工具类
 */
public class AnimationUtil {

    /**
     * 列表项依次从左侧进入
     */
    public static LayoutAnimationController getListAnimation(Context context) {
        Animation enterAnimation = AnimationUtils.loadAnimation(context, R.anim.list_item_left);
        LayoutAnimationController controller = new LayoutAnimationController(enterAnimation);
        controller.setDelay(0.4f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * 淡出关闭Activity
     */
    public static void finishActivityAnimation(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
