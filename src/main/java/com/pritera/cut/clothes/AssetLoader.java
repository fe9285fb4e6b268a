/*
 * Loads and holds the game's shared render assets: GLSL shaders from raw resources, textures and
 * sprites from the asset folder, 3DS models, and three particle systems. The constructor does all
 * of the loading in a fixed order. Textures and shaders are registered before the models and
 * particles that refer to them by name. Callers then get fresh copies of models through the clone
 * and create methods, and shared instances of shaders, sprites and particles through the getters.
 */
package com.pritera.cut.clothes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.zr.sprite.Sprite;
import com.zr.animation.AnimatedObject;
import com.zr.animation.Keyframe;
import com.zr.animation.Sequence;

import java.io.InputStream;
import java.util.HashMap;

public class AssetLoader {
	private Context context;

	private ParticleSprite particles;
	private ParticleSprite starParticles;
	private ParticleSprite pencilParticles;

	private Object3D scorpioModel;
	private Object3D pencilModel;
	private Object3D presentModel;

	private Object3D crystalModel;
	private Object3D crystal2Model;
	private Object3D crystal4Model;

	/**
	 * Maps shader keys such as "Particle" to GLSLShader instances; filled by loadShaders.
	 */
	private HashMap shaders;
	/**
	 * Sprites keyed by their position in the name list of loadSprites, 0 to 5.
	 */
	private SparseArray sprites;

	public AssetLoader(Context c) {
		context = c;
		shaders = new HashMap();

		// Order matters: shaders come first because the particle creators look them up with
		// getShader, and base textures come before the models and particles that set textures by
		// name, such as "pencil_tx".
		loadShaders();
		loadBaseTextures();
		loadPencilModel();
		loadCrystalModels();

		createParticles();
		createStarParticles();
		createPencilParticles();

		loadScorpioModel();
		loadPresentModel();
		loadSprites();
	}

	/**
	 * Reads both raw resources as text with jPCT's Loader and compiles them into one shader;
	 * errors while closing the streams are ignored.
	 */
	private GLSLShader loadShader(int vertexRes, int fragmentRes) {
		InputStream vertexStream = context.getResources().openRawResource(vertexRes);
		String vertex = Loader.loadTextFile(vertexStream);
		InputStream fragmentStream = context.getResources().openRawResource(fragmentRes);
		String fragment = Loader.loadTextFile(fragmentStream);
		GLSLShader shader = new GLSLShader(vertex, fragment);
		try {
			vertexStream.close();
			fragmentStream.close();
		} catch (Exception e) {
		}

		return shader;
	}

