/*
 * Lazily created singleton that lists 41 background texture assets for lookup by position through
 * ResProvider, and gives each texture the context passed to the first getInstance call.
 */
package mobi.alriro.textsticker.instatetext.resource.manager;

import android.content.Context;

import app.image.ResProvider;
import app.image.Res;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.textsticker.instatetext.resource.TextureRes;

public class BgTextureManager implements ResProvider {
	private List<TextureRes> textures;
	private Context context;

	private static BgTextureManager instance;

	private BgTextureManager(Context context) {
		this.context = context;
		textures = new ArrayList<TextureRes>();

		StringBuilder builder = new StringBuilder();
		for (int i = 1; i < 42; i++) {
			builder.append("text/bg_texture/");
			builder.append(i);
			builder.append(".jpg");
			textures.add(createTexture("bt_" + i, builder.toString()));
			// Resetting the builder keeps each path on its own; without it the third path would be
			// the first three paths joined together.
			builder.setLength(0);
		}
	}

	/**
	 * Once the instance exists, any later context is ignored.
	 */
	public static BgTextureManager getInstance(Context context) {
		if (instance == null) {
			instance = new BgTextureManager(context);
		}

		return instance;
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

	protected TextureRes createTexture(String name, String path) {
		TextureRes res = new TextureRes();
		res.setContext(context);
		res.setImageFileName(path);
		res.setImageType(Res.ResType.ASSERT);
		return res;
	}

}
