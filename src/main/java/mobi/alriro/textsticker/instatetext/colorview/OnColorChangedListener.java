/*
 * A solid colour arrives as an int, and a gradient as colour strings with the direction code that
 * TextFixedView.applyGradient accepts.
 */
package mobi.alriro.textsticker.instatetext.colorview;

/**
 * Picks from the colour galleries: a palette colour, or a gradient with its direction (0 left to
 * right, 1 top to bottom, 2 right to left, 3 bottom to top) and gallery position.
 */
public interface OnColorChangedListener {
    void onColorChanged(int color);

    void onGradientChanged(String[] colors, int direction, int position);
}
