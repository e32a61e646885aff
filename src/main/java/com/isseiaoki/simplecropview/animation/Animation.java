/*
 * Drives an animation by duration; callers set a listener, then start it, and may cancel it.
 */
package com.isseiaoki.simplecropview.animation;

/**
 * An animation run from 0 to 1 over a duration in milliseconds, reporting to its listener.
 */
public interface Animation {
    void start(long duration);

    void cancel();

    void setListener(AnimationListener listener);
}
