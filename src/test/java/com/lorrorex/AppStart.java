/*
 * Walks the app screen by screen, as a launcher would. It resolves the launcher activity from the
 * manifest and builds it, then gives it up to about five seconds to run. It prints the screen's
 * visible texts and renders it to a 480x800 PNG. It then follows the intent that activity started,
 * and stops at the first screen that starts nothing. The app server is started first so that the
 * screens' requests get answers.
 */
package com.lorrorex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrorex.stub.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way its host does (README: mvn -B test -Dtest=AppStart): the launcher activity
 * from the manifest, then each activity the app starts, until it waits for the user. Prints each
 * screen's texts and saves it as target/screens/NN-Name.png. Not a test: the test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before any activity so that requests sent during setup are answered.
        AppServer.start();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that answers MAIN/LAUNCHER for this package; get(0) throws if
        // the manifest declares none.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // Screenshots go under target/screens; mkdirs does nothing if the folder already exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        // n numbers the screens from 1 and becomes the file prefix, padded to two digits: screen 3
        // is saved as 03-Name.png.
        for (int n = 1; intent != null; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // let the screen play what it plays (the splash) and answer what it asked the server
            for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // The decor view holds the whole window, so texts and the image include the title bar
            // and dialogs' host views as laid out in it.
            View root = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("Screen " + n + ": " + type.getSimpleName() + texts);
            // Drawing needs measured and laid-out bounds; both are fixed at exactly 480x800 to
            // match the bitmap.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", n, type.getSimpleName())))) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // getNextStartedActivity consumes the recorded intent; null ends the walk.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Depth-first walk that skips any view not VISIBLE together with its whole subtree. It appends
     * the text of each TextView with a non-empty text (buttons and edit fields included, as
     * subclasses) on its own indented line.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
