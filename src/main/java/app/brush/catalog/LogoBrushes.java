/*
 * Builds an ordered list of textured logo brushes and serves them by index through ResProvider;
 * each brush has an icon under brush/logo/ and a set of frame images. The single instance comes
 * from getInstance, whose first call runs the constructor. The first six entries come from
 * createLogoBrush, which takes its frames from bundled assets. All the rest come from
 * createLogoBrushFull, directly or through createLogoBrushSimple, which take frames from a storage
 * directory and mark the brush online. List position, not the number in a name, decides the index
 * getItem sees.
 */
package app.brush.catalog;

import android.content.Context;

import app.image.Res.ResType;
import app.image.ResProvider;
import app.shop.FileUtil;

import brush.stroke.BrushParams;
import brush.stroke.TexturedBrush;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogoBrushes implements ResProvider {
    private Context context;

    private static LogoBrushes instance;

    /**
     * Filled only in the constructor; its order is the index order.
     */
    List<BrushParams> brushes = new ArrayList<>();

    private LogoBrushes(Context context){
        this.context=context;

        // After the two names come frame count, rows, rotate flag, scale factor and padding. Here
        // that is five frames, one row, scale 0.12 and padding 160.
        brushes.add(createLogoBrush( "h10", "10", 5, 1, true, 0.12f,  160));
        brushes.add(createLogoBrush( "h9", "9", 5, 1, true, 0.12f,  160));
        brushes.add(createLogoBrush( "h8", "8", 2, 1, true, 0.12f,  160));
        brushes.add(createLogoBrush( "h7", "7", 5, 1, true, 0.12f,  160));
        brushes.add(createLogoBrush( "h6", "6", 5, 1, true, 0.12f,  160));
        brushes.add(createLogoBrush( "h5", "5", 5, 1, true, 0.12f,  160));

        // Passing ready true enables the brush. The Simple calls pass ready false, so among these
        // storage-backed entries only those built directly through createLogoBrushFull get
        // setEnabled(true).
        brushes.add(createLogoBrushFull(true, true, "h4", "4", 4, 1, true, 0.12f,  160));
        brushes.add(createLogoBrushSimple(true, "h1", "1", 5, 1, true, 0.12f,  160));
        brushes.add(createLogoBrushSimple(true, "h2", "2", 3, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushFull(true, true, "h30", "30", 3, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h29", "29", 4, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h28", "28", 3, 1, true, 0.08f,  160));

        brushes.add(createLogoBrushSimple(true, "h26", "26", 6, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h22", "22", 4, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h20", "20", 4, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h11", "11", 6, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushFull(true, true, "h17", "17", 4, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h14", "14", 4, 1, true, 0.08f,  160));

        brushes.add(createLogoBrushSimple(true, "h12", "12", 4, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushFull(true, true, "h27", "27", 6, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h25", "25", 4, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h19", "19", 5, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h18", "18", 5, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h16", "16", 5, 1, true, 0.08f,  160));

        brushes.add(createLogoBrushFull(true, true, "h15", "15", 5, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h13", "13", 5, 1, true, 0.08f,  160));

        brushes.add(createLogoBrushSimple(true, "h43", "43", 5, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h51", "51", 5, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h47", "47", 6, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h41", "41", 4, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h42", "42", 3, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h32", "32", 3, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h40", "40", 5, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h39", "39", 3, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h38", "38", 4, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushFull(true, true, "h31", "31", 3, 1, true, 0.08f,  160));

        brushes.add(createLogoBrushSimple(true, "h24", "24", 5, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h23", "23", 3, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h45", "45", 5, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h50", "50", 4, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h49", "49", 7, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h37", "37", 6, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h36", "36", 6, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h34", "34", 5, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h33", "33", 2, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h53", "53", 4, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h48", "48", 6, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h52", "52", 3, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h44", "44", 6, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h46", "46", 6, 1, true, 0.08f,  160));
        brushes.add(createLogoBrushSimple(true, "h35", "35", 6, 1, true, 0.08f,  160));

    }

    public static LogoBrushes getInstance(Context ctx){

        // Later calls ignore ctx, so every brush keeps the Context from the first call.
        if (instance==null) {
            instance=new LogoBrushes(ctx);
        }

        return instance;

    }

    @Override
    public BrushParams getItem(int i) {
        // An index outside 0 to getCount()-1 makes ArrayList.get throw IndexOutOfBoundsException.
        return brushes.get(i);
    }

    @Override
    public int getCount() {
        return brushes.size();
    }

    /**
     * Adds colCount frame paths numbered from 1 and sets columns to that same count, so frames and
     * columns stay equal. For name "h10", fileName "10" and colCount 5, the frames are
     * brush/newpick2/h10/10_1.png through 10_5.png and the icon is brush/logo/10.webp. A colCount
     * of 0 adds no frames.
     */
    protected BrushParams createLogoBrush(String name, String fileName, int colCount, int rows, boolean rotate, float scale, int padding){
        TexturedBrush options = new TexturedBrush();
        options.setContext(context);
        options.setName(name);
        String path="brush/logo/"+fileName+".webp";
        options.setIconFileName(path);
        options.setIconType(ResType.ASSERT);
        String framePrefix="brush/newpick2/"+name +"/"+fileName+"_";
        for (int i = 1; i <= colCount; ++i) {
            options.addPath(framePrefix+i+".png");
        }

        options.setIconType(ResType.ASSERT);
        options.setRows(rows);
        options.setColumns(colCount);
        options.setRotate(rotate);
        options.setScaleFactor(scale);
        options.setPadding(padding);

        return options;
    }

    /**
     * Same as createLogoBrushFull with ready fixed to false, so the brush is online but not
     * enabled.
     */
    protected BrushParams createLogoBrushSimple(boolean online, String name, String fileName, int colCount, int rows, boolean rotate, float scale, int padding){
        return createLogoBrushFull(online, false, name, fileName, colCount, rows, rotate, scale, padding);
    }

    protected BrushParams createLogoBrushFull(boolean online, boolean ready, String name, String fileName, int colCount, int rows, boolean rotate, float scale, int padding){
        TexturedBrush options = new TexturedBrush();
        options.setContext(context);
        options.setName(name);
        options.setIconFileName(fileName);
        String path="brush/logo/"+fileName+".webp";
        options.setIconFileName(path);
        options.setIconType(ResType.ASSERT);

        // Frame paths are absolute: the FileUtil.getStorageDir("/.brush/") directory, a separator,
        // then name/fileName_i.png. For "h4", "4" and colCount 4 they end in h4/4_1.png through
        // h4/4_4.png. The directory is looked up again for each frame.
        String framePrefix=name +"/"+fileName+"_";
        for (int i = 1; i <= colCount; ++i) {
            options.addPath(FileUtil.getStorageDir("/.brush/").getPath()+ File.separator+ framePrefix+i+".png");
        }

        options.setIconType(ResType.ASSERT);
        options.setRows(rows);
        options.setColumns(colCount);
        options.setRotate(rotate);
        options.setScaleFactor(scale);
        options.setPadding(padding);
        // Drops the first character of name, so "h4" gives the key "4_1.png", which matches the
        // first frame's file name. An empty name makes substring(1) throw
        // StringIndexOutOfBoundsException.
        options.setImageKey(name.substring(1)+"_1.png");
        options.setOnline(online);
        options.setEnabled( ready);

        return options;
    }
}
