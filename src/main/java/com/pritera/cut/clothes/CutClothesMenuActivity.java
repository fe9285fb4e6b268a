/*
 * Runs the launch menu. onCreate sets up the ad SDKs, a GLES 2 view under a full-screen loading
 * image, and the start counter for the rate prompt. Each surface change starts a thread in which
 * setupScene rebuilds the world, carousel and sliding buttons under the application's render lock;
 * onDrawFrame takes the same lock. Touches reach the buttons or the carousel only while menu.state
 * is 0. Choosing a level stores it and plays the buttons in reverse; onReverseFinished then starts
 * the game and sets playRequested, which onRestart checks when the menu returns.
 */
package com.pritera.cut.clothes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.zr.sprite.Sprite;
import com.zr.sprite.SpriteUtils;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The launcher: a carousel of the levels and the Options and More apps buttons, which slide in
 * when the scene is built and out when a level is chosen.
 */
public class CutClothesMenuActivity extends FragmentActivity implements GLSurfaceView.Renderer, TransformListener {

	/**
	 * Entry ids handed to buttons.addEntry and returned by buttons.hitTest; onTouchEvent uses -1
	 * when an action is not a press.
	 */
	private static final int OPTIONS_BUTTON = 1, MORE_APPS_BUTTON = 2;

	/**
	 * 0 lets touches through; the Options and More apps paths set 1 before anything else so the
	 * menu ignores touches while they are up.
	 */
	MenuState menu = new MenuState();
	Handler uiHandler;
	boolean adLoaded;
	/**
	 * Set only once a level's game is started; onRestart posts the interstitial runnable while it
	 * is true.
	 */
	boolean playRequested;
	InterstitialAd interstitialAd;
	MediaPlayer music;
	ImageView loadingView;

	private GLSurfaceView glView;
	/**
	 * Taken from the application object; setupScene holds it for the whole rebuild and onDrawFrame
	 * for each frame, so a frame never runs against a world that is half built.
	 */
	private ReentrantLock renderLock;
	private Settings settings;
	private FrameBuffer frameBuffer;
	private int viewWidth, viewHeight;
	/**
	 * elapsedRealtime of the previous frame, used to turn wall time into each frame's delta.
	 */
	private long lastFrameTime;
	private World world;
	private Carousel carousel;
	private FrameTimeline buttons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.onCreate(this);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
		interstitialAd.setAdListener(new AdListenerAdapter(this));

		renderLock = ((CutClothesApp) getApplication()).lock;
		uiHandler = new Handler();

		glView = new GLSurfaceView(this);
		// The GLES version must be chosen before setRenderer, which starts the GL thread.
		glView.setEGLContextClientVersion(2);
		glView.setRenderer(this);

		RelativeLayout rootLayout = new RelativeLayout(this);
		rootLayout.addView(glView);
		loadingView = new ImageView(this);
		loadingView.setImageResource(R.drawable.loading_scrn);
		loadingView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Added after the GL view, so it covers the view at full size.
		rootLayout.addView(loadingView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(rootLayout);

		// Every start is counted; after five starts without a rating the prompt is shown.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		settings = Settings.load(prefs);
		// Stored first and committed at once; a stored 3 becomes 4 with no prompt, and the next
		// start makes 5, which posts the prompt.
		int runs = prefs.getInt("RunTimesCount", 0) + 1;
		prefs.edit().putInt("RunTimesCount", runs).commit();
		if (runs >= 5 && !prefs.getBoolean("WasRated", false)) {
			// Posted rather than run, so the prompt waits until onCreate has finished and the
			// activity can show fragments.
			uiHandler.post(new MenuUpdateRunnable(this));
		}
	}

	/**
	 * Runs off the UI thread after each surface change: builds the carousel of levels, the
	 * sliding buttons, then hides the loading image and starts the music.
	 */
	final void setupScene() {
		// Read before the lock is taken; with no stored value only level 0 is enabled.
		int unlocked = PreferenceManager.getDefaultSharedPreferences(this).getInt("UnlockedLevels", 0);
		renderLock.lock();
		world = new World();
		// The locked texture must exist before the carousel is built with its name.
		createTexture("locked_icon");
		carousel = new Carousel(10f, 10f, 2f, 20f, PencilConfig.levelIcons.length, "locked_icon");
		for (int i = 0; i < PencilConfig.levelIcons.length; i++) {
			createTexture(PencilConfig.levelIcons[i]);
			carousel.addItem(PencilConfig.levelIcons[i], i);
		}
		carousel.addToWorld(world);
		for (int i = 0; i < PencilConfig.levelIcons.length; i++) {
			// An index is enabled when it is at most the unlocked count, so a stored 2 enables
			// levels 0, 1 and 2.
			carousel.setItemEnabled(i, i <= unlocked);
		}
		carousel.setListener(new ValueChangeListener(this));
		carousel.setVisible(true);

		buttons = new FrameTimeline();
		int sequence = buttons.addSequence();
		Sprite options = createTexture("options_btn");
		Sprite moreApps = createTexture("more_apps_btn");
		// With a 480-pixel view the margin is 24; a 64-pixel-high sprite then sits at y 304 for
		// Options and y 392 for More apps, one button and one margin apart, with More apps on the
		// bottom.
		int margin = viewHeight / 20;
		buttons.addEntry(options, margin, viewHeight - 2 * (options.getHeight() + margin), sequence, OPTIONS_BUTTON);
		buttons.addEntry(moreApps, margin, viewHeight - (moreApps.getHeight() + margin), sequence, MORE_APPS_BUTTON);
		buttons.layout(500, 0);
		buttons.setCallback(this);
		// Selected only after both entries and the callback are in place.
		buttons.selectSequence(sequence);
		// Reset here so the first frame's delta leaves out the time spent loading textures.
		lastFrameTime = SystemClock.elapsedRealtime();
		renderLock.unlock();

		// Both run after the lock is released; the ad call posts its work to the UI thread because
		// this method runs on another thread.
		setAdVisibility(false);
		playMusic();
	}

