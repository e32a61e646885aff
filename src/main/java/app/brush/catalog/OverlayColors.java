/*
 * Holds 26 named overlay color swatches, built once on the first getInstance call and read by
 * index through ResProvider. Each swatch is a PenColorSource carrying context, name, color and the
 * ASSERT icon type. The first 24 use the same color values as B_1 to B_24 in PaletteColors,
 * followed by white and black.
 */
package app.brush.catalog;

import android.content.Context;
import android.graphics.Color;

import app.image.Res.ResType;
import app.image.ResProvider;

import brush.stroke.BrushParams;
import brush.stroke.PenColorSource;

import java.util.ArrayList;
import java.util.List;

public class OverlayColors implements ResProvider {
    private Context context;

    /**
     * Null until the first getInstance call; every later call returns the same object.
     */
    private static OverlayColors instance;

    /**
     * Index i holds O_(i+1), so index 0 is O_1 and index 25 is O_26.
     */
    List<PenColorSource> swatches=new ArrayList<>();

    private OverlayColors(Context context){
       this.context=context;

        // Color.parseColor throws IllegalArgumentException on a malformed string. That would abort
        // the constructor before instance is assigned, leaving it null.
        swatches.add(createOverlaySwatch("O_1", Color.parseColor("#ff3e81")));
        swatches.add(createOverlaySwatch("O_2", Color.parseColor("#ff0033")));
        swatches.add(createOverlaySwatch("O_3", Color.parseColor("#ff768c")));
        swatches.add(createOverlaySwatch("O_4", Color.parseColor("#ffa640")));
        swatches.add(createOverlaySwatch("O_5", Color.parseColor("#ff5423")));
        swatches.add(createOverlaySwatch("O_6", Color.parseColor("#ff7830")));
        swatches.add(createOverlaySwatch("O_7", Color.parseColor("#fff391")));
        swatches.add(createOverlaySwatch("O_8", Color.parseColor("#fffd42")));
        swatches.add(createOverlaySwatch("O_9", Color.parseColor("#e4fe40")));
        swatches.add(createOverlaySwatch("O_10", Color.parseColor("#efec20")));
        swatches.add(createOverlaySwatch("O_11", Color.parseColor("#4eff84")));
        swatches.add(createOverlaySwatch("O_12", Color.parseColor("#4eb90e")));
        swatches.add(createOverlaySwatch("O_13", Color.parseColor("#8feb57")));
        swatches.add(createOverlaySwatch("O_14", Color.parseColor("#b8fbff")));
        swatches.add(createOverlaySwatch("O_15", Color.parseColor("#00fef8")));
        swatches.add(createOverlaySwatch("O_16", Color.parseColor("#00b6c0")));
        swatches.add(createOverlaySwatch("O_17", Color.parseColor("#76b4fb")));
        swatches.add(createOverlaySwatch("O_18", Color.parseColor("#0067f9")));
        swatches.add(createOverlaySwatch("O_19", Color.parseColor("#4967b2")));
        swatches.add(createOverlaySwatch("O_20", Color.parseColor("#4285f4")));
        swatches.add(createOverlaySwatch("O_21", Color.parseColor("#ff92d5")));
        swatches.add(createOverlaySwatch("O_22", Color.parseColor("#ce00f6")));
        swatches.add(createOverlaySwatch("O_23", Color.parseColor("#ff10af")));
        swatches.add(createOverlaySwatch("O_24", Color.parseColor("#d0d0d0")));
        swatches.add(createOverlaySwatch("O_25", Color.WHITE));
        swatches.add(createOverlaySwatch("O_26", Color.BLACK));
    }

    public static OverlayColors getInstance(Context ctx){

        // Later calls ignore ctx; the first Context is kept by the instance and every swatch.
        if (instance==null) {
            instance=new OverlayColors(ctx);
        }

        return instance;

    }

    @Override
    public BrushParams getItem(int i) {
        // Returned through the wider BrushParams type. An index outside 0 to 25 throws
        // IndexOutOfBoundsException.
        return swatches.get(i);
    }

    @Override
    public int getCount() {
        return swatches.size();
    }

    protected PenColorSource createOverlaySwatch(String name, int color){

        PenColorSource options = new PenColorSource();
        options.setContext(context);
        options.setName(name);
        // Sets the icon type as well, which the swatch builders in ColorPresets and PaletteColors
        // do not.
        options.setIconType(ResType.ASSERT);
        options.setColor(color);

        return options;
    }
}
