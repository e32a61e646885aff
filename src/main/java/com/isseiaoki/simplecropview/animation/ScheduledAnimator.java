/*
 * Animates by polling. start launches a single-thread scheduled executor that runs a frame task
 * about every 33 ms. The task measures elapsed time since startTime on the uptime clock, passes
 * the fraction through the interpolator and hands the capped value to the listener. Once elapsed
 * passes the duration, the task reports the end and shuts down its own executor. Frame and end
 * callbacks run on that executor thread, not on the caller's thread.
 */
package com.isseiaoki.simplecropview.animation;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduledAnimator
  implements Animation
{
  private AnimationListener listener = new AnimationListener()
  {
    public void onAnimationStart()
    {
    }
    public void onAnimationUpdate(float scale) {
    }

    public void onAnimationEnd()
    {
    }
  };
  // About 30 frames per second
  private static final int FRAME_INTERVAL_MS = Math.round(33.333332F);
  private final Runnable frameRunnable = new Runnable() {
    public void run() {
      long now = SystemClock.uptimeMillis();
      long elapsed = now - ScheduledAnimator.this.startTime;
      // For example, with a duration of 300 the raw fraction at elapsed 99 is 0.33 before
      // interpolation, and the first tick past 300 ends the run.
      if (elapsed > ScheduledAnimator.this.duration)
      {
        ScheduledAnimator.this.running = false;
        ScheduledAnimator.this.listener.onAnimationEnd();
        ScheduledAnimator.this.executor.shutdown();
      } else {
        float value = ScheduledAnimator.this.interpolator.getInterpolation((float)elapsed / (float)ScheduledAnimator.this.duration);
        // The cap keeps overshooting interpolators from going past 1.
        ScheduledAnimator.this.listener.onAnimationUpdate(Math.min(value, 1.0F));
      }
    }
  };
  private Interpolator interpolator;
  ScheduledExecutorService executor;
  long duration;
  long startTime;
  boolean running;

  public ScheduledAnimator(Interpolator interpolator)
  {
    this.interpolator = interpolator;
  }

  public void cancel()
  {
    if (this.executor != null)
      this.executor.shutdown();
    // End is reported even when no run was started.
    this.listener.onAnimationEnd();
  }

  public void setListener(AnimationListener listener) {
    if (listener != null)
      this.listener = listener;
  }

  public void start(long duration) {
    if (duration >= 0L)
      this.duration = duration;
    else
      this.duration = 150L;
    this.listener.onAnimationStart();
    this.startTime = SystemClock.uptimeMillis();
    // Each start creates a fresh single-thread executor, which shuts down once the animation ends
    // or the next start replaces it.
    if (this.executor != null)
      this.executor.shutdown();
    this.executor = Executors.newSingleThreadScheduledExecutor();
    this.executor.scheduleAtFixedRate(this.frameRunnable, 0L, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
  }
}
