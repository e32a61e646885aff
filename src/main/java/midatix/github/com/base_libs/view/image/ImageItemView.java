package midatix.github.com.base_libs.view.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of one item in a gallery or list (a swatch, a texture, a thumbnail).
 */
public class ImageItemView extends AppCompatImageView {

    public ImageItemView(Context context) {
        super(context);
    }

    public ImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
