/*
 * Runs a 0-to-1 ValueAnimator with a caller-chosen interpolator and forwards its callbacks to one
 * AnimationListener. The listener starts as a no-op, so callbacks never need a null check. The
 * class registers itself for both lifecycle and frame updates, so each frame becomes
 * onAnimationUpdate with the interpolated fraction.
 */
package com.isseiaoki.simplecropview.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

public class InterpolatorAnimator
  implements Animation, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener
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
  private ValueAnimator animator = ValueAnimator.ofFloat(new float[] { 0.0F, 1.0F });

  public InterpolatorAnimator(Interpolator interpolator)
  {
    this.animator.addListener(this);
    this.animator.addUpdateListener(this);
    this.animator.setInterpolator(interpolator);
  }

  public void cancel()
  {
    this.animator.cancel();
  }

  public void setListener(AnimationListener listener) {
    if (listener != null)
      this.listener = listener;
  }

  /**
   * A cancel is reported to the listener as an end, so callers handle a single kind of finish.
   */
  public void onAnimationCancel(Animator animation)
  {
    this.listener.onAnimationEnd();
  }

  public void onAnimationEnd(Animator animation) {
    this.listener.onAnimationEnd();
  }

  public void onAnimationRepeat(Animator animation)
  {
  }

  public void onAnimationStart(Animator animation) {
    this.listener.onAnimationStart();
  }

  public void onAnimationUpdate(ValueAnimator animation) {
    this.listener.onAnimationUpdate(animation.getAnimatedFraction());
  }

  /**
   * Zero is passed through as it is; only a negative duration falls back to 150 ms.
   */
  public void start(long duration) {
    if (duration >= 0L)
      this.animator.setDuration(duration);
    else
      this.animator.setDuration(150L);
    this.animator.start();
  }
}
