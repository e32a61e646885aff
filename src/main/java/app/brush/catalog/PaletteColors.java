/*
 * Holds 26 named solid-color swatches as AltColorSource objects, built once on the first
 * getInstance call and read by index through ResProvider. White and black are added first, then
 * B_1 to B_24, so the index does not follow the number in each name.
 */
package app.brush.catalog;

import android.content.Context;
import android.graphics.Color;

import app.image.ResProvider;

import brush.stroke.AltColorSource;

import java.util.ArrayList;
import java.util.List;

public class PaletteColors implements ResProvider {
    private Context context;

    /**
     * Null until the first getInstance call; every later call returns this one object.
     */
    private static PaletteColors instance;

    /**
     * Filled only in the constructor; getItem and getCount read it.
     */
    List<AltColorSource> swatches=new ArrayList<>();

    private PaletteColors(Context context){
        this.context=context;

        // These two come first, so B_25 is index 0 and B_26 is index 1. After them B_n sits at
        // index n+1, for example B_1 at 2 and B_24 at 25.
        swatches.add(createSwatch("B_25", Color.WHITE));// White
        swatches.add(createSwatch("B_26", Color.BLACK));// Black

        // Color.parseColor converts each hex string to an ARGB int and throws
        // IllegalArgumentException if one is malformed. That stops the constructor before instance
        // is assigned.
        swatches.add(createSwatch("B_1", Color.parseColor("#ff3e81")));// Pink
        swatches.add(createSwatch("B_2", Color.parseColor("#ff0033")));// Red
        swatches.add(createSwatch("B_3", Color.parseColor("#ff768c")));// Pale Red
        swatches.add(createSwatch("B_4", Color.parseColor("#ffa640")));// Orange
        swatches.add(createSwatch("B_5", Color.parseColor("#ff5423")));// Orange Red
        swatches.add(createSwatch("B_6", Color.parseColor("#ff7830")));// Clay
        swatches.add(createSwatch("B_7", Color.parseColor("#fff391")));// Creme
        swatches.add(createSwatch("B_8", Color.parseColor("#fffd42")));// Yellow
        swatches.add(createSwatch("B_9", Color.parseColor("#e4fe40")));// Neon Green
        swatches.add(createSwatch("B_10", Color.parseColor("#efec20")));// Dark Yellow
        swatches.add(createSwatch("B_11", Color.parseColor("#4eff84")));// Light Green - Mint
        swatches.add(createSwatch("B_12", Color.parseColor("#4eb90e")));// Apple Green
        swatches.add(createSwatch("B_13", Color.parseColor("#8feb57")));// Green
        swatches.add(createSwatch("B_14", Color.parseColor("#b8fbff")));// Light Blue - Icy
        swatches.add(createSwatch("B_15", Color.parseColor("#00fef8")));// Water Blue
        swatches.add(createSwatch("B_16", Color.parseColor("#00b6c0")));// Teal
        swatches.add(createSwatch("B_17", Color.parseColor("#76b4fb")));// Light Blue - Sky
        swatches.add(createSwatch("B_18", Color.parseColor("#0067f9")));// Klein Blue
        swatches.add(createSwatch("B_19", Color.parseColor("#4967b2")));// Blue Aluminium
        swatches.add(createSwatch("B_20", Color.parseColor("#4285f4")));// Blue
        swatches.add(createSwatch("B_21", Color.parseColor("#ff92d5")));// Light Pink
        swatches.add(createSwatch("B_22", Color.parseColor("#ce00f6")));// Purple
        swatches.add(createSwatch("B_23", Color.parseColor("#ff10af")));// Hot Pink
        swatches.add(createSwatch("B_24", Color.parseColor("#d0d0d0")));// Light gray

    }

    public static PaletteColors getInstance(Context ctx){

        // Later calls ignore ctx; the Context from the first call stays in the instance and its
        // swatches.
        if (instance==null) {
            instance=new PaletteColors(ctx);
        }

        return instance;

    }

    @Override
    public AltColorSource getItem(int i) {
        // An index outside 0 to getCount()-1 makes ArrayList.get throw IndexOutOfBoundsException.
        return swatches.get(i);
    }

    @Override
    public int getCount() {
        return swatches.size();
    }

    /**
     * Sets only context, name and color; no icon type is set here.
     */
    protected AltColorSource createSwatch(String name, int color){

        AltColorSource options = new AltColorSource();
        options.setContext(context);
        options.setName(name);
        options.setColor(color);

        return options;
    }
}
