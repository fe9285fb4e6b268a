/*
 * Runs a jPCT 3D game inside an activity that is also its own GLSurfaceView renderer, driven by
 * the integer gameState. onSurfaceChanged rebuilds the frame buffer and starts a GameStartRunnable
 * thread. initGameScene loads preferences, HUD, sounds and the level, then sets GAME_LOADED, so
 * the next onDrawFrame calls renderFirstFrame and moves to the tutorial or, for a restored game,
 * to the pause dialog. Each later frame advances animations, the camera or play according to
 * gameState, then draws the world and the 2D overlays. Scene changes are guarded by renderLock,
 * and progress is kept in shared preferences plus a GameState file written on pause.
 */
package com.pritera.cut.clothes;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.android.gms.ads.InterstitialAd;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.SkyBox;
import com.zr.cut.clothes.storage.GameState;
import com.zr.cut.clothes.storage.ProgressState;
import com.zr.cut.clothes.storage.StateStorage;
import com.zr.sprite.DigitFont;
import com.zr.sprite.Drawable;
import com.zr.sprite.Sprite;
import com.zr.sprite.SpriteUtils;
import com.zr.animation.AnimatedObject;
import com.zr.animation.TickerList;
import com.zr.animation.Tickable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Lifecycle and touch callbacks run on the UI thread, while onSurfaceChanged and onDrawFrame run
 * on the GL thread, so fields such as gameState and timerTicks are written from both.
 */
public class CutClothesGameActivity extends FragmentActivity implements GLSurfaceView.Renderer {

	/**
	 * These values are stored in GameState.moves by buildSaveState and filtered by loadSavedState,
	 * so renumbering them changes the meaning of files already saved.
	 */
	protected static final int GAME_CREATED = -1;
	protected static final int GAME_STARTING = 0, GAME_TUTORIAL = 1;
	protected static final int GAME_PLAYING = 2, GAME_WAITING = 3, 
			GAME_OVER = 4, GAME_LOADED = 5, GAME_LIFE_LOST = 6; 
	protected static final int GAME_PAUSE_DIALOG = 7, GAME_OVER_SCREEN = 8;	
	protected static final int GAME_SKIP_AD = 9;
	
	private  TouchRegion touchPanel;
	/**
	 * Its listener is swapped between joystickListener, set in startPlayerTurn for play, and
	 * directionHandler, set in advanceLevel for the waiting screen.
	 */
	SwipeDetector joystickController;

	/**
	 * Index into PencilConfig.levelFiles, read from and written to the "SelectedLevel" preference;
	 * advanceLevel wraps it back to 0 after the last file.
	 */
	private int currentLevel = 0;	
	int gameState;

	/**
	 * Remaining lives: set to 2 in onCreate, raised by bonus effect 2, lowered by hits; going
	 * below zero ends the game, and the HUD shows at most 5.
	 */
	private int clothesCount;
	/**
	 * Millisecond countdown shared by several states: 2400 after a lost life, 1200 before the
	 * game-over screen, 4000 on that screen, and 35000 on the waiting screen.
	 */
	private int timerTicks;

	Sprite joystickButton;
	private Sprite fireButton;

	private GLSurfaceView glView;
	private DigitFont countdownFont;
	private int countdownMargin;
	private BrushStrokeRenderer pencilIndicator;
	Handler uiHandler;
	/**
	 * Guards scene and state changes between the GL thread and other threads; onCreate takes it
	 * from the application object instead of creating one.
	 */
	ReentrantLock renderLock;

	private RelativeLayout rootLayout;
	World world;
	ImageView loadingImage;

	FollowCamera camera;
	private Light sceneLight;
	private SkyBox skyBox;
	private SpriteAnimator bonusSpriteAnimator;
	PencilController playerController;
	private TextureLoader textureLoader;
	private Random random = new Random(SystemClock.elapsedRealtime());
	
	long lastFrameTime;
	private Matrix worldTransform;

	StrokeSink levelBuilder;
	private LineRenderer lineRenderer;
	Object3D sceneRoot;
	private FrameBuffer frameBuffer;
	private int viewWidth, viewHeight;

	/**
	 * Tickables queued for removal while animations update; updateAnimations removes them only
	 * after the update pass, so the list being ticked is not changed mid-iteration.
	 */
	ArrayList pendingEvents;
	/**
	 * Actors tested against the pencil each frame; in updatePlay kinds 1 and 2 go to onEntityHit
	 * and kind 3 to onBonusHit, and only kind 1 is saved and restored.
	 */
	private ArrayList gameEntities;
	private TickerList animations;
	/**
	 * 2D Drawables drawn over the 3D scene after world.draw each frame, in insertion order;
	 * initGameScene and onRestart clear the list.
	 */
	private ArrayList overlays;
	/**
	 * Subset of levelObjects whose mesh name starts with "deco"; advanceLevel hides only these.
	 */
	private ArrayList decoObjects;
	private ArrayList levelObjects;
	private Sprite plusButton;
	private Sprite minusButton;
	/**
	 * Filled by loadSavedState, applied by initGameScene through restoreState, and set back to
	 * null in renderFirstFrame once the game has resumed into the pause dialog.
	 */
	private GameState savedState;
	private AssetLoader assetFactory;

	MediaPlayer music;
	Settings settings;
	private DragDetector gestureDetector;

	boolean interstitialShown;
	/**
	 * The state gameState returns to when the pause dialog closes; buildSaveState saves it in
	 * place of GAME_PAUSE_DIALOG.
	 */
	int resumeState;

	SoundManager soundPlayer;

	private SwipeListener joystickListener;
	private SwipeListener directionHandler;
	
	private ChartboostDelegate chartboostDelegate; 
	InterstitialAd interstitialAd;
	
	LevelConfig levelConfig;

	/**
	 * Highest level index reached; advanceLevel raises it before wrapping currentLevel, so it
	 * never decreases.
	 */
	private int unlockedLevels;
	
	/**
	 * The listeners hold this activity and are created once here, so the same instances are reused
	 * across every level load.
	 */
	public CutClothesGameActivity() {		
		chartboostDelegate = new InterstitialAdListener2(this);
		joystickListener = new JoystickListener(this);
		directionHandler = new SwipeDirectionHandler(this);
	}

	private void showTutorialIfFirstLevel() {
		// Only level 0 posts the tutorial; the post runs on the UI thread because renderFirstFrame
		// calls this from the GL thread.
		if ( currentLevel <= 0 ) {
			uiHandler.post( new TutorialShower(this) );
		}
	}

	/**
	 * Called first in onCreate so Chartboost is started before onStart, onResume and the other
	 * lifecycle methods forward to it.
	 */
	private void initChartboostAndAds() {
		Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID",  "YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.setDelegate(chartboostDelegate);
		Chartboost.onCreate(this);
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId( "YOUR_ADMOB_AD_UNIT_ID" );
		interstitialAd.setAdListener( new InterstitialAdListener(this) );		
	}

