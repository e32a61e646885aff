/*
 * Supplies the colour source for ParentPaint's painting draws: drawPath builds a fresh Paint for
 * every draw and hands it here, so a new clamped shader or the half-transparent colour is set each
 * time.
 */
package midatix.github.com.diy_sticker.brush;

import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Paints the shader bitmap through the stroke, so the picture (or the grid under an eraser) shows
 * where the finger goes; without a bitmap it paints a see-through white.
 */
public class MosaicPaint extends ParentPaint {

    @Override
    protected void preparePaint(Paint paint) {
        if (shaderBitmap != null && !shaderBitmap.isRecycled()) {
            // CLAMP repeats the bitmap's edge pixels for any part of a stroke that falls outside
            // the bitmap.
            paint.setShader(new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            paint.setColor(Color.argb(128, 255, 255, 255));
        }
    }
}
