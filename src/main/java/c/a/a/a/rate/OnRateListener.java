/*
 * Callback RateDialog runs after storing the rating and opening the store.
 */
package c.a.a.a.rate;

public interface OnRateListener {
    void onRate();
}
