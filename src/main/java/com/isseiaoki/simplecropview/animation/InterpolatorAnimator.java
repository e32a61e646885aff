package com.isseiaoki.simplecropview.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * Runs a ValueAnimator from 0 to 1 and passes each frame's fraction to an AnimationListener.
 */
public class InterpolatorAnimator
  implements Animation, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener
{
  /**
   * A no-op default means callbacks never need a null check; setListener ignores null.
   */
  private AnimationListener listener = new AnimationListener()
  {
    public void onAnimationStart()
    {
    }
    public void onAnimationUpdate(float paramAnonymousFloat) {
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

  public void setListener(AnimationListener paramAnimationListener) {
    if (paramAnimationListener != null)
      this.listener = paramAnimationListener;
  }

  /**
   * A cancel is reported as an end. ValueAnimator also calls onAnimationEnd after a cancel, so the
   * listener gets the end callback twice.
   */
  public void onAnimationCancel(Animator paramAnimator)
  {
    this.listener.onAnimationEnd();
  }

  public void onAnimationEnd(Animator paramAnimator) {
    this.listener.onAnimationEnd();
  }

  public void onAnimationRepeat(Animator paramAnimator)
  {
  }

  public void onAnimationStart(Animator paramAnimator) {
    this.listener.onAnimationStart();
  }

  public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
    // The fraction is already interpolated.
    this.listener.onAnimationUpdate(paramValueAnimator.getAnimatedFraction());
  }

  public void start(long paramLong) {
    // Zero is accepted as a duration; any negative value falls back to 150 ms.
    if (paramLong >= 0L)
      this.animator.setDuration(paramLong);
    else
      this.animator.setDuration(150L);
    this.animator.start();
  }
}