	/**
	 * The pencil advances first, and every collision test uses the position it reaches in this
	 * frame; currentPos is read once before the loop.
	 */
	private void updatePlay(int deltaTime) {
		playerController.advance(deltaTime);
		SimpleVector currentPos = playerController.getCursor().getPosition();

		// effect 1 stops all collisions with entities
		if ( playerController.getEffect() != 1 ) {
			// Because tick sits inside the same check, while effect 1 is active the entities also
			// stop moving, not just colliding.
			for (Actor e : (ArrayList<Actor>) gameEntities) {
				e.tick( deltaTime );

				// Each entity near the pencil is handled in the same frame, so two hostile
				// entities touching at once can each cost a life.
				if ( e.isNear( currentPos ) ) {
					switch (e.getKind()) {
					case 1:
					case 2:
						onEntityHit(e);
						break;
	
					case 3:
						onBonusHit(e);
						break;
					}				
				}
			}
		}
	}

	/**
	 * The three loops differ only in crystal model, base speed (0.0055, 0.0062, 0.0069 times
	 * PencilConfig.scale) and the tag 1, 2 or 3 passed to PathWalker; counts come from
	 * levelConfig. With scale 1.2 the first walker speed is 0.0066.
	 */
	private void spawnEnemies(int startPenId, MeshResult mesh, LevelConfig levelCfg) {
		for (int k = 0; k < levelConfig.enemy1; k++) {
			AnimatedObject animatedObject = assetFactory.createCrystal(0);
			sceneRoot.addChild(animatedObject.getObject());
			animatedObject.addToWorld(world);
			// Each crystal loops one of its first two animation tracks, picked at random so
			// crystals are not in step.
			animatedObject.playTrack(random.nextInt(2), true);

			PathWalker w = new PathWalker(animatedObject, levelBuilder, playerController, 0.0055f * PencilConfig.scale, 1, levelCfg.speedMultiplier );
			gameEntities.add( w );
		}

		for (int k = 0; k < levelConfig.enemy2; k++) {
			AnimatedObject animatedObject = assetFactory.createCrystal(1);
			sceneRoot.addChild(animatedObject.getObject());
			animatedObject.addToWorld(world);
			animatedObject.playTrack(random.nextInt(2), true);

			PathWalker w = new PathWalker(animatedObject, levelBuilder, playerController, 0.0062f * PencilConfig.scale, 2, levelCfg.speedMultiplier );
			gameEntities.add( w );
		}	
		
		for (int k = 0; k < levelConfig.enemy3; k++) {
			AnimatedObject animatedObject = assetFactory.createCrystal(2);
			sceneRoot.addChild(animatedObject.getObject());
			animatedObject.addToWorld(world);
			animatedObject.playTrack(random.nextInt(2), true);

			PathWalker w = new PathWalker(animatedObject, levelBuilder, playerController, 0.0069f * PencilConfig.scale, 3, levelCfg.speedMultiplier );
			gameEntities.add( w );
		}
		
		// New walkers stay hidden through the overview camera; startPlayerTurn makes all entities
		// visible.
		for (Actor e : (ArrayList<Actor>) gameEntities) {
			e.setVisible(false);			
		}		
		// Runs before spawnPresent adds the present, and scatterActors skips kind 3 in any case.
		scatterActors(startPenId);
	}

	private void updateAnimations(long deltaTime) {
		// Ticks every animation by the clamped frame delta, then drains pendingEvents; the cast to
		// int is exact because onDrawFrame caps delta at 100.
		animations.update((int)deltaTime);
		for (Object e : pendingEvents) {
	          animations.remove( (Tickable)e );
		}
		pendingEvents.clear();		
	}

	private void dispatchTouch(MotionEvent event) {
		// Both handlers see every event: the joystick first, then the opposite-side touch panel.
		joystickController.onTouch(event);
		touchPanel.onTouchEvent(event);
	}

	/**
	 * Restores lives, the pencil, then tile states, then walkers; the level must already be built
	 * by loadLevel since MeshResult comes from levelBuilder.
	 */
	private void restoreState(GameState state) {
		MeshResult result = levelBuilder.getLevel();
		clothesCount = state.score;
		pencilIndicator.setCount( clothesCount > 5 ? 5 : clothesCount );
		playerController.restoreState(state.cloth, result);
		levelBuilder.restoreStates(state.images);

		// Only kind 1 entities are candidates because buildSaveState only saves those.
		LinkedList restore = new LinkedList();
		for (Actor e : (ArrayList<Actor>) gameEntities) {
			if (e.getKind() == 1) {
				restore.add((PathWalker) e);
			}
		}

		for (ProgressState item : (ArrayList<ProgressState>) state.items) {
			// findWalker removes each match from restore, so every saved item binds to a different
			// walker; items with no matching index are ignored.
			PathWalker walker = findWalker(item.index, restore);
			if (walker != null) {
				walker.restoreState(item, result);
			}
		}
	}
	
	private void spawnPresent(MeshResult mesh, LevelConfig levelCfg) {
		// The present is placed on a random pose whose index differs from the pencil's start pose
		// id; the loop needs at least two poses to finish.
		int startIdx = playerController.getCursor().getFrom().id;
		Object3D presentModel = assetFactory.getPresentModel();
		sceneRoot.addChild(presentModel);
		world.addObject(presentModel);
		
		Pedestrian present = new Pedestrian(presentModel, levelBuilder, playerController, levelCfg.speedMultiplier);
		int nextIndex;
		do {
			nextIndex = random.nextInt(levelBuilder.getLevel().poses.size());
		} while(nextIndex == startIdx);
		present.placeOn( (PenPose) mesh.poses.get(nextIndex) );
		gameEntities.add(present);		
		// Hidden until startPlayerTurn; placeOn has already put it on its pose.
		present.setVisible(false);
	}	

	private void onEntityHit(Actor entity) {
		// With effect 0 a PathWalker that touches the pencil is made to wait and costs nothing;
		// any other case costs a life.
		if  ( playerController.getEffect() == 0  &&
				entity instanceof PathWalker ) {
			((PathWalker)entity).startWait();
			soundPlayer.play(12, 0);
		} else {
			clothesCount--;
			// Example: with one life left, 1 becomes 0 and play enters GAME_LIFE_LOST for 2400 ms;
			// from 0, -1 gives GAME_OVER and 1200 ms before showGameOver.
			timerTicks = 2400;
			if (clothesCount < 0) {
				gameState = GAME_OVER;
				timerTicks /= 2;
			} else {
				gameState = GAME_LIFE_LOST;				
				// The indicator is only updated on a survived hit; on game over it keeps its old
				// count.
				pencilIndicator.setCount( clothesCount > 5 ? 5 : clothesCount );
			}

			soundPlayer.play(4, 0);
			ParticleSprite semSprite = (ParticleSprite)assetFactory.getPencilParticles().copy();
			semSprite.addToWorld(world);
			sceneRoot.addChild( semSprite.getObject() );

			// The semSprite is positioned after reset, at the player's reset position.
			playerController.reset();
			// The pencil stays hidden until resumeFromPause, which onTouchEvent allows only after
			// timerTicks reaches zero.
			playerController.setVisible(false);

			semSprite.moveTo(playerController.getPosition());
			// The listener receives this activity so the finished particle effect can be recycled
			// through it.
			semSprite.setListener(new SpriteRecycleListener(this));
			animations.add(semSprite);
		}
	}

