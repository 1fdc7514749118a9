// Stand-in for the rounded progress bar library's RoundedHorizontalProgressBar
// (com.sasank.roundedhorizontalprogress): a small working replacement written from the app's
// calls. A platform horizontal ProgressBar (0 to 100) that animates between two values.
package com.sasank.roundedhorizontalprogress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundedHorizontalProgressBar extends ProgressBar {

    public RoundedHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
    }

    /** Moves the progress from one value to the other over duration ms (at once when 0). */
    public void animateProgress(int duration, int from, int to) {
        if (duration <= 0) {
            setProgress(to);
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", from, to);
        animator.setDuration(duration);
        animator.start();
    }
}
