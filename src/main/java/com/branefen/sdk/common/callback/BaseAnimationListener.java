/*
 * Anonymous subclasses can react to just one of the three Animation events without writing empty
 * stubs for the other two.
 */
package com.branefen.sdk.common.callback;

import android.view.animation.Animation;

/**
 * An animation listener that does nothing; override what is needed.
 */
public class BaseAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