	/**
	 * Order matters: playerController must exist before spawnEnemies and spawnPresent, which pass
	 * it to the actors and read its cursor, and levelBuilder must exist before the actors are
	 * placed.
	 */
	void loadLevel(LevelConfig levelCfg) {
		clearLevel();
		// PencilConfig.scale is static, so setting it here changes the walker speeds computed in
		// spawnEnemies.
		PencilConfig.scale  = levelCfg.speedMultiplier;

		// On landscape screens the camera radii grow with the aspect ratio. For example, at 1.6
		// previewDistance is multiplied by 2.4 and normalDistance by 1.92. Note that this changes
		// levelCfg in place.
		float aspectRatio = (float)viewWidth/viewHeight;
		if ( aspectRatio > 1f ) {
			levelCfg.previewDistance *= aspectRatio*1.5f;
			levelCfg.normalDistance *= aspectRatio*1.2f;
		}

		SimpleVector directionVector = new SimpleVector(55, 40, -60);
		sceneLight.setIntensity(255f, 255f, 255f);
		sceneLight.setPosition(directionVector);
		// A fresh dummy root per level, flipped by PI about X; every level object, line mesh,
		// actor and particle hangs under it.
		sceneRoot = Object3D.createDummyObj();
		sceneRoot.rotateX((float)Math.PI);
		sceneRoot.setScale(levelCfg.startScale);
		// worldTransform is refreshed after each setScale of the root, because the camera and
		// startPlayerTurn map level positions through it.
		sceneRoot.getWorldTransformation(worldTransform);

		world.setAmbientLight( (int)levelCfg.ambient.x, (int)levelCfg.ambient.y, (int)levelCfg.ambient.z );
		
		Loader3DS loader = new Loader3DS(this);
		// Textures named by the model's meshes are loaded before ClothPatternBuilder and the
		// Object3Ds use them.
		loader.loadAsset("models/" + levelCfg.levelFile );
		ArrayList objects = loader.getObjects();
		for ( MeshData o : (ArrayList<MeshData>)objects ) {
			textureLoader.load( o.getTextureName() );
		}
		textureLoader.load( levelCfg.skyboxTexture );		
		// One texture is used for all six faces, with a box size of 200.
		skyBox = new SkyBox(levelCfg.skyboxTexture, levelCfg.skyboxTexture, levelCfg.skyboxTexture, levelCfg.skyboxTexture, levelCfg.skyboxTexture, levelCfg.skyboxTexture, 200f);

		ClothPatternBuilder builder = new ClothPatternBuilder(objects, levelCfg.oddGrid, levelCfg.edgeOffset);
		MeshResult mesh = builder.toResult();

		for ( EdgeSpec edge : (ArrayList<EdgeSpec>)mesh.edges ) { 
			// Locked (clipped) edges get no line batch.
			if ( !edge.locked ) {
				edge.batch = lineRenderer.buildBatch(edge, levelCfg.lineColor); 
			}
		}
		sceneRoot.addChild(lineRenderer.getMesh());
		lineRenderer.addToWorld(world);			
		lineRenderer.setVisible(false);

		// The "Chunk" shader and the selected line color go to StrokeSink, which groups the mesh
		// for the cutting state.
		levelBuilder = new StrokeSink(mesh, sceneRoot, world, objects, assetFactory.getShader("Chunk"), levelCfg.selectedLineColor);
		levelBuilder.buildGroups();

		addLevelObjects(objects, loader.getMaterials());

		SimpleVector pivot = new SimpleVector(0, 0, 0);
		// The pivot is stored on levelCfg so advanceLevel can point the camera at it again.
		levelCfg.pivot = pivot;

		levelCfg.max = loader.getMax();
		levelCfg.min = loader.getMin();	

		camera.setZoom(levelCfg.startScale);
		camera.setPivot(pivot);
		// Zoom may move between startScale and 0.14.
		camera.setZoomRange(levelCfg.startScale, 0.14f);
		camera.setPitchRange(levelCfg.minY, levelCfg.maxY);
		camera.resetYaw();
		camera.setMode(1);
		camera.setRadius(levelCfg.previewDistance);
		camera.setTransform(worldTransform);
		camera.setModel(sceneRoot);			
		camera.setLight(sceneLight);

		Object3D pencilModel = assetFactory.clonePencilModel();
		// The start pose comes from levelConfig.startNode as an index into mesh.poses.
		PenPose startPen = (PenPose) mesh.poses.get(levelConfig.startNode);
		pencilModel.build();
		pencilModel.setRotationPivot( new SimpleVector(0, 0, 0));
		world.addObject(pencilModel);
		sceneRoot.addChild(pencilModel);

		playerController = new PencilController(pencilModel, levelBuilder, camera, renderLock, levelCfg.speedMultiplier );   		
		// pushPoint gives the controller its first pose, which later code reads back through
		// getCursor().getFrom().
		playerController.pushPoint(startPen);
		playerController.setVisible(false);
		playerController.setBackground(levelCfg.lineColor);
		playerController.setBrushColor(levelCfg.selectedLineColor);
		playerController.setListener(new ItemListener(this));
		
		// Walkers and the present are started on pens other than the player's start pen.
		spawnEnemies(startPen.id, mesh, levelCfg);
		spawnPresent(mesh, levelCfg);		
	}

	/**
	 * Puts one particle burst at the middle of each cell. For a top edge (0,0,0)-(2,0,0) with side
	 * 0, v1 becomes (1,0,0); for a left edge (0,0,0)-(0,2,0) with another side, v2 becomes
	 * (0,1,0); their sum is (1,1,0), the centre.
	 */
	void placeClothesPieces(ArrayList cells) {
		MeshResult mesh = levelBuilder.getLevel();
		SimpleVector v1 = new SimpleVector();
		SimpleVector v2 = new SimpleVector();
		SimpleVector v3 = new SimpleVector();

		for (int i=0; i<cells.size(); ++i ) {
			GridCell cell = (GridCell)cells.get(i);
			EdgeSpec aed = (EdgeSpec) mesh.edges.get( cell.top );

			// side selects which end is subtracted, so the half-edge vector points the same way
			// for either edge orientation.
			if (aed.side == 0) {
				v1.set(aed.end.position);
				v3.set(aed.start.position);
			} else {
				v1.set(aed.start.position);
				v3.set(aed.end.position); 
			}

			v1.sub(v3);
			v1.scalarMul(.5f);

			aed = (EdgeSpec) mesh.edges.get( cell.left );
			if (aed.side == 2) {
				v2.set( aed.end.position );
				v3.set( aed.start.position );
			} else {
				v2.set( aed.start.position );
				v3.set( aed.end.position );
			}

			v3.sub(v2);
			v3.scalarMul(.5f);
			v2.add(v3);
			v2.add(v1);

			ParticleSprite semSprite = (ParticleSprite)assetFactory.getParticles().copy();
			// Bursts take the level's selected line color.
			semSprite.setColorFromVector(levelConfig.selectedLineColor);
			semSprite.addToWorld(world);
			sceneRoot.addChild( semSprite.getObject() );
			semSprite.moveTo(v2);
			semSprite.setListener(new RemoveObjectListener(this));
			animations.add(semSprite);
		}

		// The sound plays once per call whatever the number of cells, including an empty list.
		soundPlayer.play(0, 0);
	}

