/*
 * Callback RateDialog runs when its Share step's primary button is pressed.
 */
package c.a.a.a.rate;

public interface OnShareListener {
    void onShare();
}