	private Sprite createTexture(String name) {
		// Loads textures/<name>.png and registers the sprite under the same name; the returned
		// sprite is used for sizes in setupScene.
		return Sprite.create(SpriteUtils.loadBitmap("textures/" + name + ".png", this), name, true);
	}

	final void selectLevel(int level) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// Committed synchronously before the slide-out starts, so the game activity that
		// onReverseFinished starts reads the new level.
		editor.putInt("SelectedLevel", level);
		editor.commit();
		buttons.playReverse();
	}

	@Override
	public void onForwardFinished(FrameTimeline timeline) {
	}

	/**
	 * The buttons have slid out after a level was chosen: the game starts, and an interstitial is
	 * due when the menu comes back.
	 */
	@Override
	public void onReverseFinished(FrameTimeline timeline) {
		playRequested = true;
		startActivity(new Intent(this, CutClothesGameActivity.class));
	}

	final void showRateDialog() {
		RateDialog.newInstance(this, new RateDialogListener(this)).show(getSupportFragmentManager(), "RATE_DLG");
	}

	final void playMusic() {
		if (settings.musicOn) {
			// Any current player is released first, so repeated calls leave one looping player.
			// With music off, nothing happens here.
			releaseMusic();
			music = MediaPlayer.create(this, R.raw.hexahop1);
			music.setLooping(true);
			music.start();
		}
	}

	final void releaseMusic() {
		if (music != null) {
			music.release();
			// Cleared so later calls and checks see no player, and a second call does nothing.
			music = null;
		}
	}

	final void requestInterstitial() {
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	final void setAdVisibility(boolean visible) {
		uiHandler.post(new AdVisibilityRunnable(this, visible));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// buttons is null until the first setupScene, so touches that come before it are dropped.
		if (menu.state == 0 && buttons != null) {
			// Only a press is hit-tested; moves, lifts and presses that miss both buttons fall
			// through to the carousel.
			int button = event.getAction() == MotionEvent.ACTION_DOWN ? buttons.hitTest((int) event.getX(), (int) event.getY()) : -1;
			if (button == OPTIONS_BUTTON) {
				menu.setState(1);
				OptionsDialog.newInstance(this, settings, new SettingsLoadCallback(this)).show(getSupportFragmentManager(), "OPTIONS_DLG");
			} else if (button == MORE_APPS_BUTTON) {
				menu.setState(1);
				// The player is released before More apps opens, so the menu's music stops while
				// it is up.
				releaseMusic();
				uiHandler.post(new ShowMoreAppsRunnable(this));
			} else {
				carousel.onTouch(event);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		// Chartboost gets the back press first and may consume it, for example to close its own
		// view.
		if (!Chartboost.onBackPressed()) {
			super.onBackPressed();
		}
	}

	/**
	 * The game activity sets its own Chartboost delegate, so the menu's is set again at each start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Chartboost.setDelegate(new ChartboostAdapter(this));
		Chartboost.onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (playRequested) {
			// Posted so the interstitial is handled after the restart has finished.
			uiHandler.post(new InterstitialShowRunnable(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Chartboost.onResume(this);
		glView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Chartboost.onPause(this);
		glView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Chartboost.onStop(this);
		releaseMusic();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Chartboost.onDestroy(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (frameBuffer != null) {
			// Each resize drops the old buffer before a new one is made at the new size.
			frameBuffer.dispose();
		}
		frameBuffer = new FrameBuffer(width, height);
		viewWidth = width;
		viewHeight = height;
		// A new thread for each change rebuilds the whole scene, so the GL thread keeps drawing,
		// or waiting on the lock, while textures load.
		new Thread(new MenuRefreshRunnable(this)).start();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		renderLock.lock();
		// world stays null until the first setupScene, so earlier frames draw nothing.
		if (world != null) {
			long now = SystemClock.elapsedRealtime();
			// The delta is in milliseconds since the last frame; the carousel spin and the button
			// slide both advance by it.
			int delta = (int) (now - lastFrameTime);
			lastFrameTime = now;
			carousel.spin(delta);
			buttons.update(delta);
			// The 3D scene is drawn first and the buttons over it, then the frame is shown.
			frameBuffer.clear();
			world.renderScene(frameBuffer);
			world.draw(frameBuffer);
			buttons.draw(frameBuffer);
			frameBuffer.display();
		}
		renderLock.unlock();
	}
}
