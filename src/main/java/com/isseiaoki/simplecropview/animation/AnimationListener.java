/*
 * Receives the start, the per-frame scale values and the end of an Animation.
 */
package com.isseiaoki.simplecropview.animation;

/**
 * Hears an Animation start, each frame's value between 0 and 1, and its end.
 */
public interface AnimationListener {
    void onAnimationStart();

    void onAnimationUpdate(float scale);

    void onAnimationEnd();
}
