/*
 * Shows a grid or list of colour swatches and applies the tapped colour as a solid background
 * behind the text in a TextFixedView. Rows are built from an array of colour resource ids, and
 * recycled rows reuse their ImageView through a Holder stored in the view tag. Tapping position 0
 * only clears the current background. Any other position clears it, fills a fresh bitmap with that
 * colour, wraps it in a TextEffects.Effect and installs it on the view.
 */
package mobi.alriro.textsticker.instatetext.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import midatix.github.com.base_libs.Utils.TextEffects;

import mobi.alriro.textsticker.R;

public class BackgroundAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context context;
    private TextFixedView textView;
    /**
     * Colour resource ids, one per row; the array length is the row count.
     */
    private int colors[];

    /**
     * colors are colour resource ids; item 0 stands for no background.
     */
    public BackgroundAdapter(Context context, TextFixedView textView, int[] colors) {
        this.context = context;
        this.textView = textView;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int i) {
        // The position itself serves as both the item and its id.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the swatch ImageView so a recycled row skips findViewById.
     */
    private static class Holder {
        public ImageView imageView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ImageView imageView;

        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.text_background_item, null);
            imageView = view.findViewById(R.id.text_bg_iamge);
            Holder holder = new Holder();
            holder.imageView = imageView;
            view.setTag(holder);
        } else {
            imageView = ((Holder) view.getTag()).imageView;
        }

        // The row shows the colour resource directly as its image, including row 0.
        imageView.setImageResource(colors[i]);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (i == 0) {
            // Position 0 installs no new effect, so the text is left without a background.
            textView.clearBackground();
            textView.invalidate();
        } else {
            // Clearing first makes the new effect replace the old one rather than sit on top of
            // it.
            textView.clearBackground();
            // Bitmap size comes from dimension resources, and the int cast drops any fraction of a
            // pixel. RGB_565 has no alpha channel, so the swatch is stored opaque.
            Bitmap image = Bitmap.createBitmap(
                (int) context.getResources().getDimension(R.dimen.text_bg_image_w),
                (int) context.getResources().getDimension(R.dimen.text_bg_image_h),
                Bitmap.Config.RGB_565
            );
            Canvas canvas = new Canvas(image);
            // getColor turns the colour resource id into its ARGB value before filling the whole
            // bitmap.
            canvas.drawColor(context.getResources().getColor(colors[i]));

            // The effect binds the drawable to the view's current text drawer. The Rect offsets
            // are passed to TextEffects.Effect unchanged.
            TextEffects.Effect background = new TextEffects.Effect(
                textView.getTextDrawer(), new BitmapDrawable(context.getResources(), image),
                new Rect(-15, -10, 15, 10)
            );
            // Only the effect argument is given; the other four are passed as null.
            textView.setBackgroundEffect(background, null, null, null, null);
            textView.invalidate();
        }
    }
}
