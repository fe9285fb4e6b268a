/*
 * A textured rectangle blitted onto a jPCT FrameBuffer that also serves as an animation target and
 * a touch button. Animators move, scale and fade it through the Transformable methods. setScale
 * resizes from the base size, and setPosition caches the right and bottom edges that contains uses
 * for hit tests. onTouchEvent captures one pointer at a time and reports press and release changes
 * to the TouchListener. The sprite's own animator runs sequences added with addFrame and chosen
 * with setFrameActive, and update advances it.
 */
package com.zr.sprite;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.zr.animation.Animator;
import com.zr.animation.FinishListener;
import com.zr.animation.Sequence;
import com.zr.animation.Transformable;

import java.util.ArrayList;

public class Sprite implements Transformable, Drawable {

	protected Texture texture;
	protected int x, y, width, height, textureWidth, textureHeight, alpha;
	private float scaleX, scaleY, baseWidth, baseHeight;
	/**
	 * setPosition derives right and bottom from position and size; only contains reads them.
	 */
	private int right, bottom, textureX, textureY;

	private boolean visible;
	private String texturePath;

	private boolean pressed;
	/**
	 * Id of the captured pointer, or -1 when no pointer is tracked.
	 */
	private int activePointer = -1;
	private TouchListener listener;
	private ArrayList sequences;
	private Animator animator;

	public Sprite(int width, int height, int textureWidth, int textureHeight, Texture texture, String textureName) {
		this.x = 0;
		this.bottom = height;
		this.right = width;
		this.y = 0;
		this.width = width;
		this.height = height;
		this.baseWidth = width;
		this.baseHeight = height;
		this.textureWidth = textureWidth;
		this.textureHeight = textureHeight;
		this.textureX = 0;
		this.textureY = 0;
		this.scaleX = 1.0f;
		this.scaleY = 1.0f;
		this.visible = true;
		this.alpha = 255;
		this.texturePath = textureName;
		this.texture = texture;
		this.pressed = false;
		this.animator = new Animator();
		animator.setTarget(this);
		this.sequences = new ArrayList();
	}
	
	/**
	 * Looks the texture up by name in the shared TextureManager instead of receiving one.
	 */
	public Sprite(int width, int height, int textureWidth, int textureHeight, String textureName) {
		this.texture = TextureManager.getInstance().getTexture(textureName);
		this.x = 0;
		this.bottom = height;
		this.right = width;
		this.y = 0;
		this.width = width;
		this.height = height;
		this.baseWidth = width;
		this.baseHeight = height;
		this.textureX = 0;
		this.textureY = 0;
		this.textureWidth = textureWidth;
		this.textureHeight = textureHeight;
		this.scaleX = 1.0f;
		this.scaleY = 1.0f;
		this.visible = true;
		this.alpha = 255;
		this.texturePath = textureName;
		this.pressed = false;
		this.animator = new Animator();
		animator.setTarget(this);
		this.sequences = new ArrayList();
	}
	
	/**
	 * Returns the smallest power of two not below n: 100 gives 128, 128 stays 128, and any n of 1
	 * or less gives 1.
	 */
	public static int nextPowerOfTwo(int n) {
		int r = 1;
		while (r < n) {
			r <<= 1;
		}
		return r;
	}

