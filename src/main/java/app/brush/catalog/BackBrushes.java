/*
 * Builds a fixed, ordered catalog of 27 background brush settings and serves them by index through
 * ResProvider. The single instance is created lazily by getInstance. Its constructor first
 * measures one asset image with readImageSize, then builds every entry through createBrush or
 * createFlaggedBrush. Each entry's icon points at its own asset under brush/back/, but all entries
 * share the one measured width and height.
 */
package app.brush.catalog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import app.image.Res.ResType;
import app.image.ResProvider;

import brush.stroke.BrushOptions;
import brush.stroke.BrushParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BackBrushes implements ResProvider {
    /**
     * Kept from the first getInstance call. It is passed to every brush built and used by
     * readImageSize to open assets.
     */
    private Context context;

    /**
     * Null until the first getInstance call; after that, every call returns this same object.
     */
    private static BackBrushes instance;

    /**
     * Filled only in the constructor, and its order is the index order getItem uses.
     */
    List<BrushParams> brushes = new ArrayList<>();

    private BackBrushes(Context context){
        this.context=context;

        // Measured once and reused for all 27 entries, so every brush gets the bounds of 01.webp
        // whatever size its own image has.
        int[] dim=readImageSize("brush/back/01.webp");

        brushes.add(createBrush( "01", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        // The only entry built through createFlaggedBrush, so it alone has setEnabled(true) called
        // on it. The others keep whatever BrushOptions starts with.
        brushes.add(createFlaggedBrush( true, "02", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("03", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("04", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("05", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("06", 1, 2, false, 0.08f,  255,dim[0], dim[1]));

        brushes.add(createBrush("07", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("08", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("09", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("10", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("11", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("12", 1, 2, false, 0.08f,  255,dim[0], dim[1]));

        brushes.add(createBrush("13", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("14", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("15", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("16", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("17", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("18", 1, 2, false, 0.08f,  255,dim[0], dim[1]));

        brushes.add(createBrush("19", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("20", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("21", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("22", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("23", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("24", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("25", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("26", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
        brushes.add(createBrush("27", 1, 2, false, 0.08f,  255,dim[0], dim[1]));
    }

    // Reads the width and height of an asset image without keeping the bitmap
    private int[] readImageSize(String path){
        // With inJustDecodeBounds set, decodeStream reads only the image header: it returns no
        // bitmap but fills outWidth and outHeight.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Rect outPadding = new Rect();
        // try-with-resources closes the asset stream whether or not decoding succeeds.
        try (InputStream is = context.getAssets().open(path)) {
            BitmapFactory.decodeStream(is, outPadding, options);
        } catch (IOException e) {
            // The failure is only printed. The method still returns whatever outWidth and
            // outHeight hold, so the constructor carries on with those sizes instead of stopping.
            e.printStackTrace();
        }
        int imgWidth  = options.outWidth * 1;
        int imgHeight = options.outHeight * 1;
        return new int[]{imgWidth, imgHeight};
    }

    public static BackBrushes getInstance(Context ctx){

        // Later calls ignore ctx, so the Context passed first stays in use for the life of the
        // instance.
        if (instance==null) {
            instance=new BackBrushes(ctx);
        }

        return instance;

    }

    @Override
    public BrushParams getItem(int i) {
        // Index 0 is "01". An index outside 0 to getCount()-1 makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return brushes.get(i);
    }

    @Override
    public int getCount() {
        return brushes.size();
    }

    /**
     * Prefixes the name with "B" and points the icon at the matching asset. For name "07" that
     * gives name "B07" and icon path brush/back/07.webp.
     */
    protected BrushParams createBrush(String name, int seed, int count, boolean random,
                                      float spacing, int alpha, int width, int height){

        BrushOptions options = new BrushOptions();
        options.setContext(context);
        options.setName("B"+name);
        String path="brush/back/"+name+".webp";
        options.setIconFileName(path);

        options.setIconType(ResType.ASSERT);
        options.setIconType(ResType.ASSERT);
        options.setSeed(seed);
        options.setCount(count);
        options.setRandom(random);
        options.setSpacing(spacing);
        options.setAlpha(alpha);
        options.setWidth(width);
        options.setHeight(height);

        return options;
    }

    /**
     * Same as createBrush, plus setEnabled(enabled).
     */
    protected BrushParams createFlaggedBrush(boolean enabled, String name, int seed, int count, boolean random,
                                             float spacing, int alpha, int width, int height){

        // Sets the same fields as createBrush, in the same order, before adding the enabled flag.
        BrushOptions options = new BrushOptions();
        options.setContext(context);
        options.setName("B"+name);
        String path="brush/back/"+name+".webp";
        options.setIconFileName(path);

        options.setIconType(ResType.ASSERT);
        options.setIconType(ResType.ASSERT);
        options.setSeed(seed);
        options.setCount(count);
        options.setRandom(random);
        options.setSpacing(spacing);
        options.setAlpha(alpha);
        options.setWidth(width);
        options.setHeight(height);
        options.setEnabled(enabled);

        return options;
    }
}
