/*
 * Offers the same texture asset paths as BgTextureManager, but each construction makes a new list
 * and no context is set on the textures; callers read them by position through ResProvider.
 */
package mobi.alriro.textsticker.instatetext.resource.manager;

import app.image.ResProvider;
import app.image.Res;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.textsticker.instatetext.resource.TextureRes;

public class TextTextureManager implements ResProvider {
	private List<TextureRes> textures;

	/**
	 * The text fill textures are the tiles under text/bg_texture, 1.jpg to 41.jpg.
	 */
	public TextTextureManager() {
		textures = new ArrayList<TextureRes>();
		for (int i = 1; i < 42; i++) {
			TextureRes res = new TextureRes();
			res.setImageFileName("text/bg_texture/" + i + ".jpg");
			res.setImageType(Res.ResType.ASSERT);
			textures.add(res);
		}
	}
	@Override
	public Res getItem(int position) {
		// Positions run from 0 to 40, and position 0 is 1.jpg.
		return textures.get(position);
	}

	@Override
	public int getCount() {
		return textures.size();
	}

}