	public static Sprite create(Bitmap bitmap, String name, boolean filter) {

		// The bitmap is stretched to power-of-two sides for the texture, while the sprite keeps
		// the original size on screen and reads the whole texture as its source. A 100x40 bitmap
		// becomes a 128x64 texture drawn at 100x40.
		int w = nextPowerOfTwo(bitmap.getWidth());
		int h = nextPowerOfTwo(bitmap.getHeight());

		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, filter);
		Texture tex = new Texture(scaled, true);
		tex.setFiltering(filter);
		// A texture already registered under this name is replaced, so the name maps to the newest
		// bitmap.
		if (!TextureManager.getInstance().containsTexture(name)) {
			TextureManager.getInstance().addTexture(name, tex);
		} else {
			TextureManager.getInstance().replaceTexture(name, tex);
		}
		return new Sprite(bitmap.getWidth(), bitmap.getHeight(), w, h, tex, name);
	}
	
	/**
	 * A captured pointer stays captured while it moves; pressed follows whether it is inside,
	 * firing onPressed on entering and onReleased on leaving.
	 */
	private void onMove(MotionEvent ev){
		for (int i = 0; i < ev.getPointerCount(); i++) {
			if (ev.getPointerId(i) == activePointer) {
				if (contains((int) ev.getX(i), (int) ev.getY(i))) {
					if (!pressed) {
						pressed = true;
						if (listener != null) {
							listener.onPressed(this);
						}
					}
				} else if (pressed) {
					pressed = false;
					if (listener != null) {
						listener.onReleased(this);
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Captures the first pointer, by index, that lies inside the bounds; if none does, the sprite
	 * stays untracked.
	 */
	private void onDown(MotionEvent ev){
		for (int i = 0; i < ev.getPointerCount(); i++) {				
			if (contains((int)ev.getX(i), (int)ev.getY(i))){				
				activePointer = ev.getPointerId(i);				
				pressed = true;
				if (listener != null){
					listener.onPressed(this);
				}
				break;
			}
		}
	}

	public int getWidth() {
		return width;
	}

	@Override
	public void offsetPosition(float dx, float dy, float dz) {
		// always throws ArithmeticException
		int ddd = 0 / 0;
		
	}

	@Override
	public void rotateAround(float angle, float x, float y, float z) {

	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		this.right = width + x;
		this.bottom = height + y;
	}

	public void setFrameActive(int frame, boolean loop) {
		animator.setSequence((Sequence) sequences.get(frame));
		animator.setLooping(loop);
	}

	public void onTouchEvent(MotionEvent ev) {
		if (visible){
			int action = 0;
			try{
				action = ev.getActionMasked();
			}catch(Throwable th){
				// Falls back to the raw action when getActionMasked throws.
				action = ev.getAction();
			}
			
			switch (action) {
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					// Down and move share this path, so a finger sliding onto an untracked sprite
					// presses it just as touching down on it would.
					if (activePointer == -1){
						onDown(ev);
					}else{
						onMove(ev);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// onReleased is called here whether or not pressed was still set.
					if (activePointer != -1){
						activePointer = -1;
						pressed = false;
						if (listener != null) {
							listener.onReleased(this);
						}						
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Only lifting the captured pointer releases the sprite; other fingers lifting
					// are ignored.
					int pointerIndex = ev.getActionIndex();
					if (ev.getPointerId(pointerIndex) == activePointer) {
						pressed = false;
						activePointer = -1;
						if (listener != null) {
							listener.onReleased(this);
						}
					}
					break;
			}
		}
	}

	@Override
	public void draw(FrameBuffer buffer) {
		if (visible){
			// The source is the whole textureWidth x textureHeight region, stretched to the
			// current width and height.
			buffer.blit(texture, textureX, textureY, x, y, textureWidth, textureHeight, width, height, alpha, false, null);
		}
	}

	@Override
	public void moveTo(SimpleVector newPosition) {
		setPosition((int) newPosition.x, (int) newPosition.y);
	}

	public void addFrame(Sequence track) {
		sequences.add(track);
	}

	public void setEndListener(FinishListener listener) {
		animator.setEndListener(listener);
	}

	public void setListener(TouchListener listener) {
		this.listener = listener;
	}

	public void setTexture(String texture) {
		this.texturePath = texture;
		this.texture = TextureManager.getInstance().getTexture(texture);
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void setPosition(float x, float y, float z) {
		setPosition((int) x, (int) y);
	}

	@Override
	public void setTransparency(float x, float y, float z, float trans) {
		// Only trans is used, truncated to an int alpha.
		setAlpha((int) trans);
	}

	@Override
	public void update(int ticks) {
		if (animator != null){
			animator.update(ticks);	
		}
	}

	@Override
	public boolean isVisible() {
		return this.visible;
	}

	@Override
	public Object getTarget() {
		return null;
	}

	@Override
	public void setScale(float sx, float sy, float sz) {
		// Scaling starts from the base size each time rather than compounding, so base width 200
		// with sx 1.3 gives 260. Because x and y are kept, the sprite grows from its top-left
		// corner, and setPosition refreshes right and bottom. The z factor is ignored.
		this.width = (int) (this.baseWidth * sx);
		this.height = (int) (this.baseHeight * sy);
		setPosition(x, y);
	}
	
	public void setAlpha(int alpha){
		this.alpha = alpha;
	}
		
	public int getHeight() {
		return height;
	}

	
	public boolean contains(int x, int y) {
		// Strict comparisons exclude the edges: at x 10 with width 20, only x values 11 to 29 hit.
		return ((x > this.x) && (x < this.right) && (y > this.y) && (y < this.bottom));
	}

	public SimpleVector getPosition() {
		return new SimpleVector(x, y, 0.0f);
	}

	public float getBaseWidth(){
		return baseWidth;
	}
	
	public float getBaseHeight(){
		return baseHeight;
	}
}