	private void addLevelObjects(ArrayList objects, HashMap materials) {
		decoObjects.clear();
		levelObjects.clear();

		for ( MeshData o : (ArrayList<MeshData>)objects ) {
			// Meshes whose names start with "plan" get no Object3D here.
			if (o.name.startsWith("plan"))
				continue;

			// Culling is turned off so the level meshes show from both sides.
			Object3D tray = new Object3D(o.vertices, o.uvs, o.indices, 0);
			tray.setCulling(false);
			levelObjects.add(tray);
			// Textures ending in "png" get transparency set on their object; others stay opaque.
			if ( o.getTextureName().endsWith("png") ) {
				tray.setTransparency(255);
				tray.setTransparencyMode(0);
			}
			tray.setTexture( o.getTextureName() );
			sceneRoot.addChild(tray);
			world.addObject(tray);

			if ( o.name.startsWith("deco") ) {
				decoObjects.add(tray);
			}			
		}
	}

	/**
	 * The present (kind 3) keeps its own start node. Every other entity gets a random pen
	 * different from avoidPenId, which again needs at least two pens.
	 */
	private void scatterActors(int avoidPenId) {
		for (Actor e : (ArrayList<Actor>) gameEntities) {
			if ( e.getKind() != 3 ) {
				int nextIndex;
				do {
					// Each draw compares the list index against avoidPenId.
					nextIndex = random.nextInt( levelBuilder.getLevel().poses.size() );
				} while(nextIndex == avoidPenId);

				e.placeOn((PenPose) levelBuilder.getLevel().poses.get(nextIndex));
			}
		}
	}

	private void tickCamera(long deltaTime) {
		camera.update(deltaTime);
	}

	/**
	 * The effect is rolled uniformly over EffectTable.slotOrder. Cases 0–5 are handled here, and
	 * effects 2 and 3 do not change the pencil effect.
	 */
	private void onBonusHit(Actor entity) {
		((Pedestrian)entity).hide();
		// The roll covers every index of EffectTable.slotOrder, so each effect number up to its
		// length minus one is equally likely.
		int newEffect = random.nextInt(EffectTable.slotOrder.length);
		Sprite sprite = null;

		switch (newEffect) {
		case 0:
			sprite = assetFactory.getSprite(1);
			soundPlayer.play(3, 0);
			playerController.setEffect(newEffect);
			break;

		case 1:
			sprite = assetFactory.getSprite(5);
			soundPlayer.play(5, 0);
			playerController.setEffect(newEffect);
			break;

		case 2:
			sprite = assetFactory.getSprite(0);
			soundPlayer.play(1, 0);
			// Extra life; the HUD count stays capped at 5.
			++clothesCount;
			pencilIndicator.setCount( clothesCount > 5 ? 5 : clothesCount );
			break;

		case 3:
			sprite = assetFactory.getSprite(2);
			// No sound here; placeClothesPieces plays sound 0 if a free cell is found, and this
			// can finish the level.
			spawnBonusClothes();
			break;

		case 4:
			sprite = assetFactory.getSprite(4);
			soundPlayer.play(2, 0);
			playerController.setEffect(newEffect);
			break;

		case 5:
			sprite = assetFactory.getSprite(3);
			soundPlayer.play(10, 0);
			playerController.setEffect(newEffect);
			break;
		}

		bonusSpriteAnimator.addAnimatedSprite(sprite);

		// Star particles start at the pencil position with their time reset, so each pickup plays
		// the whole effect.
		ParticleSprite semSprite = (ParticleSprite)assetFactory.getStarParticles().copy();
		semSprite.resetTime();
		sceneRoot.addChild( semSprite.getObject() );
		world.addObject( semSprite.getObject());

		semSprite.moveTo(playerController.getPosition());
		semSprite.setListener(new BillboardRecycleListener(this));
		animations.add(semSprite);
	}

	private void setLoadingVisible(boolean visible) {		
		// Views may only be changed on the handler's thread, so calls from the GL or loader
		// threads are posted as a VisibilityTask.
		if (uiHandler.getLooper().getThread().getId() != Thread.currentThread().getId()) {
			uiHandler.post(new VisibilityTask(this, visible));
		} else {			
			if (visible) {
				loadingImage.setVisibility(View.VISIBLE);
				// bringToFront keeps the image over the GL view.
				loadingImage.bringToFront();
			} else {
				loadingImage.setVisibility(View.INVISIBLE);
			}
		}
	}

	final void playLevelMusic() {
		// Nothing plays when music is off; otherwise any earlier player is released first. Even
		// levels use hexahop1 and odd levels hexahop2, so level 3 plays hexahop2.
		if ( settings.musicOn ) {
			if ( music != null ) {
				music.release();
			}
			
			music = MediaPlayer.create(this,  currentLevel%2 == 0 ? R.raw.hexahop1 : R.raw.hexahop2 );			
			music.setLooping(true);
			music.setVolume(0.9f, 0.9f);
			music.start();
		}
	}

	/**
	 * Finds a cell with state 0, marks it 2 and bursts it; if that makes every tile committed, the
	 * level advances.
	 */
	private void spawnBonusClothes() {
		int width = 0;
		int height = 0;

		GridCell[][] grid = levelBuilder.getLevel().grid;
		GridCell cell = null;

		// try a few random cells first, then fall back to a full scan
		for (int k=0; k<8; ++k) {
			width = random.nextInt( grid.length );
			height = random.nextInt( grid[0].length );

			// Null entries are holes in the grid and are skipped; grid[0].length assumes
			// rectangular columns.
			if ( grid[width][height] != null ) {
				if ( grid[width][height].state == 0 ) {
					cell = grid[width][height]; 
					break;
				}
			}
		}

		if ( cell == null ) {			
			// This break leaves only the inner loop, so the scan ends holding the first free cell
			// of the last row index k that has one.
			for (int k=0; k<grid.length; ++k ) {
				for (int j=0; j<grid[0].length; ++j ) {
					if ( grid[k][j] != null ) {
						if ( grid[k][j].state == 0 ) {
							cell = grid[k][j];
							break;
						}
					}
				}
			}
		}

		if ( cell != null ) {
			ArrayList list = new ArrayList();
			levelBuilder.setTileState( cell, 2 );

			list.add(cell);
			placeClothesPieces(list);
			// The level is complete when the committed count equals the tile count.
			boolean levelEnded = levelBuilder.countCommitted() == levelBuilder.getTileCount();

			if ( levelEnded ) {
				advanceLevel();
			}
		}
	}

