/*
 * Gallery adapter that draws one swatch per SysColors gradient, giving each view a freshly painted
 * square bitmap filled with a two-color linear gradient. setItemSize fixes the swatch size and
 * must run before getView, because a zero width makes Bitmap.createBitmap throw. setGradientStyle
 * chooses one position, startIndex, whose gradient is drawn in the given direction; every other
 * position is drawn left to right.
 */
package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.view.image.ImageItemView;

import mobi.alriro.textsticker.instatetext.colorview.SysColors;

public class GradientAdapter extends BaseAdapter {
    /**
     * Swatch size in pixels, converted from dp by setItemSize and 0 until then.
     */
    private int w = 0;
    private int h = 0;
    private int startIndex = 0;
    private int direction = 0;
    private Context context;

    public GradientAdapter(Context context) {
        this.context = context;
    }

    public void setItemSize(int w, int h) {
        this.w = DisplayUtils.dp2px(context, w);
        this.h = DisplayUtils.dp2px(context, h);
    }

    public void setGradientStyle(int startIndex, int direction) {
        this.startIndex = startIndex;
        this.direction = direction;
        // Notifying makes the gallery rebuild its views with the new direction.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return SysColors.gradientCount;
    }

    @Override
    public Object getItem(int position) {
        // The item is only its position; the colors are looked up from SysColors in getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageItemView imageView;
        if (convertView == null) {
            imageView = new ImageItemView(context);
            imageView.setLayoutParams(new Gallery.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            imageView = (ImageItemView) convertView;
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The bitmap is w by w, and h only places the gradient line. A new bitmap is made on every
        // call, including for recycled views.
        Bitmap bitmap = Bitmap.createBitmap(w, w, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // arr[0] and arr[1] must be strings that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        String[] arr = SysColors.getGradientColors(position);

        if (startIndex == position) {
            // The direction counts quarter turns: 0 is left to right, 1 top to bottom, 2 right to
            // left and 3 bottom to top. Any other value, such as 4 from a fourth repeat click in
            // GradientGalleryView, falls back to left to right.
            switch (direction) {
                case 0:
                    LinearGradient lg = new LinearGradient(0, h, w, h,
                            Color.parseColor(arr[0]), Color.parseColor(arr[1]), Shader.TileMode.MIRROR);
                    paint.setShader(lg);
                    break;
                case 1:
                    LinearGradient lg90 = new LinearGradient(w / 2, 0, w / 2, h,
                            Color.parseColor(arr[0]), Color.parseColor(arr[1]), Shader.TileMode.MIRROR);
                    paint.setShader(lg90);
                    break;
                case 2:
                    LinearGradient lg180 = new LinearGradient(w, h, 0, h,
                            Color.parseColor(arr[0]), Color.parseColor(arr[1]), Shader.TileMode.MIRROR);
                    paint.setShader(lg180);
                    break;
                case 3:
                    LinearGradient lg270 = new LinearGradient(w / 2, h, w / 2, 0,
                            Color.parseColor(arr[0]), Color.parseColor(arr[1]), Shader.TileMode.MIRROR);
                    paint.setShader(lg270);
                    break;
                default:
                    LinearGradient lg45 = new LinearGradient(0, h, w, h,
                            Color.parseColor(arr[0]), Color.parseColor(arr[1]), Shader.TileMode.MIRROR);
                    paint.setShader(lg45);
            }
        } else {
            LinearGradient lg45 = new LinearGradient(0, h, w, h,
                    Color.parseColor(arr[0]), Color.parseColor(arr[1]), Shader.TileMode.MIRROR);
            paint.setShader(lg45);
        }
        canvas.drawPaint(paint);

        imageView.setImageBitmap(bitmap);

        return imageView;
    }
}
