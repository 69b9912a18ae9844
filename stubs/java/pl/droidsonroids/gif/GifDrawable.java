// Stand-in for android-gif-drawable (native, cannot load under Robolectric): shows a GIF's first frame and reports the end of one loop.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends BitmapDrawable {

    private final int duration;
    private final List<AnimationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            for (AnimationListener listener : new ArrayList<>(listeners)) {
                // Listeners hear of the end of a loop only once per start() call, always with loop
                // number 0. The library's GifDrawable animates the frames and calls
                // onAnimationCompleted after every loop with that loop's number.
                listener.onAnimationCompleted(0);
            }
        }
    };

    public GifDrawable(Resources res, int id) throws IOException {
        this(res, readAll(res, id));
    }

    private GifDrawable(Resources res, byte[] gif) throws IOException {
        // Only the first frame is decoded and drawn; the library decodes and plays every frame
        // natively.
        super(res, decodeFirstFrame(gif));
        duration = loopDuration(gif);
    }

    private static byte[] readAll(Resources res, int id) throws IOException {
        InputStream in = res.openRawResource(id);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Bitmap decodeFirstFrame(byte[] gif) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(gif, 0, gif.length);
        if (bitmap == null) {
            throw new IOException("Cannot decode GIF");
        }
        return bitmap;
    }

    /** Sums the frame delays (Graphic Control Extensions) in ms; a missing or zero delay counts as 100 ms. */
    private static int loopDuration(byte[] g) throws IOException {
        if (g.length < 13 || g[0] != 'G' || g[1] != 'I' || g[2] != 'F') {
            throw new IOException("Not a GIF");
        }
        int p = 13;
        if ((g[10] & 0x80) != 0) {
            p += 3 * (1 << ((g[10] & 7) + 1)); // global colour table
        }
        int total = 0;
        int delay = 0;
        while (p < g.length) {
            int block = g[p] & 0xff;
            if (block == 0x21 && p + 1 < g.length) { // extension
                int label = g[p + 1] & 0xff;
                p += 2;
                if (label == 0xF9 && p + 4 < g.length) {
                    delay = ((g[p + 2] & 0xff) | (g[p + 3] & 0xff) << 8) * 10;
                }
                p = skipSubBlocks(g, p);
            } else if (block == 0x2C && p + 9 < g.length) { // image descriptor
                int packed = g[p + 9] & 0xff;
                p += 10;
                if ((packed & 0x80) != 0) {
                    p += 3 * (1 << ((packed & 7) + 1)); // local colour table
                }
                p = skipSubBlocks(g, p + 1); // after the LZW minimum code size
                total += delay > 0 ? delay : 100;
                delay = 0;
            } else {
                break; // trailer (0x3B) or anything unexpected
            }
        }
        return total > 0 ? total : 100;
    }

    private static int skipSubBlocks(byte[] g, int p) {
        while (p < g.length) {
            int size = g[p] & 0xff;
            p += 1 + size;
            if (size == 0) {
                break;
            }
        }
        return p;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /** Shows the first frame and calls the listeners once one loop's time has passed. */
    public void start() {
        handler.removeCallbacks(loopEnd);
        handler.postDelayed(loopEnd, duration);
    }

    public void recycle() {
        handler.removeCallbacks(loopEnd);
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
