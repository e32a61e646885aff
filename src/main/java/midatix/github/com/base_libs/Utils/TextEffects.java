/*
 * Draws background effects behind a text. An Effect holds its drawable, its padding and the
 * TextSource it takes its opacity from. On each draw it places the drawable over the given text
 * bounds, so one Effect can follow the text as it moves or resizes.
 */
package midatix.github.com.base_libs.Utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background effects drawn behind a text.
 */
public class TextEffects {

    /**
     * A drawable (a colour or a tiled texture) filling the text's bounds grown by a padding rect,
     * e.g. Rect(-15, -10, 15, 10) adds 15 px left and right and 10 px above and below. The
     * opacity is the text's background alpha at drawing time.
     */
    public static class Effect {
        private final TextSource textSource;
        private final Drawable drawable;
        private final Rect padding;

        public Effect(TextSource textSource, Drawable drawable, Rect padding) {
            this.textSource = textSource;
            this.drawable = drawable;
            this.padding = padding;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void draw(Canvas canvas, RectF textBounds) {
            // The bounds are cut to whole pixels before the padding is added. For example, text
            // bounds (100.7, 50.2, 300.9, 90.5) with padding (-15, -10, 15, 10) give the drawable
            // (85, 40, 315, 100).
            drawable.setBounds((int) textBounds.left + padding.left, (int) textBounds.top + padding.top,
                    (int) textBounds.right + padding.right, (int) textBounds.bottom + padding.bottom);
            // The alpha is read on every draw, so a bgAlpha change shows on the next draw. Without
            // a text source, the effect is drawn fully opaque.
            drawable.setAlpha(textSource == null ? 255 : textSource.getBgAlpha());
            drawable.draw(canvas);
        }
    }
}
