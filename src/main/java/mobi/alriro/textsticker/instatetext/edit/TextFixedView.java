/*
 * Measures and paints a TextSource. Each measure and each draw rebuilds a StaticLayout from the
 * source, with its width set to the widest line. The view asks for that block plus a margin scaled
 * by density and outline width, and draws it centred in three passes: background effect, outline
 * stroke, then fill with shader and shadow. Setters that change size re-measure through
 * refreshLayout, while the others only invalidate. Only the shadow setter and getter accept a
 * missing source.
 */
package mobi.alriro.textsticker.instatetext.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import midatix.github.com.base_libs.Utils.TextEffects;
import midatix.github.com.base_libs.Utils.TextSource;

/**
 * Draws one TextSource: its text in its typeface, size and alignment, filled with its colour, a
 * gradient or a texture at its alpha, with its shadow position, outline and background effect.
 * Every setter writes into the TextSource, so any view drawing the same source looks the same.
 */
public class TextFixedView extends View {
    /**
     * Room kept around the text for the background padding, the outline and the shadow.
     */
    private static final int MARGIN = 24;

    private TextSource textSource;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public TextFixedView(Context context) {
        this(context, null);
    }

    public TextFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public TextSource getTextDrawer() {
        return textSource;
    }

    public void setTextDrawer(TextSource textSource) {
        this.textSource = textSource;
        // A new source can change the size, so the view re-measures as well as redraws.
        refreshLayout();
    }

    public void setContentText(String text) {
        textSource.setContent(text);
        refreshLayout();
    }

    public void setTextTypeface(Typeface typeface) {
        textSource.setTypeface(typeface);
        refreshLayout();
    }

    public void setTextAlign(TextSource.Alignment alignment) {
        textSource.setAlignment(alignment);
        // Alignment only moves lines within the same width, so a redraw is enough.
        invalidate();
    }

    /**
     * A plain colour replaces a gradient or a texture fill.
     */
    public void setTextColor(int color) {
        textSource.setTextColor(color);
        // Clearing the gradient and texture is what lets the colour show, because createFillShader
        // would otherwise return a shader over it.
        textSource.setGradient(null, 0);
        textSource.setShaderBitmap(null);
        textSource.getTextStyle().setTextureFill(false);
        invalidate();
    }

    public void setTextAlpha(int alpha) {
        textSource.setAlpha(alpha);
        invalidate();
    }

    /**
     * direction: 0 left to right, 1 top to bottom, 2 right to left, 3 bottom to top; any other
     * value runs left to right.
     */
    public void applyGradient(String[] colors, int direction) {
        textSource.setGradient(colors, direction);
        // The texture is cleared because createFillShader checks it before the gradient.
        textSource.setShaderBitmap(null);
        textSource.getTextStyle().setTextureFill(false);
        invalidate();
    }

    /**
     * Fills the glyphs with a tiled texture; null goes back to the colour.
     */
    public void setShaderBitmap(Bitmap bitmap) {
        textSource.setShaderBitmap(bitmap);
        // With null, the texture flag goes off, and the fill falls back to a stored gradient if
        // there is one, else to the colour.
        textSource.getTextStyle().setTextureFill(bitmap != null);
        invalidate();
    }

    public void setPaintShadowLayer(TextSource.ShadowPosition position) {
        if (textSource != null) {
            textSource.setShadowLayer(position);
            invalidate();
        }
    }

    public TextSource.ShadowPosition getPaintShadowLayer() {
        return textSource == null ? null : textSource.getShadowLayer();
    }

    public void setOutlineColor(int color) {
        textSource.setOutlineColor(color);
        invalidate();
    }

    public void setOutlineWidth(float width) {
        textSource.setOutlineWidth(width);
        // The outline width feeds the margin in onMeasure, hence the re-measure.
        refreshLayout();
    }

    /**
     * Sets the background effect, and turns the background on; the callers' four further effect
     * slots are always null.
     */
    public void setBackgroundEffect(TextEffects.Effect effect, TextEffects.Effect... unused) {
        textSource.setBackgroundEffect(effect);
        // Setting an effect always enables the background, while clearBackground leaves the flag
        // as it is.
        textSource.setBgEnabled(true);
        invalidate();
    }

    public void clearBackground() {
        textSource.setBackgroundEffect(null);
        invalidate();
    }

    public void setBgEnabled(boolean enabled) {
        textSource.setBgEnabled(enabled);
        invalidate();
    }

    public void setBgAlpha(int alpha) {
        textSource.setBgAlpha(alpha);
        invalidate();
    }

    public void onShown() {
        if (textSource != null) {
            refreshLayout();
        }
    }

    public void onHidden() {
        stopEditing();
    }

    public void stopEditing() {
        clearFocus();
    }

    public void refreshLayout() {
        requestLayout();
        invalidate();
    }