	/**
	 * Returns null after printing the stack trace if the asset can't be opened or decoded; the
	 * finally block closes any stream that was opened.
	 */
	private Bitmap loadBitmap(String name) {
		Bitmap out = null;

		InputStream stream = null;
		try {
			stream = context.getAssets().open(name);
			out = BitmapFactory.decodeStream(stream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}

		return out;
	}

	private void loadSprites() {
		String[] names = { "extra_life_tx.png", "attack_tx.png", "bomb_tx.png",
				"inverse_tx.png", "speedup_tx.png", "time_freeze_tx.png" };
		sprites = new SparseArray();

		// Index i becomes the sprite key, so getSprite(2) returns the bomb sprite; the sprite name
		// is the file name cut at its first dot, e.g. "bomb_tx".
		for (int i = 0; i < names.length; i++) {
			Bitmap map = loadBitmap("textures/" + names[i]);
			Sprite sprite = Sprite.create(map,
					names[i].substring(0, names[i].indexOf('.')), true);
			sprites.append(i, sprite);
		}
	}

	/**
	 * Each file is registered under its name without extension, e.g. "crystal2_tx.jpg" as
	 * "crystal2_tx", which is the key the models later pass to setTexture.
	 */
	private void loadBaseTextures() {
		String[] names = { "pencil_tx.png", "crystal_tx.jpg", "scorpio_tx.jpg",
				"present_tx.jpg", "cyfry_tx.png", "star_tx.png",
				"pencil_particle_tx.png", "pencil_ico_tx.png",
				"pencil_speedup_tx.png", "crystal2_tx.jpg", "crystal4_tx.jpg" };
		for (String name : names) {
			loadTexture(name);
		}
	}

	private void loadPencilModel() {
		try {
			InputStream stream;

			stream = context.getAssets().open("models/pencil.3ds");
			// Only the first object of the 3DS file is used, scaled by 0.5; any exception is
			// swallowed and leaves pencilModel null.
			Object3D[] models = Loader.load3DS(stream, 0.5f);
			pencilModel = models[0];
			pencilModel.setTransparency(-1);
			// Back faces are culled here; the present and crystal4 models turn culling off so both
			// sides draw.
			pencilModel.setCulling(true);
			pencilModel.setTexture("pencil_tx");

			stream.close();

		} catch (Exception ex) {
		}
	}

	private void loadPresentModel() {
		try {
			InputStream stream;

			stream = context.getAssets().open("models/present.3ds");
			// Scaled by 0.6, where the other models use 0.5.
			Object3D[] models = Loader.load3DS(stream, 0.6f);
			presentModel = models[0];
			presentModel.setTransparency(-1);
			presentModel.setCulling(false);
			presentModel.setTexture("present_tx");

			stream.close();

		} catch (Exception ex) {
		}
	}

	/**
	 * Loads the three crystal skins one after another through one stream variable; an exception in
	 * any step skips the rest, so the later skins stay null.
	 */
	private void loadCrystalModels() {
		try {
			InputStream stream;

			stream = context.getAssets().open("models/crystal.3ds");
			Object3D[] models = Loader.load3DS(stream, 0.5f);
			crystalModel = models[0];
			crystalModel.setTransparency(-1);
			crystalModel.setCulling(true);
			crystalModel.setTexture("crystal_tx");

			stream.close();

			stream = context.getAssets().open("models/crystal2.3ds");
			models = Loader.load3DS(stream, 0.5f);
			crystal2Model = models[0];
			crystal2Model.setTransparency(-1);
			crystal2Model.setCulling(true);
			crystal2Model.setTexture("crystal2_tx");

			stream.close();

			stream = context.getAssets().open("models/crystal4.3ds");
			models = Loader.load3DS(stream, 0.5f);
			crystal4Model = models[0];
			crystal4Model.setTransparency(-1);
			crystal4Model.setCulling(false);
			crystal4Model.setTexture("crystal4_tx");

			stream.close();

		} catch (Exception ex) {
		}
	}

	private void loadScorpioModel() {
		try {
			InputStream stream;

			stream = context.getAssets().open("models/scorpio.3ds");
			Object3D[] models = Loader.load3DS(stream, 0.5f);
			scorpioModel = models[0];
			scorpioModel.setTransparency(-1);
			scorpioModel.setCulling(true);
			scorpioModel.setTexture("scorpio_tx");

			stream.close();

		} catch (Exception ex) {
		}
	}

	/**
	 * The three arrays are parallel: entry i of names keys the shader built from vertexShaders[i]
	 * and fragmentShaders[i], so they must keep the same length and order.
	 */
	private void loadShaders() {
		String[] names = { "Chunk", "Line", "Particle", "TexturedParticle",
				"Phong" };
		int[] vertexShaders = { R.raw.chunk_vp,

		R.raw.line_vp,

		R.raw.particle_vp,

		R.raw.textured_particle_vp,

		R.raw.phong_vp,

		};
		int[] fragmentShaders = { R.raw.chunk_fp,

		R.raw.line_fp,

		R.raw.particle_fp,

		R.raw.textured_particle_fp,

		R.raw.phong_fp,

		};

		for (int i = 0; i < vertexShaders.length; i++) {
			GLSLShader shader = loadShader(vertexShaders[i], fragmentShaders[i]);
			shaders.put(names[i], shader);
		}
	}

	private void createParticles() {
		particles = new ParticleSprite(12, getShader("Particle"));
	}

	private void createStarParticles() {
		starParticles = new ParticleSprite(12, getShader("TexturedParticle"));
		starParticles.setTexture("star_tx");
		starParticles.getObject().setTransparencyMode(0);
	}

	private void createPencilParticles() {
		pencilParticles = new ParticleSprite(12,
				getShader("TexturedParticle"), 1.5f);
		pencilParticles.setTexture("pencil_particle_tx");
		pencilParticles.getObject().setTransparencyMode(0);
	}

	/**
	 * Returns an unbuilt clone; unlike getPresentModel and createCrystal it neither calls build
	 * nor sets the pivot.
	 */
	public Object3D clonePencilModel() {
		return pencilModel.cloneObject();
	}

	/**
	 * skin picks the crystal model, 0, 1 or 2. The clone is built, given a rotation pivot at the
	 * origin and wrapped with two tracks: track 0 turns forward and track 1 turns back. Track 0
	 * starts playing at once.
	 */
	public AnimatedObject createCrystal(int skin) {
		Object3D crystalObject = null;
		switch (skin) {
		case 0:
			crystalObject = crystalModel.cloneObject();
			break;
		case 1:
			crystalObject = crystal2Model.cloneObject();
			break;
		case 2:
			crystalObject = crystal4Model.cloneObject();
			break;
		}
		crystalObject.build();
		crystalObject.setRotationPivot(new SimpleVector(0, 0, 0));
		AnimatedObject out = new AnimatedObject(crystalObject);

		// one full turn forward in 2 seconds
		Sequence seq = new Sequence();
		Keyframe frame = new Keyframe();
		frame.interpolation = 0;
		frame.values = new float[] { 0f, 0f, 0f, 1f };
		frame.time = 0;
		seq.addRotation(frame);

		frame = new Keyframe();
		frame.interpolation = 1;
		frame.values = new float[] { 6.2831855f, 0f, 0f, 1f };
		frame.time = 2000;
		seq.addRotation(frame);

		out.addTrack(seq);

		// one full turn backward in 2 seconds
		Sequence seq2 = new Sequence();
		frame = new Keyframe();
		frame.interpolation = 0;
		frame.values = new float[] { 6.2831855f, 0f, 0f, 1f };
		frame.time = 0;
		seq2.addRotation(frame);

		frame = new Keyframe();
		frame.interpolation = 1;
		frame.values = new float[] { 0f, 0f, 0f, 1f };
		frame.time = 2000;
		seq2.addRotation(frame);

		out.addTrack(seq2);

		out.playTrack(0, true);

		return out;
	}

	/**
	 * Loads textures/<name>, registers it under the name cut at its first dot and returns that
	 * key, so name must contain a dot. PNG files and names containing "_txa" are loaded with
	 * alpha: "star_tx.png" gives alpha and key "star_tx", while "scorpio_tx.jpg" gives no alpha
	 * and key "scorpio_tx".
	 */
	public String loadTexture(String name) {
		Bitmap map = loadBitmap("textures/" + name);
		Texture texture;
		if (name.endsWith("png") || name.contains("_txa"))
			texture = new Texture(map, true);
		else
			texture = new Texture(map, false);

		String tname = name.substring(0, name.indexOf('.'));
		TextureManager.getInstance().addTexture(tname, texture);
		// keepPixelData(false) lets jPCT drop the texture's pixel copy, and the bitmap is recycled
		// because nothing else here holds it.
		texture.keepPixelData(false);
		map.recycle();
		return tname;
	}

	/**
	 * Returns null for a key that loadShaders did not put.
	 */
	public GLSLShader getShader(String key) {
		return (GLSLShader) shaders.get(key);
	}

	public Sprite getSprite(int index) {
		return (Sprite) sprites.get(index);
	}

	public ParticleSprite getParticles() {
		return particles;
	}

	public ParticleSprite getStarParticles() {
		return starParticles;
	}

	public ParticleSprite getPencilParticles() {
		return pencilParticles;
	}

	/**
	 * Each call returns a new built clone with its rotation pivot at the origin.
	 */
	public Object3D getPresentModel() {
		Object3D out = presentModel.cloneObject();
		out.build();
		out.setRotationPivot(new SimpleVector(0, 0, 0));
		return out;
	}
}
