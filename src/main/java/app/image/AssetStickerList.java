/*
 * Turns an array of asset file names into sticker resources, one per name, each marked as an asset
 * image with no display name.
 */
package app.image;

import android.content.Context;

import midatix.github.com.base_libs.sticker.StickerRes;

import java.util.ArrayList;
import java.util.List;

public class AssetStickerList extends StickerRes {

    /**
     * 文件夹下面的文件名
     */
    private String[] names = null;

    private StickerRes createSticker(Context context,String text,
                                              String path,Res.ResType resType){
          // Builds a fresh StickerRes on each call, not an instance of this class.
          StickerRes s = new StickerRes();
        s.setContext(context);
        s.setName(text);
        s.setImageFileName(path);
        s.setImageType(resType);
        return s;
    }

    /**
     * Returns an empty list when names is null, and a new list on every call.
     */
    public List<StickerRes> getStickers() {
        List<StickerRes> list = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                list.add(createSticker(context,null,name,Res.ResType.ASSERT));
            }
        }
        return list;
    }
}