    private StaticLayout buildLayout() {
        paint.setTypeface(textSource.getTypeface());
        // A size of 0 or less falls back to 32 dp, which is 96 px at density 3.
        paint.setTextSize(textSource.getTextSize() > 0 ? textSource.getTextSize() : 32 * density);
        String content = textSource.getContent();
        int width = 1;
        // A limit of -1 keeps trailing empty lines; for "ab\ncdef" the width is the measured width
        // of cdef rounded up, and it is never below 1.
        for (String line : content.split("\n", -1)) {
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
        }
        // CENTER and any other value map to centre, LEFT to the normal side, and RIGHT to the
        // opposite side.
        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        if (textSource.getAlignment() == TextSource.Alignment.LEFT) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        } else if (textSource.getAlignment() == TextSource.Alignment.RIGHT) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        return StaticLayout.Builder.obtain(content, 0, content.length(), paint, width)
                .setAlignment(alignment).setIncludePad(true).build();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (textSource == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        StaticLayout layout = buildLayout();
        // Outline width 2 at density 3 gives (24 + 2) * 3 = 78 px on each side, adding 156 px to
        // each dimension.
        int margin = (int) (MARGIN * density + textSource.getOutlineWidth() * density);
        setMeasuredDimension(resolveSize(layout.getWidth() + 2 * margin, widthMeasureSpec),
                resolveSize(layout.getHeight() + 2 * margin, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textSource == null) {
            return;
        }
        // Rebuilt on every draw rather than cached, so the layout always matches the current
        // source.
        StaticLayout layout = buildLayout();
        float left = (getWidth() - layout.getWidth()) / 2f;
        float top = (getHeight() - layout.getHeight()) / 2f;
        RectF bounds = new RectF(left, top, left + layout.getWidth(), top + layout.getHeight());

        TextEffects.Effect effect = textSource.getBackgroundEffect();
        // The background goes under the text, only when it is enabled and an effect exists, and it
        // covers the text block without the margin.
        if (textSource.isBgEnabled()) {
            if (effect != null) {
                effect.draw(canvas, bounds);
            }
        }

        canvas.save();
        // StaticLayout draws from its own origin, so the canvas is moved to the block's corner and
        // restored at the end.
        canvas.translate(left, top);
        // The stroke pass comes first so that the fill covers its inner half; shader and shadow
        // are cleared so the outline is one flat colour.
        if (textSource.isOutlined() && textSource.getOutlineWidth() > 0) {
            paint.setShader(null);
            paint.clearShadowLayer();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(textSource.getOutlineWidth() * density);
            paint.setColor(textSource.getOutlineColor());
            // setColor overwrites the paint's alpha, so the alpha must be set after it.
            paint.setAlpha(textSource.getAlpha());
            layout.draw(canvas);
        }
        // The same paint may still be in STROKE from the outline pass.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textSource.getTextColor());
        paint.setAlpha(textSource.getAlpha());
        // A null shader leaves the flat colour; a texture or gradient replaces the colour but
        // still takes the paint's alpha.
        paint.setShader(createFillShader(layout.getWidth(), layout.getHeight(), effect));
        applyShadow();
        layout.draw(canvas);
        paint.setShader(null);
        paint.clearShadowLayer();
        canvas.restore();
    }

    private Shader createFillShader(int width, int height, TextEffects.Effect effect) {
        // Texture wins over gradient; with no stored bitmap, a BitmapDrawable from the background
        // effect is tiled instead, and with neither, the gradient is tried.
        if (textSource.getTextStyle().isTextureFill()) {
            Bitmap texture = textSource.getShaderBitmap();
            if (texture == null && effect != null) {
                Drawable drawable = effect.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    texture = ((BitmapDrawable) drawable).getBitmap();
                }
            }
            if (texture != null) {
                return new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
        String[] colors = textSource.getGradientColors();
        // With fewer than two colours there is no gradient, and the flat colour is used.
        if (colors == null || colors.length < 2) {
            return null;
        }
        int start = Color.parseColor(colors[0]);
        int end = Color.parseColor(colors[1]);
        // Coordinates span the text block and CLAMP holds the end colours beyond it; for example,
        // status 2 on a 200 px wide block runs from x=200 to x=0.
        switch (textSource.getGradientStatus()) {
            case 1:
                return new LinearGradient(0, 0, 0, height, start, end, Shader.TileMode.CLAMP);
            case 2:
                return new LinearGradient(width, 0, 0, 0, start, end, Shader.TileMode.CLAMP);
            case 3:
                return new LinearGradient(0, height, 0, 0, start, end, Shader.TileMode.CLAMP);
            default:
                return new LinearGradient(0, 0, width, 0, start, end, Shader.TileMode.CLAMP);
        }
    }

    private void applyShadow() {
        // At density 2, RIGHT_BOTTOM shifts the shadow 6 px right and 6 px down with an 8 px blur,
        // in black at alpha 160.
        float d = 3 * density;
        float radius = 4 * density;
        int color = Color.argb(160, 0, 0, 0);
        switch (textSource.getShadowLayer()) {
            case CENTER:
                paint.setShadowLayer(radius, 0, 0, color);
                break;
            case RIGHT:
                paint.setShadowLayer(radius, d, 0, color);
                break;
            case RIGHT_BOTTOM:
                paint.setShadowLayer(radius, d, d, color);
                break;
            case BOTTOM:
                paint.setShadowLayer(radius, 0, d, color);
                break;
            case LEFT_BOTTOM:
                paint.setShadowLayer(radius, -d, d, color);
                break;
            default:
                paint.clearShadowLayer();
        }
    }
}
