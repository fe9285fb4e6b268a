package com.pritera.cut.clothes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Simple texture utility to handle loading of textures from assets
 * 
 * 
 */
public class TextureLoader {
	private Context context;
	/**
	 * Names of textures added to the TextureManager, for later unloading.
	 */
	private ArrayList loadedTextures;

	public TextureLoader(Context context) {
		this.context = context;
		this.loadedTextures = new ArrayList();
	}

	/**
	 * Load bitmap from assets
	 * 
	 * @param name
	 *            name of texture
	 * @return Bitmap
	 */
	private Bitmap loadBitmap(String name) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(name);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e2) {
				}
			}
		}
		return bitmap;
	}
	
	/** Unload all previously loaded textures */
	public void unloadAll(FrameBuffer fb) {
		for (Iterator  iter = loadedTextures.iterator();iter.hasNext();) {
			String textureName = (String) iter.next();
			TextureManager.getInstance().removeAndUnload(textureName,fb);
		}
		loadedTextures.clear();
	}
	
	/** Load texture unless already loaded and remember it for unloading */
	public void load(String name) {
		if (!loadedTextures.contains(name)) {
			loadTexture(name);
			loadedTextures.add(name);
		}
	}

	/**
	 * Loads texture using bitmap
	 * 
	 * @param name
	 *            base name of the texture
	 * @return assets name of the texture
	 */
	public String loadTexture(String name) {
		Bitmap bitmap = loadBitmap("textures/" + name);
		Texture texture;
		// Names ending in png or containing _txa are loaded with alpha.
		if (name.endsWith("png") || (name.contains("_txa"))) {
			texture = new Texture(bitmap, true);
		} else {
			texture = new Texture(bitmap, false);
		}
		TextureManager.getInstance().addTexture(name, texture);
		// Pixel data is dropped and the bitmap recycled, so neither can be reused afterwards.
		texture.keepPixelData(false);
		bitmap.recycle();
		return name;
	}

}
