// Stand-in for android-gif-drawable (native, cannot load under Robolectric): told when a GifDrawable finishes a loop.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
