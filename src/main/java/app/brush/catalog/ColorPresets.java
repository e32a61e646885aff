/*
 * Holds four named solid-color swatches, built once on the first getInstance call and read by
 * index through ResProvider; index 0 is B_28 and index 3 is B_26.
 */
package app.brush.catalog;

import android.content.Context;
import android.graphics.Color;

import app.image.ResProvider;

import brush.stroke.ColorSource;

import java.util.ArrayList;
import java.util.List;

public class ColorPresets implements ResProvider {
    private Context context;

    private static ColorPresets instance;

    List<ColorSource> swatches=new ArrayList<>();

    private ColorPresets(Context context){
        this.context=context;

        // Color.parseColor turns the hex string into an ARGB int and throws
        // IllegalArgumentException on a malformed string. B_28 and B_27 share one value.
        swatches.add(createSwatch("B_28", Color.parseColor("#202121")));
        swatches.add(createSwatch("B_27", Color.parseColor("#202121")));
        swatches.add(createSwatch("B_25", Color.WHITE));
        swatches.add(createSwatch("B_26", Color.BLACK));
    }

    public static ColorPresets getInstance(Context ctx){

        if (instance==null) {
            instance=new ColorPresets(ctx);
        }

        return instance;

    }

    @Override
    public ColorSource getItem(int i) {
        return swatches.get(i);
    }

    @Override
    public int getCount() {
        return swatches.size();
    }

    /**
     * Each swatch carries only context, name and color.
     */
    protected ColorSource createSwatch(String name, int color){

        ColorSource options = new ColorSource();
        options.setContext(context);
        options.setName(name);
        options.setColor(color);

        return options;
    }
}
