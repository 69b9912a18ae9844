// Stand-in for JumpingBeans (not served by any registry): makes a range of a TextView's characters jump in a wave until stopped.
package net.frakbot.jumpingbeans;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public final class JumpingBeans {

    private final TextView textView;
    private final CharSequence originalText;
    private final JumpSpan[] spans;
    private final ValueAnimator animator;

    private JumpingBeans(TextView textView, int start, int end, boolean wave, int loopDuration) {
        this.textView = textView;
        this.originalText = textView.getText();
        int length = originalText.length();
        // An out-of-range start or end is clamped here, so an empty range just animates nothing.
        // The library's builder throws IllegalArgumentException for a range outside the text or
        // for a start that is not before the end.
        start = Math.max(0, Math.min(start, length));
        end = Math.max(start, Math.min(end, length));

        // Each character jumps during half of the loop; in a wave the starts are spread over the other half.
        int count = end - start;
        spans = new JumpSpan[count];
        SpannableStringBuilder text = new SpannableStringBuilder(originalText);
        for (int i = 0; i < count; i++) {
            float delay = wave && count > 1 ? 0.5f * i / (count - 1) : 0f;
            spans[i] = new JumpSpan(delay);
            text.setSpan(spans[i], start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(loopDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                for (JumpSpan span : spans) {
                    float t = (fraction - span.delay) / 0.5f;
                    span.height = t >= 0f && t <= 1f ? (float) Math.sin(Math.PI * t) : 0f;
                }
                JumpingBeans.this.textView.invalidate();
            }
        });
        animator.start();
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    /** Stops the animation and puts back the text as it was before build(), if it is still ours. */
    public void stopJumping() {
        animator.cancel();
        CharSequence current = textView.getText();
        if (current instanceof Spanned
                && ((Spanned) current).getSpans(0, current.length(), JumpSpan.class).length > 0) {
            textView.setText(originalText);
        }
    }

    public static final class Builder {
        private final TextView textView;
        private int start;
        private int end;
        private boolean wave;
        private int loopDuration = 1000;

        Builder(TextView textView) {
            this.textView = textView;
            this.end = textView.getText().length();
        }

        public Builder makeTextJump(int start, int end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setIsWave(boolean wave) {
            this.wave = wave;
            return this;
        }

        public Builder setLoopDuration(int loopDuration) {
            this.loopDuration = loopDuration;
            return this;
        }

        public JumpingBeans build() {
            return new JumpingBeans(textView, start, end, wave, loopDuration);
        }
    }

    /** Raises one character by up to about a third of the ascent, scaled by height (0..1). */
    static final class JumpSpan extends MetricAffectingSpan {
        final float delay;
        float height;

        JumpSpan(float delay) {
            this.delay = delay;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift += (int) (tp.ascent() * 0.35f * height);
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.baselineShift += (int) (tp.ascent() * 0.35f * height);
        }
    }
}
