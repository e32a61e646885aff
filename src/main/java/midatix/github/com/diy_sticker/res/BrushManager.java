/*
 * Supplies the fixed brush-panel entries as a lazily created singleton ResProvider: the
 * constructor builds three ImageRes items once, and getItem/getCount expose them by position, 0
 * for clear, 1 for brush and 2 for the entry named modelName.
 */
package midatix.github.com.diy_sticker.res;

import android.content.Context;

import midatix.github.com.diy_sticker.R;

import app.image.ImageRes;
import app.image.ResProvider;
import app.image.Res;

import java.util.ArrayList;
import java.util.List;

public class BrushManager implements ResProvider {

    private List<Res> items = new ArrayList<>();

    /**
     * None of the items has an image file; the first two pass 0 as their selected icon, while the
     * third pairs a show and a hide drawable.
     */
    private BrushManager(Context context){
        items.add(createItem(context,context.getResources().getString(R.string.brushsticker_clear),
                R.drawable.eraser_select,0,null,
                context.getResources().getString(R.string.brushsticker_clear)));
        items.add(createItem(context,context.getResources().getString(R.string.bottom_9brush),
                R.drawable.brush_select,0,null,
                context.getResources().getString(R.string.bottom_9brush)));
        items.add(createItem(context,modelName,
                R.drawable.diy_brush_show,R.drawable.diy_brush_hide,null,
                context.getResources().getString(R.string.brushsticker_hide)));
    }

    /**
     * It is read only when the instance is first built, so changing it later does not rename the
     * existing item.
     */
    public static String modelName="model";
    private static BrushManager instance = null;

    /**
     * Only the first call builds the list, so every item keeps that call's Context and later
     * arguments are ignored.
     */
    public static BrushManager getInstance(Context context){
        if(instance == null)
            instance = new BrushManager(context);
        return instance;
    }

    private ImageRes createItem(Context context,String name,int iconId,int selectIconId,String fileName,String showText){
        ImageRes item = new ImageRes();
        item.setContext(context);
        item.setIconType(Res.ResType.ASSERT);
        item.setImageType(Res.ResType.ASSERT);
        item.setName(name);
        item.setIconDraw(iconId);
        item.setSelectIconDraw(selectIconId);
        item.setImageFileName(fileName);
        item.setShowText(showText);
        return item;
    }

    @Override
    public Res getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
