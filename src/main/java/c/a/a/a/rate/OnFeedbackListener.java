/*
 * Callback that RateManager.onFeedbackSent runs once feedback is recorded.
 */
package c.a.a.a.rate;

public interface OnFeedbackListener {
    void onFeedback();
}
