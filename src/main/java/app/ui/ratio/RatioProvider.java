/*
 * Supplies the fixed list of ratio choices that RatioAdapter shows. The list is built once in the
 * constructor and then read by index through getItem and getCount. The one-argument constructor
 * gives seven ratios. The other gives optional square and free entries first, then eleven ratios
 * in a different order. An index therefore names a different ratio depending on which constructor
 * built the list.
 */
package app.ui.ratio;

import android.content.Context;

import app.image.ResProvider;

import app.collage.main.Drawables;

import java.util.ArrayList;
import java.util.List;

public class RatioProvider implements ResProvider {
    private List<RatioItem> items = new ArrayList<>();

    public RatioProvider(Context context) {
        // Arguments per entry: normal icon, selected icon, ratio pair, then thumbnail width and
        // height. The longer side is 48 and the shorter one roughly follows the ratio; 3:4, for
        // instance, gives 36 by 48.
        items.add(createItem(context,Drawables.ratio_1_1, Drawables.ratio_1_1_selected,    1, 1, 42, 42)); //1:1
        items.add(createItem(context,Drawables.ratio_4_5, Drawables.ratio_4_5_selected, 4, 5, 38, 48));//4:5
        items.add(createItem(context,Drawables.ratio_9_16, Drawables.ratio_9_16_selected,  9, 16, 28, 48));//9:16
        items.add(createItem(context,Drawables.ratio_16_9, Drawables.ratio_16_9_selected, 16, 9, 48, 28));  //16:9
        items.add(createItem(context,Drawables.ratio_4_3, Drawables.ratio_4_3_selected, 4, 3,48, 36));  //4:3
        items.add(createItem(context,Drawables.ratio_2_3, Drawables.ratio_2_3_selected, 2, 3, 32, 48)); //2:3
        items.add(createItem(context,Drawables.ratio_3_4, Drawables.ratio_3_4_selected, 3, 4, 36, 48)); //3:4
    }

    public RatioProvider(Context context, boolean withSquare, boolean withFree) {
        // Square is added before free, so with both flags set square is index 0 and free is index
        // 1, while with neither flag 1:1 is index 0. Both use 42 by 42 thumbnails and the sentinel
        // pairs that the adapter turns into labels.
        if (withSquare)items.add(createItem(context,Drawables.ratio_square, Drawables.ratio_square_selected,    0, 0, 42, 42));
        if (withFree)items.add(createItem(context,Drawables.ratio_free, Drawables.ratio_free_selected,    -1, -1, 42, 42));
        items.add(createItem(context,Drawables.ratio_1_1, Drawables.ratio_1_1_selected,    1, 1, 42, 42)); //1:1
        items.add(createItem(context,Drawables.ratio_4_5, Drawables.ratio_4_5_selected, 4, 5, 38, 48));//4:5
        items.add(createItem(context,Drawables.ratio_9_16, Drawables.ratio_9_16_selected,  9, 16, 28, 48));//9:16
        items.add(createItem(context,Drawables.ratio_3_4, Drawables.ratio_3_4_selected, 3, 4, 36, 48)); //3:4
        items.add(createItem(context,Drawables.ratio_4_3, Drawables.ratio_4_3_selected, 4, 3,48, 36));  //4:3
        items.add(createItem(context,Drawables.ratio_2_3, Drawables.ratio_2_3_selected, 2, 3, 32, 48)); //2:3
        items.add(createItem(context,Drawables.ratio_3_2, Drawables.ratio_3_2_selected, 3, 2, 48, 32)); //3:2
        items.add(createItem(context,Drawables.ratio_5_4, Drawables.ratio_5_4_selected, 5, 4, 48, 38)); //5:4
        items.add(createItem(context,Drawables.ratio_16_9, Drawables.ratio_16_9_selected, 16, 9, 48, 28));  //16:9
        items.add(createItem(context,Drawables.ratio_a4, Drawables.ratio_a4_selected, 7, 10, 34, 48));  //7:10
        items.add(createItem(context,Drawables.ratio_a5, Drawables.ratio_a5_selected, 5, 7, 36, 48));  //5:7
    }
    /**
     * Copies the arguments into a new RatioItem, storing the context on it through the setter it
     * inherits from Res.
     */
    private RatioItem createItem(Context context, int icon, int selectedImage, int x, int y, int width, int height){
        RatioItem item = new RatioItem();
        item.setContext(context);
        item.setIconId(icon);
        item.setSelectedImage(selectedImage);
        item.setRatioX(x);
        item.setRatioY(y);
        item.setWidth(width);
        item.setHeight(height);
        return item;
    }
    @Override
    public RatioItem getItem(int index) {
        return items.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
