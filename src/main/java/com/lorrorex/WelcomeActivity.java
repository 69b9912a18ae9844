/*
 * Full-screen splash that plays the welcome GIF and, when its animation completes, opens
 * FirstLoginActivity if the stored APP/NOTFIRSTLOGIN flag reads false, otherwise HomeActivity,
 * then finishes itself through AnimationUtil. onDestroy frees the GIF decoder's memory.
 */
package com.lorrorex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;

import com.lorrorex.utils.AnimationUtil;
import com.lorrorex.utils.SharedUtil;

import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WelcomeActivity extends Activity {
    private GifDrawable gifDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        GifImageView gifImageView = findViewById(R.id.gifView);
        try {
            // If the resource can't be found or decoded, the exception is only printed, no
            // listener is attached, and the splash never moves on.
            gifDrawable = new GifDrawable(getResources(), R.drawable.welcome);
            gifImageView.setImageDrawable(gifDrawable);
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    // Runs when an animation loop completes; loopNumber is ignored, and the
                    // first-login flag alone picks the next screen.
                    if (!SharedUtil.getBooleanValue(WelcomeActivity.this, "APP", "NOTFIRSTLOGIN")) {
                        startActivity(new Intent(WelcomeActivity.this, FirstLoginActivity.class));
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                    }
                    // The splash is finished after starting the next screen, so Back from there
                    // does not return to it.
                    AnimationUtil.finishActivityAnimation(WelcomeActivity.this);
                }
            });
            gifDrawable.start();
        } catch (Resources.NotFoundException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != gifDrawable) {
            // Releases the decoder's frame memory; the drawable must not be drawn again after
            // this, which holds once the screen is destroyed.
            gifDrawable.recycle();
        }
    }
}