	/**
	 * Draws one frame without the skybox and with the world still under the overview camera, then
	 * hides the loading image.
	 */
	private void renderFirstFrame() {
		showTutorialIfFirstLevel();
		
		renderLock.lock();
		tickCamera(1);
		frameBuffer.clear();

		world.renderScene(frameBuffer);
		world.draw(frameBuffer);
		for ( Object d : overlays )  {
			if ( ( (Drawable)d ).isVisible())
				( (Drawable)d ).draw(frameBuffer);
		}

		frameBuffer.display();
		renderLock.unlock();

		setLoadingVisible(false);
		if (savedState != null) {
			// startPlayerTurn sets GAME_PLAYING, which is then overridden so a restored game opens
			// in the pause dialog, resuming into play.
			startPlayerTurn();
			gameState = GAME_PAUSE_DIALOG;
			resumeState = GAME_PLAYING;
			uiHandler.post(new GameResetRunnable(this));
			savedState = null;
		} else {
			gameState = GAME_TUTORIAL;
		}

		uiHandler.post(new GameUpdateTask(this));
		// The ad task is posted with a 1000 ms delay.
		uiHandler.postDelayed(new AdLoadTask(this), 1000);
	}

	final LevelConfig loadLevelConfig() {
		// The config file name comes from PencilConfig.levelFiles at currentLevel, under
		// "levels/".
		String tgtPath = String.format("levels/%s", PencilConfig.levelFiles[currentLevel]);
		LevelConfig result = null;
		try {
			InputStream cfgStream = getAssets().open(tgtPath);
			result = LevelConfig.parse(cfgStream);
		} catch(Exception e1) {
			e1.printStackTrace();
		}

		return result;
	}

	/**
	 * Order matters: loadPreferences sets currentLevel and settings, which initHud and
	 * loadLevelConfig then read, and restoreState needs the level built. GAME_LOADED makes the
	 * next frame run renderFirstFrame.
	 */
	final void initGameScene() {
		overlays.clear();
		world = new World();		
		assetFactory = new AssetLoader(this);

		sceneLight = new Light(world);		
		world.setCameraTo(camera);		
		lineRenderer = new LineRenderer( assetFactory.getShader("Line"));

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Line width is 4 density-independent pixels, so 8 px at density 2.
		lineRenderer.setLineWidth(4f*metrics.density );
		camera.setFOV(.8f);

		bonusSpriteAnimator = new SpriteAnimator(viewWidth, viewHeight, pendingEvents, animations, overlays);
		loadPreferences();
		initHud();
		loadSounds();

		levelConfig = loadLevelConfig();
		loadLevel(levelConfig);

		if (savedState != null) {
			restoreState(savedState);
		}

		gameState = GAME_LOADED;
	}

