package mobi.alriro.textsticker.instatetext.resource.manager;

import app.image.ResProvider;
import app.image.Res;

import java.util.List;

import mobi.alriro.textsticker.instatetext.resource.TextureRes;

/**
 * Positions index the textures list directly, from 0 to getCount()-1.
 */
public class TextTextureManager implements ResProvider {
	private List<TextureRes> textures;

	public TextTextureManager() {
		
	}
	@Override
	public Res getItem(int positon) {
		return textures.get(positon);
	}

	@Override
	public int getCount() {
		return textures.size();
	}

}
