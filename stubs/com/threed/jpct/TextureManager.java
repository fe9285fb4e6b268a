// Stand-in for jPCT-AE's TextureManager: one shared map of textures by name; uploads nothing.
package com.threed.jpct;

import java.util.HashMap;

public class TextureManager {

	private static final TextureManager instance = new TextureManager();

	private final HashMap<String, Texture> textures = new HashMap<String, Texture>();

	private TextureManager() {
	}

	public static TextureManager getInstance() {
		return instance;
	}

	/** A texture already held under name is replaced. */
	public synchronized void addTexture(String name, Texture texture) {
		// A repeated name is overwritten here, unlike jPCT-AE, which throws on a name already in
		// use.
		textures.put(name, texture);
	}

	public synchronized void replaceTexture(String name, Texture texture) {
		textures.put(name, texture);
	}

	public synchronized boolean containsTexture(String name) {
		return textures.containsKey(name);
	}

	/** null if no texture is held under name. */
	public synchronized Texture getTexture(String name) {
		return textures.get(name);
	}

	public synchronized void removeAndUnload(String name, FrameBuffer buffer) {
		textures.remove(name);
	}

	public synchronized void flush() {
		textures.clear();
	}
}
