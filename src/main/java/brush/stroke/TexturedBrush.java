/*
 * Loads a set of texture bitmaps and stamps one of them, tinted, rotated and scaled, centered on a
 * canvas point. Callers add paths and set rows and columns before load. load fills the bitmaps
 * array and a scratch bitmap in one of three ways, chosen by the first path and the online flag.
 * load does nothing again until recycle frees everything and clears the loaded flag.
 * drawBrushStamp copies the chosen texture into the scratch bitmap, transforms it and draws it.
 */
package brush.stroke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import photo.crop.BitmapLoader2;
import util.debug.log.DebugLog;

/**
 * A brush used to draw textures. Brush strokes are done by drawing repeated textures.
 */
public class TexturedBrush extends BrushParams {

    /**
     * These give the grid size of a sheet image, and their product is the length of the bitmaps
     * array. In the per-path branches, paths.size() must not exceed rows * columns.
     */
    private int rows = 1;
    private int columns = 1;
    private Bitmap[] bitmaps;
    /**
     * This is the scratch bitmap each stamp is composed in. It takes the size of the last texture
     * slot, so that slot must be filled when it is created.
     */
    private Bitmap bitmap;
    private boolean loaded;
    private Paint paint;
    private boolean rotate = false;
    private List<String> paths = new ArrayList<String>();
    private int screenWidth;

    /**
     * This is the fraction of the screen width used for scaledWidth, and it only matters if set
     * before load.
     */
    private float scaleFactor = 0.15f;

    private float scaledWidth;
    /**
     * load sets this when the first path contains gold, and TrailBrush then spaces stamps closer.
     */
    public boolean gold = false;
    private boolean enabled = false;
    private String imageKey = "";
    private boolean fromStorage = false;

    public void addPath(String brushPath) {
        paths.add(brushPath);
    }

    /**
     * Draws nothing before load, or when textureIndex is outside bitmaps. Every call overwrites the same
     * scratch bitmap, so stamps are composed one at a time.
     */
    public void drawBrushStamp(Canvas canvas, float x, float y, int color, int textureIndex, int rotation, int height, float scale) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Canvas bitmapCanvas = new Canvas(bitmap);
            // Clearing first drops the previous stamp, and it happens even when the index check
            // below returns.
            bitmapCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);

            if (bitmaps == null || bitmaps.length <= textureIndex || bitmaps[textureIndex] == null || bitmaps[textureIndex].isRecycled()) {
                return;
            }

            DebugLog.log("bitmap:" + bitmaps[textureIndex].getWidth());
            DebugLog.log("bitmap:" + bitmaps[textureIndex].getHeight());
            bitmapCanvas.drawBitmap(bitmaps[textureIndex], 0, 0, null);

            if (paths.get(0).equals("brush/img_01.png") ||
                    paths.get(0).equals("brush/img_02.png") ||
                    paths.get(0).equals("brush/img_03.png") ||
                    paths.get(0).equals("brush/img_04.png")) {

                // For these four paths only, MULTIPLY tints the texture by the stamp color. Fully
                // transparent pixels stay transparent.
                bitmapCanvas.drawColor(color, PorterDuff.Mode.MULTIPLY);
            }

            Matrix matrix = new Matrix();
            if (rotate) {
                // rotation is in degrees and is applied only after setRotate(true). The stamp
                // turns about its own center, so the shift below still centers it on (x, y).
                matrix.postRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            }

            // Scale and shift put the stamp's center on (x, y). For example, a 100 x 100 stamp at
            // scale 2 and x = 300 is shifted by 200, so it spans 200 to 400.
            matrix.postScale(scale, scale);
            matrix.postTranslate(x - scale * bitmap.getWidth() / 2, y - scale * bitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public float getScaledWidth() {
        return scaledWidth;
    }

    public String getImageKey() {
        return imageKey;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isOnline() {
        return fromStorage;
    }

    public void load(Context context) {

        // At least one path must be added first, since every branch reads paths.get(0).
        if (!loaded) {

            recycle();

            paint = new Paint();
            bitmaps = new Bitmap[rows * columns];

            // Paths starting with brush/newpick are asset files, one texture per path, each shrunk
            // to 70% with filtering.
            if (paths.get(0).startsWith("brush/newpick")) {
                for (int i = 0; i < paths.size(); i++) {
                    Bitmap temp = BitmapLoader2.getAssetBitmap(context.getResources(), paths.get(i));
                    temp = Bitmap.createScaledBitmap(temp, (int) (temp.getWidth() * 0.7f), (int) (temp.getHeight() * 0.7f), true);
                    bitmaps[i] = temp;
                }
                bitmap = Bitmap.createBitmap(bitmaps[bitmaps.length - 1].getWidth(), bitmaps[bitmaps.length - 1].getHeight(), Bitmap.Config.ARGB_8888);
                screenWidth = DisplayUtils.getScreenWidth(context);
                // With a 1080 px screen and the default factor 0.15, scaledWidth is 162.
                scaledWidth = screenWidth * scaleFactor;
            } else {
                // Online textures come from storage paths. Any failure is caught and keeps the
                // slots filled so far, and loaded still becomes true.
                if (isOnline()) {
                    try {

                        for (int i = 0; i < paths.size(); i++) {
                            Bitmap temp = BitmapLoader2.loadSampledBitmap(getResources(), paths.get(i), 1);
                            temp = Bitmap.createScaledBitmap(temp, (int) (temp.getWidth() * 0.7f), (int) (temp.getHeight() * 0.7f), true);
                            bitmaps[i] = temp;
                        }
                        bitmap = Bitmap.createBitmap(bitmaps[bitmaps.length - 1].getWidth(), bitmaps[bitmaps.length - 1].getHeight(), Bitmap.Config.ARGB_8888);
                        screenWidth = DisplayUtils.getScreenWidth(context);
                        scaledWidth = screenWidth * scaleFactor;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Bitmap source = BitmapLoader2.getAssetBitmap(context.getResources(), paths.get(0));
                    // If the asset fails to load, no scratch bitmap is made, so stamps draw
                    // nothing, yet loaded still becomes true.
                    if (source != null && !source.isRecycled()) {
                        // the source image is a grid of rows x columns sub-textures
                        int subTextureWidth = source.getWidth() / columns;
                        // A 400 x 200 sheet with 4 columns and 2 rows yields 100 x 100
                        // sub-textures. They are stored row by row, so index = row * columns +
                        // column.
                        int subTextureHeight = source.getHeight() / rows;
                        bitmap = Bitmap.createBitmap(subTextureWidth, subTextureHeight, Bitmap.Config.ARGB_8888);

                        int index = 0;
                        for (int j = 0; j < rows; j++) {
                            for (int i = 0; i < columns; i++) {
                                Bitmap sub = Bitmap.createBitmap(source, i * subTextureWidth, j * subTextureHeight, subTextureWidth, subTextureHeight);
                                bitmaps[index++] = sub;
                            }
                        }

                        screenWidth = DisplayUtils.getScreenWidth(context);
                        scaledWidth = screenWidth * scaleFactor;
                    }
                }

            }

            if (paths.get(0).contains("gold")) {
                gold = true;
            }
            loaded = true;
        }
    }

    /**
     * Frees every texture and the scratch bitmap and clears loaded, so the next load reads the
     * textures again.
     */
    public void recycle() {
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.length; i++) {
                if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                    bitmaps[i].recycle();
                }
            }
        }
        bitmaps = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        loaded = false;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setImageKey(String key) {
        this.imageKey = key;
    }

    @Override
    public void setOnline(boolean online) {
        this.fromStorage = online;
    }

    public void setPadding(int padding) {
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
}