	private void loadPreferences() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		currentLevel = prefs.getInt("SelectedLevel", 0);
		settings = Settings.load(prefs);
		unlockedLevels = prefs.getInt("UnlockedLevels", 0);
	}

	private void loadSounds() {
		// Sounds are addressed by these slot numbers in every play call; slot 7 gets no sound.
		soundPlayer = new SoundManager(2, this);

		soundPlayer.load(0, R.raw.sfx_cloth_explosion);
		soundPlayer.load(1, R.raw.sfx_bonus1);
		soundPlayer.load(2, R.raw.sfx_bonus2);
		soundPlayer.load(3, R.raw.sfx_bonus3);
		soundPlayer.load(4, R.raw.sfx_death);
		soundPlayer.load(5, R.raw.sfx_freeze);
		soundPlayer.load(6, R.raw.sfx_game_over);
		soundPlayer.load(8, R.raw.sfx_level_end2);
		soundPlayer.load(9, R.raw.sfx_pencil);
		soundPlayer.load(10, R.raw.sfx_inverse_start);
		soundPlayer.load(11, R.raw.sfx_inverse_end);
		soundPlayer.load(12, R.raw.sfx_enemy_death);
	}

	private void initHud()
	{
		Bitmap bmp;

		// The four directional sprites are created without being kept; only joystickButton and
		// fireButton are stored.
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.directional_joystick_bottom);
		Sprite.create(bmp, "directional_joystick_bottom", true);

		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.directional_joystick_top);
		Sprite.create(bmp, "directional_joystick_top", true);

		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.directional_joystick_left);
		Sprite.create(bmp, "directional_joystick_left", true);

		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.directional_joystick_right );
		Sprite.create(bmp, "directional_joystick_right", true);

		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.directional_joystick);
		joystickButton = Sprite.create(bmp, "directional_joystick", true);

		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.fire_btn);
		fireButton = Sprite.create(bmp, "fire_btn", true);

		int margin =  (int) getResources().getDimension(R.dimen.joy_margin);
		int jx, jy;
		int tpx1, tpx2, tpy1, tpy2;
		int fx, fy;

		// the touch panel covers the screen side opposite to the joystick
		if (settings.joyOnLeft) {
			jx = margin;
			jy = (viewHeight - margin) - joystickButton.getHeight();

			// With the joystick on the left the panel starts at half the width or just past the
			// joystick, whichever is further right: width 1280, margin 20 and joystick 200 give
			// max(220, 640) = 640.
			tpx1 = Math.max( (margin + joystickButton.getWidth()), viewWidth/2);
			tpx2 = viewWidth; 
			tpy1 = 0;
			tpy2 = viewHeight;

			fx = viewWidth - 3*margin - fireButton.getWidth();
			fy = viewHeight - 3*margin - fireButton.getHeight();
		} else {
			jx = (viewWidth - margin) - joystickButton.getWidth();
			jy = (viewHeight - margin) - joystickButton.getHeight();

			tpx1 = 0;
			// Mirrored case: the same numbers give max(1060, 640) = 1060, so the panel ends at the
			// joystick's left edge.
			tpx2 = Math.max( (viewWidth - (margin + joystickButton.getWidth())), viewWidth/2); 
			tpy1 = 0;
			tpy2 = viewHeight;				

			// The fire button sits 3 margins in from the side opposite the joystick.
			fx = 3*margin;
			fy = viewHeight - 3*margin - fireButton.getHeight();
		}

		fireButton.setVisible(false);
		fireButton.setPosition(fx, fy);
		overlays.add(fireButton);

		joystickButton.setPosition(jx, jy);
		joystickButton.setVisible(false);
		overlays.add(joystickButton);

		float joySize = joystickButton.getWidth()/2f; 
		float deadZone = joySize*0.2f;
		// The detector is centred on the joystick sprite with radius half its width and a dead
		// zone of 20% of that: width 200 gives radius 100 and dead zone 20.
		joystickController = new SwipeDetector( jx + joySize, jy + joySize, deadZone, joySize );
		touchPanel = new TouchRegion(tpx1, tpy1, tpx2, tpy2);		
		touchPanel.setListener(new SwitchListener(this));

		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.minusbtn);
		minusButton = Sprite.create(bmp, "minus_btn", true);		
		// Minus sits bottom right on both joystick sides, and plus sits directly above it;
		// advanceLevel shows both.
		int ux = (viewWidth - margin) - minusButton.getWidth();
		int uy = (viewHeight - margin) - minusButton.getHeight();
		minusButton.setPosition( ux, uy );
		overlays.add(minusButton);
		minusButton.setListener(new ContactListener(this));

		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.plusbtn);
		plusButton = Sprite.create(bmp, "plus_btn", true);
		ux = (viewWidth - margin) - plusButton.getWidth();
		uy = (int)minusButton.getPosition().y - plusButton.getHeight();
		plusButton.setPosition( ux, uy );
		overlays.add(plusButton);
		plusButton.setListener(new CollisionListener(this));

		Texture dtx = TextureManager.getInstance().getTexture("cyfry_tx");		
		// Sizes scale against an 800 px tall reference. On a 1600 px screen the scale is 2 and
		// countdownMargin is 4.
		float scale = viewHeight / 800f;
		countdownMargin = (int)(32f * scale/16f);
		countdownFont = new DigitFont(dtx, 22, 32, scale);	 
		countdownFont.setAlpha(255);

		// The pencil icon scales from 64 px to the pencil_icon_size dimension, so 48 px gives
		// 0.75.
		scale = getResources().getDimension(R.dimen.pencil_icon_size) / 64.0f;
		Sprite ps = new Sprite(64, 64, 64, 64, "pencil_ico_tx" );
		ps.setScale(scale, scale, scale);
		pencilIndicator = new BrushStrokeRenderer(ps, 1, viewWidth, 0);
		pencilIndicator.setCount( clothesCount );
		overlays.add( pencilIndicator );

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// deadZone is reused for the drag gesture: at density 2 it becomes 0.003 and minSize 2.
		deadZone = 0.006f * (1.0f/metrics.density);
		float minSize = 1f/metrics.density * 4f;

		gestureDetector = new DragDetector();
		gestureDetector.setListener(new DragListener(this, deadZone, minSize));
	}

	/**
	 * Records the next level but keeps the finished scene: everything moving is hidden, level
	 * objects switch to Phong, the camera returns to the overview, and a 35 s countdown begins
	 * under renderLock.
	 */
	final void advanceLevel() {
		soundPlayer.play(8, 0);
		renderLock.lock();
		++currentLevel;		
		
		// unlockedLevels is raised before the wrap, so after the last of 10 files it becomes 10
		// while currentLevel returns to 0.
		if (currentLevel > unlockedLevels) {
			unlockedLevels = currentLevel;
		}
		
		if ( currentLevel >= PencilConfig.levelFiles.length ) {
			currentLevel = 0;
		}
		// Both preference values are committed before the scene changes.
		savePreferences();

		for (Actor e : (ArrayList<Actor>) gameEntities) {
			e.setVisible(false);
		}
		playerController.setVisible(false);
		
		for ( Object o : decoObjects) {
			((Object3D)o).setVisibility(false);
		}		
		lineRenderer.setVisible(false);

		for ( Object3D o : (ArrayList<Object3D>)levelObjects ) {
			o.setShader( assetFactory.getShader("Phong")); 
		}

		sceneRoot.setScale(levelConfig.startScale);		
		sceneRoot.getWorldTransformation(worldTransform);
		camera.setZoom(levelConfig.startScale);
		camera.setPivot(levelConfig.pivot);
		camera.resetYaw();
		camera.setRadius(levelConfig.previewDistance);
		camera.setTransform(worldTransform);
		camera.setMode(0);
		camera.updateCamera();		
		// Each ambient component is cast to int and then divided by 3, so 200.0 becomes 66.
		world.setAmbientLight( (int)levelConfig.ambient.x/3, (int)levelConfig.ambient.y/3, (int)levelConfig.ambient.z/3 );

		gameState = GAME_WAITING;
		timerTicks = 35000; 

		// In the waiting state the joystick drives directionHandler instead of the pencil.
		joystickController.setListener(directionHandler);
		plusButton.setVisible(true);
		minusButton.setVisible(true);

		joystickButton.setVisible(false);
		fireButton.setVisible(false);
		renderLock.unlock();
	}

	/**
	 * Tears down the previous level; on the first load sceneRoot is still null, so only the lists
	 * and world are cleared.
	 */
	private void clearLevel() {
		if ( skyBox != null ) {
			skyBox.dispose();
		}
		
		animations.clear();
		world.removeAllObjects();
		// Textures are unloaded against the current frameBuffer.
		textureLoader.unloadAll(frameBuffer);		
		lineRenderer.clear();		
		gameEntities.clear();

		plusButton.setVisible(false);
		minusButton.setVisible(false);

		if(sceneRoot != null) {
			// The old root is cleared and the line renderer rebuilt before loadLevel makes a new
			// root.
			sceneRoot.clearObject();			
			lineRenderer.rebuild();			
		}
	}

	/**
	 * Switches from the overview camera to the play camera. The camera is placed normalDistance
	 * along the pen's direction and looks back at the pen, both in world space.
	 */
	private void startPlayerTurn() {
		renderLock.lock();
		joystickController.setListener(joystickListener);
		lineRenderer.setVisible(true);

		sceneRoot.setScale(levelConfig.defaultScale);		
		sceneRoot.getWorldTransformation(worldTransform);
		camera.setTransform(worldTransform);
		camera.setRadius(levelConfig.normalDistance);

		PenPose pose = playerController.getCursor().getFrom();
		SimpleVector pos = new SimpleVector(pose.position);
		// Example: pose at (1,0,0) with normal (0,0,1) and normalDistance 3 gives (1,0,3) before
		// the world transform.
		pos.x += pose.normal.x * levelConfig.normalDistance;
		pos.y += pose.normal.y * levelConfig.normalDistance;
		pos.z += pose.normal.z * levelConfig.normalDistance;		
		pos.matMul(worldTransform);		

		camera.setPosition(pos);
		camera.setSmoothedPos(pos);
		// pos is reused to aim the camera at the pose itself in world space.
		pos.set(pose.position);
		pos.matMul(worldTransform); 
		camera.lookAt(pos);	

		playerController.setVisible(true);
		playerController.updateTransform();
		for (Actor e : (ArrayList<Actor>) gameEntities) {
			e.setVisible(true);
		}

		gameState = GAME_PLAYING;
		joystickButton.setVisible(true);
		fireButton.setVisible(true);
		renderLock.unlock();
	}

	/**
	 * Added after glView, so in the RelativeLayout it draws above the GL surface and covers the
	 * whole screen.
	 */
	private void showLoadingImage() {
		loadingImage = new ImageView(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		rootLayout.addView(loadingImage, layoutParams);

		loadingImage.setImageResource(R.drawable.loading_scrn);
		loadingImage.setScaleType(ImageView.ScaleType.CENTER_CROP);		
	}

	final void releaseMusic() {
		if ( music != null ) {
			music.release();
			music = null;
		}	
	}

	final void restartGame() {		
		// GAME_STARTING makes onDrawFrame skip frames and onSurfaceChanged return early while
		// InitTask runs on its own thread.
		releaseMusic();
		gameState = GAME_STARTING;
		setLoadingVisible(true);
		new Thread (new InitTask(this)).start();
	}

	private void showGameOver() {
		uiHandler.post(new ResultScreenRunnable(this));
		Bitmap bmp = SpriteUtils.loadBitmap("textures/game_over_tx.png", this);
		Sprite spr = Sprite.create(bmp, "game_over_tx", true);

		float scale;
		if (viewWidth < viewHeight) {
			// The sprite is scaled to 90% of the shorter screen side: width 720 with a 512 px
			// sprite gives 1.265625.
			scale = (0.9f*viewWidth)/spr.getWidth();
		} else {
			scale = (0.9f*viewHeight)/spr.getHeight();
		}
		spr.setScale(scale, scale, 1.0f);
		spr.setPosition( (viewWidth - spr.getWidth())/2, (viewHeight - spr.getHeight())/2 );
		overlays.add(spr);
		soundPlayer.play(6, 0);
		// After 4 s on GAME_OVER_SCREEN, onDrawFrame posts FinishActivityRunnable.
		timerTicks = 4*1000;
		gameState = GAME_OVER_SCREEN;
	}

	/**
	 * Ends GAME_LIFE_LOST: the pencil stops drawing and reappears, selected cells are cleared, and
	 * every non-present actor moves to a pose other than the pencil's.
	 */
	private void resumeFromPause() {
		renderLock.lock();
		playerController.setDrawing(false);
		playerController.setVisible(true);
		levelBuilder.clearSelected();
		scatterActors( playerController.getCursor().getFrom().id );
		gameState = GAME_PLAYING;
		renderLock.unlock();
	}

	final void showPauseDialog() {
		FragmentManager fm = getSupportFragmentManager();
		PauseDialog dlg = PauseDialog.newInstance(this, new GameEventListener(this));
		// The "PAUSE_DLG" tag is what onBackPressed and onStart use to find this dialog again.
		dlg.show(fm, "PAUSE_DLG");
	}

	/**
	 * Only states with a level actually in progress (playing, pause dialog, life lost, game-over
	 * screen) are kept. Any other stored state is dropped so the level starts fresh.
	 */
	private void loadSavedState() {
		// Same file name that onPause writes.
		savedState = StateStorage.load("cut_clothes_state.dat", this);
		if (savedState != null) {
			switch(savedState.moves) {
			case GAME_CREATED:
			case GAME_STARTING:
			case GAME_TUTORIAL:
			case GAME_WAITING:
			case GAME_OVER:
			case GAME_LOADED:
			case GAME_SKIP_AD:
				savedState = null; 
			}
		}
	}

	private GameState buildSaveState() {
		GameState state = new GameState();

		// Saving during the pause dialog stores the state under it, so a reload resumes into that
		// state.
		if (gameState == GAME_PAUSE_DIALOG) {
			state.moves = resumeState;
		} else {
			state.moves = gameState; 
		}
		state.name = levelConfig.levelFile;
		state.score = clothesCount;		 
		state.cloth = playerController.saveState();
		state.images = levelBuilder.getStateGrid();
		state.items = new ArrayList();

		// Only kind 1 walkers are saved; restoreState restores the same kind.
		for (Actor e : (ArrayList<Actor>)gameEntities) {
			switch(e.getKind()) {
			case 1:
				ProgressState progress = ((PathWalker)e).saveState();
				state.items.add(progress);
				break;
			}
		}

		return state;
	}
	
	private void savePreferences () {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);				
		SharedPreferences.Editor editor = prefs.edit();		
		editor.putInt( "SelectedLevel", currentLevel );
		editor.putInt( "UnlockedLevels", unlockedLevels );		
		// commit writes synchronously, so the values are stored before the scene changes.
		editor.commit();
	}

	/**
	 * Linear search by walker index; the match is removed from src and the method returns at once,
	 * so the iterator is not used after the list changes.
	 */
	PathWalker findWalker(int itemIndex, LinkedList src) {
		for (Iterator i = src.iterator(); i.hasNext();) {
			PathWalker walker = (PathWalker) i.next();
			if (walker.getIndex() == itemIndex) {
				src.remove(walker);
				return walker;
			}
		}

		return null;
	}

	@Override
	public void onBackPressed() 
	{
		// During the interstitial, back is consumed only when Chartboost reports it handled it;
		// otherwise the remaining branches run.
		if ( gameState == GAME_SKIP_AD && Chartboost.onBackPressed() )
		{			
			return; 
		} 
		else if ( gameState == GAME_PLAYING || gameState == GAME_TUTORIAL ) {
			resumeState = gameState;
			gameState = GAME_PAUSE_DIALOG;
			showPauseDialog();			
		} 
		else if( gameState == GAME_PAUSE_DIALOG ) {
			// The clock is reset so the first frame after the dialog does not count the paused
			// time.
			lastFrameTime = SystemClock.elapsedRealtime();
			gameState = resumeState;
			Fragment dlg = getSupportFragmentManager().findFragmentByTag("PAUSE_DLG");
			if ( dlg != null ) {
				( (PauseDialog)dlg ).resume();
			}
		} else {
			// In any other state back falls through to the default activity handling.
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initChartboostAndAds();		
		// A saved game is read only when the activity is being recreated with a bundle; onRestart
		// reads it otherwise.
		if (savedInstanceState != null) {
			loadSavedState();
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		renderLock = ( (CutClothesApp)getApplication() ).lock;
		uiHandler = new Handler();

		overlays = new ArrayList();
		decoObjects = new ArrayList();
		camera = new FollowCamera();		
		textureLoader = new TextureLoader(this);
		worldTransform = new Matrix();

		gameEntities = new ArrayList();
		animations = new TickerList();
		pendingEvents = new ArrayList();		
		levelObjects = new ArrayList();		

		glView = new GLSurfaceView(this);
		// An OpenGL ES 2.0 context, as required for the shaders used by AssetLoader.
		glView.setEGLContextClientVersion(2);
		glView.setEGLConfigChooser(true);
		glView.setRenderer(this);

		rootLayout = new RelativeLayout(this);
		rootLayout.addView( glView );
		showLoadingImage();
		setContentView( rootLayout );
		setLoadingVisible(true);

		// GAME_CREATED lets the first onSurfaceChanged pass its GAME_STARTING check.
		gameState = GAME_CREATED;
		clothesCount = 2;		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Chartboost.onDestroy(this);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// While loading or showing the interstitial no frame is drawn.
		if (gameState == GAME_STARTING || gameState == GAME_SKIP_AD) {
			return;
		}

		if ( gameState == GAME_LOADED )
		{
			renderFirstFrame();
		} 
		else if ( gameState == GAME_PAUSE_DIALOG )
		{			
			// Paused frames draw the scene under the lock but advance nothing and skip the
			// overlays.
			renderLock.lock();
			frameBuffer.clear();
			skyBox.render(world, frameBuffer);
			world.renderScene(frameBuffer);
			world.draw(frameBuffer);
			frameBuffer.display();
			renderLock.unlock();
		}
		else
		{
			long now = SystemClock.elapsedRealtime();
			// Example: 4 ms since the last frame sleeps 6 ms and uses 10; a 250 ms gap uses 100.
			long delta = now - lastFrameTime;
			// keep frames at least 10 ms apart and cap the step at 100 ms
			if (delta < 10) {
				SystemClock.sleep(10 - delta);
				delta = 10;
			}
			if (delta > 100) {
				delta = 100;
			}

			renderLock.lock();
			// lastFrameTime is written under renderLock here and in onSurfaceChanged.
			lastFrameTime = now;
			updateAnimations(delta);

			switch (gameState) {

			case GAME_WAITING:
			case GAME_TUTORIAL:
				tickCamera(delta);				
				break;

			case GAME_PLAYING:
				updatePlay((int)delta);
				break;

			case GAME_OVER:
				timerTicks -= delta;
				if (timerTicks <= 0) {
					showGameOver();
				}
				break;

			case GAME_OVER_SCREEN:
				timerTicks -= delta;
				if (timerTicks <= 0) {
					uiHandler.post(new FinishActivityRunnable(this));
				}
				break;

			case GAME_LIFE_LOST:
				// Only counts down; onTouchEvent resumes play once this reaches zero.
				timerTicks -= delta;
				break;
			}

			frameBuffer.clear();

			skyBox.render(world, frameBuffer);
			world.renderScene(frameBuffer);
			world.draw(frameBuffer);

			for ( Object d : overlays )  {
				if ( ( (Drawable)d ).isVisible())
					( (Drawable)d ).draw(frameBuffer);
			}

			if (gameState == GAME_WAITING) {				
				// The countdown shows whole seconds: 35000 ms draws "00:35", and the decrement
				// follows the drawing.
				countdownFont.drawText(String.format("00:%02d", timerTicks/1000), countdownMargin, countdownMargin, frameBuffer );
				timerTicks -= delta;
				if (timerTicks < 0) {
					frameBuffer.display();
					// This branch returns early, so it must unlock here; the unlock at the end is
					// never reached.
					renderLock.unlock();
					// GAME_SKIP_AD stops further frames until other code changes the state.
					gameState = GAME_SKIP_AD;
					Log.i("CutTheClothes", "Show Chartboost interstitial");
					interstitialShown = false;
					uiHandler.post(new ResultScreenRunnable(this));
					Chartboost.showInterstitial("Default");
					return;
				}
			}

			frameBuffer.display();
			renderLock.unlock();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Chartboost.onPause(this);
		glView.onPause();
		// During the interstitial only the selected level is stored; any full save is skipped.
		if ( gameState == GAME_SKIP_AD ) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();

			editor.putInt( "SelectedLevel", currentLevel );
			editor.commit();
		}
		else if (gameState != GAME_STARTING && gameState != GAME_WAITING)
		{
			try {
				GameState state = buildSaveState();
				StateStorage.save(state, "cut_clothes_state.dat", this);
			} catch (Exception e) {}
		}		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Under the lock, animations, pending events and overlays are cleared and any saved game
		// is read again.
		renderLock.lock();

		animations.clear();
		pendingEvents.clear();
		overlays.clear();
		loadSavedState();
		renderLock.unlock();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Chartboost.onResume(this);
		glView.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Chartboost.onStart(this);
		// A pause dialog kept by the fragment manager is told to resume.
		Fragment dlg = getSupportFragmentManager().findFragmentByTag("PAUSE_DLG");
		if ( dlg != null ) {
			( (PauseDialog)dlg ).resume();
		}

		setLoadingVisible(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Chartboost.onStop(this);

		// The sound manager is released and set to null; onStop also releases the music player.
		if ( soundPlayer != null ) {
			soundPlayer.release();
			soundPlayer = null;
		}
		
		if (music != null)
			music.release();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// While a load is running, further surface changes are ignored.
		if (gameState == GAME_STARTING) {
			return;
		}

		// Marking the state first makes onDrawFrame skip frames until the loader finishes.
		gameState = GAME_STARTING;

		Config.useVBO = false;
		Texture.defaultToMipmapping(false);
		Config.glTransparencyMul = 0.0039f;

		// Textures are unloaded against the old frame buffer before it is disposed.
		if (frameBuffer != null) {
			textureLoader.unloadAll(frameBuffer);
			frameBuffer.dispose();
		}

		TextureManager.getInstance().flush();
		frameBuffer = new FrameBuffer(width, height);
		// These sizes feed the HUD layout, the camera aspect adjustment in loadLevel and the
		// game-over sprite.
		viewWidth = width;
		viewHeight = height;

		renderLock.lock();
		// Reset under the lock, as in onDrawFrame, so the first frame after loading does not see
		// the load time as its delta.
		lastFrameTime = SystemClock.elapsedRealtime();
		renderLock.unlock();
		
		new Thread( new GameStartRunnable(this) ).start();
	} 

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the pause dialog is up (GAME_PAUSE_DIALOG), no game input is dispatched.
		if ( gameState ==  GAME_PAUSE_DIALOG ) {
			return super.onTouchEvent(event);
		}

		// Input is routed by state: the joystick and touch panel in play, drag and zoom buttons on
		// the waiting screen, any press to leave the tutorial, and a press after the timer to
		// leave GAME_LIFE_LOST.
		switch (gameState) {
		case GAME_PLAYING:
			dispatchTouch(event);
			break;

		case GAME_WAITING:
			gestureDetector.onTouchEvent(event);
			plusButton.onTouchEvent(event);
			minusButton.onTouchEvent(event);
			break;

		case GAME_TUTORIAL:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startPlayerTurn();
			}
			break;

		case GAME_LIFE_LOST:
			if (event.getAction() == MotionEvent.ACTION_DOWN && timerTicks <= 0) {
				resumeFromPause();				
			}
			break;
		}

		// The event is always passed on to the activity's default handling as well.
		return super.onTouchEvent(event);
	}	
}
