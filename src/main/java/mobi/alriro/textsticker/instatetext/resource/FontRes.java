/*
 * Describes one selectable font by a path, an icon path and a load type, and turns them into a
 * Typeface: a built-in default, a file read from disk, or a bundled asset that falls back to a
 * copy in the files directory.
 */
package mobi.alriro.textsticker.instatetext.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import app.image.Res;

import java.io.File;

public class FontRes extends Res {
	private String path;
	private Bitmap bitmap;
	private ResType loadType;
	private String iconPath;

	public FontRes() {
	}

	public String getPath() {
		return path;
	}

	public String getIconPath() {
		return iconPath;
	}

	// Returns a blank placeholder when no preview bitmap has been set
	@Override
	public Bitmap loadBitmap() {
		// A new 100x100 RGB_565 bitmap is created on each call while no bitmap is set.
		return bitmap == null ? Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565) : bitmap;
	}

	/**
	 * Returns null when no load type is set or when it is anything other than ASSERT; otherwise
	 * the name picks the source, and any exception thrown while checking it, such as from a null
	 * name, also gives null.
	 */
	public Typeface loadTypeface(Context context) {
		Typeface typeface = null;
		if (loadType == null) {
			return null;
		}
		if(loadType == ResType.ASSERT){
			try {
				if(this.getName().equals("Default")){
					return Typeface.DEFAULT;
				}
				if(this.getName().equals("Addfont")){
					return Typeface.DEFAULT;
				}
				// Names add and down treat path as a file on disk; if that read throws, the method
				// falls through and returns null.
				if(this.getName().equals("add")||this.getName().equals("down") ){
					try{
						return  Typeface.createFromFile(new File(path));
					}catch (Exception e){
						e.printStackTrace();
					}
				}else{
					Typeface tf = null;
					try {
						tf = Typeface.createFromAsset(context.getAssets(), path);
					} catch (Exception e) {
						// Fall back to a copy in the app's files directory
						File f = new File(context.getApplicationContext().getFilesDir() + "/" + path);
						if (f.exists()) {
							tf = Typeface.createFromFile(f);
						}
					}
					// Stays null when neither the asset nor the files-directory copy could be
					// read.
					return tf;
				}

			} catch (Exception e) {
				return null;
			}
		}
		return typeface;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setIconPath(String path) {
		this.iconPath = path;
	}

	public void setLoadType(ResType type) {
		this.loadType = type;
	}

}
