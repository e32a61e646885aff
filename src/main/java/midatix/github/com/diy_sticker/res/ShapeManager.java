/*
 * Holds eleven cutout shapes as a lazily created singleton ResProvider: the constructor builds
 * them once, in order, and getItem/getCount hand them out by position. Each item pairs a normal
 * and a selected drawable with a PNG path under the shape/res/ assets folder, so position 3 loads
 * shape/res/03.png and position 10 loads shape/res/10.png.
 */
package midatix.github.com.diy_sticker.res;

import android.content.Context;

import midatix.github.com.diy_sticker.R;

import app.image.ImageRes;
import app.image.ResProvider;
import app.image.Res;

import java.util.ArrayList;
import java.util.List;

public class ShapeManager implements ResProvider {

    private List<Res> items = new ArrayList<>();


    /**
     * List order is the display order; inserting a shape shifts the position of every later one.
     */
    private ShapeManager (Context context){
        items.add(createItem(context,"S0" ,
                R.drawable.diy_cut_0, R.drawable.diy_cut_selected_0,"shape/res/00.png"));
        items.add(createItem(context,"S1",
                R.drawable.diy_cut_1, R.drawable.diy_cut_selected_1,"shape/res/01.png"));
        items.add(createItem(context,"S2",
                R.drawable.diy_cut_2, R.drawable.diy_cut_selected_2,"shape/res/02.png"));
        items.add(createItem(context,"S3",
                R.drawable.diy_cut_3, R.drawable.diy_cut_selected_3,"shape/res/03.png"));
        items.add(createItem(context,"S4",
                R.drawable.diy_cut_4, R.drawable.diy_cut_selected_4,"shape/res/04.png"));
        items.add(createItem(context,"S5",
                R.drawable.diy_cut_5, R.drawable.diy_cut_selected_5,"shape/res/05.png"));
        items.add(createItem(context,"S6",
                R.drawable.diy_cut_6, R.drawable.diy_cut_selected_6,"shape/res/06.png"));
        items.add(createItem(context,"S7",
                R.drawable.diy_cut_7, R.drawable.diy_cut_selected_7,"shape/res/07.png"));
        items.add(createItem(context,"S8",
                R.drawable.diy_cut_8, R.drawable.diy_cut_selected_8,"shape/res/08.png"));
        items.add(createItem(context,"S9",
                R.drawable.diy_cut_10, R.drawable.diy_cut_selected_10,"shape/res/09.png"));
        items.add(createItem(context,"S10",
                R.drawable.diy_cut_9, R.drawable.diy_cut_selected_9,"shape/res/10.png"));
    }

    private static ShapeManager instance = null;

    /**
     * Only the first call builds the list, so the Context stored in every item is the one from
     * that call.
     */
    public  static ShapeManager getInstance(Context context){
        if(instance == null)
            instance = new ShapeManager(context);
        return instance;
    }

    /**
     * Icon and image are both typed ASSERT; unlike the brush entries, no show text is set.
     */
    private ImageRes createItem(Context context,String name,int iconId,int selectIconId,String fileName){
        ImageRes item = new ImageRes();
        item.setContext(context);
        item.setIconType(Res.ResType.ASSERT);
        item.setImageType(Res.ResType.ASSERT);
        item.setName(name);
        item.setIconDraw(iconId);
        item.setSelectIconDraw(selectIconId);
        item.setImageFileName(fileName);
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
