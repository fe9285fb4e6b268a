/*
 * Shows groups of sprites one frame at a time: each entry slides in, grows past full size,
 * settles, holds and then shrinks away, driven by animators that layoutAll builds. addFrame must
 * create a frame before addSprite or addText can add to it. After that, layoutAll builds each
 * entry's Animator, and show registers every animator in the shared render list under the shared
 * lock, playing only frame 0. layoutFrame makes this set the end listener of each frame's last
 * animator, so onFinished advances to the next frame, wrapping to 0, and notifies the
 * FrameListener. draw paints only the current frame's sprites.
 */
package com.zr.sprite;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.zr.animation.Animator;
import com.zr.animation.FinishListener;
import com.zr.animation.Keyframe;
import com.zr.animation.Sequence;
import com.zr.animation.TickerList;
import com.zr.animation.Transformable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

public class AnimationSet implements FinishListener, Drawable {
	
	/**
	 * One FrameList per frame, indexed by the frame argument of addSprite and addText;
	 * currentFrame indexes the one being shown.
	 */
	private ArrayList frames;
	private int currentFrame;
	
	private boolean visible;
	private int textColor;
	private int spacing;
	private int screenWidth;
	private int screenHeight;
	private int pendingFrame;
	private Typeface typeface;
	

	private World world;
	private TickerList renderer;
	private ReentrantLock lock;
	private ArrayList renderList;
	private FrameListener listener;

	public AnimationSet(int screenWidth, int screenHeight, ReentrantLock lock, ArrayList renderList, Typeface typeface, World world) {
		frames = new ArrayList();
		currentFrame = 0;
		this.lock = lock;
		this.renderList = renderList;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.visible = false;
		this.pendingFrame = -1;
		this.textColor = 0xFF9ECCFF;
		// Ticks an entry stays at full size before it starts shrinking; layoutFrame reads it, so
		// setSpacing only affects frames laid out afterwards.
		this.spacing = 9000;
		this.typeface = typeface;
		this.world = world;
	}

	/**
	 * Builds an animator per entry with start times staggered by 200 ticks per index. Entries are
	 * stacked starting at screenHeight / 2 minus half the summed slot heights. For example, 3
	 * entries with a slot height of 48 start at screenHeight / 2 - 72.
	 */
	private void layoutFrame(FrameList frame) {

		// With the default spacing of 9000, entry 2 (delta 400) appears at tick 400, reaches scale
		// 1.3 at 1400, settles at 1.0 by 1800, starts shrinking at 9400, is tiny by 10400 and
		// jumps off screen at 10401.
		int moveTime = spacing;
		int shrinkTime = spacing + 1000;
		int totalWidth = 0;

		for (SpriteEntry se : (ArrayList<SpriteEntry>) frame.items) {
			totalWidth += se.slotHeight;
		}
		int currentY = screenHeight / 2 - totalWidth / 2;
		Animator group = null;
		for (int i = 0; i < frame.items.size(); i++) {

			int currentDelta = i * 200;

			SpriteEntry se = (SpriteEntry) frame.items.get(i);

			Sequence seqMove = new Sequence();

			Keyframe currentKeyframe = new Keyframe(3);
			currentKeyframe.interpolation = 0;
			currentKeyframe.values = new float[] { -se.sprite.getWidth(), currentY, 0.0f };
			currentKeyframe.time = 0;
			seqMove.addPosition(currentKeyframe);

			currentKeyframe = new Keyframe(3);
			currentKeyframe.interpolation = 0;
			// Each x keeps the sprite horizontally centred for the scale keyframe at the same
			// time, because Sprite.setScale grows from the top-left corner: with screenWidth 800
			// and width 200, scale 1.3 gives x = 400 - 130 = 270 and scale 1.0 gives 300.
			currentKeyframe.values = new float[] { screenWidth / 2 - se.sprite.getWidth() * 0.001f / 2.0f, currentY, 0.0f };
			currentKeyframe.time = currentDelta;
			seqMove.addPosition(currentKeyframe);

			currentKeyframe = new Keyframe(3);
			currentKeyframe.interpolation = 3;
			currentKeyframe.values = new float[] { screenWidth / 2 - se.sprite.getWidth() * 1.3f / 2.0f, currentY, 0.0f };
			currentKeyframe.time = currentDelta + 1000;
			seqMove.addPosition(currentKeyframe);

			currentKeyframe = new Keyframe(3);
			currentKeyframe.interpolation = 2;
			currentKeyframe.values = new float[] { screenWidth / 2 - se.sprite.getWidth() / 2, currentY, 0.0f };
			currentKeyframe.time = currentDelta + 1400;
			seqMove.addPosition(currentKeyframe);

			currentKeyframe = new Keyframe(3);
			currentKeyframe.interpolation = 0;
			currentKeyframe.values = new float[] { screenWidth / 2 - se.sprite.getWidth() / 2, currentY, 0.0f };
			currentKeyframe.time = moveTime + currentDelta;
			seqMove.addPosition(currentKeyframe);

			currentKeyframe = new Keyframe(3);
			currentKeyframe.interpolation = 3;
			currentKeyframe.values = new float[] { screenWidth / 2 - se.sprite.getWidth() * 0.001f / 2.0f, currentY, 0.0f };
			currentKeyframe.time = shrinkTime + currentDelta;
			seqMove.addPosition(currentKeyframe);

			currentKeyframe = new Keyframe(3);
			currentKeyframe.interpolation = 0;
			currentKeyframe.values = new float[] { -se.sprite.getWidth(), currentY, 0.0f };
			// One tick after the shrink ends, the entry jumps back to the off-screen start
			// position of its first keyframe.
			currentKeyframe.time = shrinkTime + currentDelta + 1;
			seqMove.addPosition(currentKeyframe);

			// y stays fixed for each entry; advancing it by slotHeight stacks the next entry below
			// this one.
			currentY += se.slotHeight;

			Keyframe scaleKF = new Keyframe(3);
			scaleKF.interpolation = 0;
			scaleKF.values = new float[] { 1.0f, 1.0f, 1.0f };
			scaleKF.time = 0;
			seqMove.addScale(scaleKF);

			scaleKF = new Keyframe(3);
			scaleKF.interpolation = 0;
			scaleKF.values = new float[] { 0.001f, 0.001f, 0.001f };
			scaleKF.time = currentDelta;
			seqMove.addScale(scaleKF);

			scaleKF = new Keyframe(3);
			scaleKF.interpolation = 3;
			scaleKF.values = new float[] { 1.3f, 1.3f, 1.3f };
			scaleKF.time = currentDelta + 1000;
			seqMove.addScale(scaleKF);

			scaleKF = new Keyframe(3);
			scaleKF.interpolation = 2;
			scaleKF.values = new float[] { 1.0f, 1.0f, 1.0f };
			scaleKF.time = currentDelta + 1400;
			seqMove.addScale(scaleKF);

			scaleKF = new Keyframe(3);
			scaleKF.interpolation = 0;
			scaleKF.values = new float[] { 1.0f, 1.0f, 1.0f };
			scaleKF.time = moveTime + currentDelta;
			seqMove.addScale(scaleKF);

			scaleKF = new Keyframe(3);
			scaleKF.interpolation = 3;
			scaleKF.values = new float[] { 0.001f, 0.001f, 0.001f };
			scaleKF.time = currentDelta + shrinkTime;
			seqMove.addScale(scaleKF);

			group = new Animator();
			group.setSequence(seqMove);
			group.setTarget(se.sprite);
			se.group = group;
			se.track = seqMove;
		}
		// Only the last entry's animator reports to onFinished, and it also has the latest start.
		// The frame must hold at least one entry here, because group is only assigned inside the
		// loop.
		group.setEndListener(this);
	}

	public void addFrame() {
		frames.add(new FrameList());
	}

	public void setListener(FrameListener listener) {
		this.listener = listener;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void draw(FrameBuffer fb) {
		// Only the current frame is drawn; Sprite.draw itself skips hidden entries.
		FrameList frame = (FrameList) frames.get(currentFrame);
		for (SpriteEntry se : (ArrayList<SpriteEntry>) frame.items) {
			se.sprite.draw(fb);
		}
	}

	@Override
	public void onFinished(Transformable trans) {
		// The frame advances before the listener is called, so the listener sees the new
		// currentFrame.
		nextFrame();
		if (listener != null) {
			listener.onFinished(this);
		}
	}

	/**
	 * Each entry is given a slot of its height plus 8 pixels, stored in slotHeight; layout stacks
	 * the entries by that slot.
	 */
	public void addSprite(Sprite spr, int frame) {
		spr.setAlpha(0xFF);
		spr.setVisible(false);
		SpriteEntry se = new SpriteEntry();
		se.sprite = spr;
		se.slotHeight = spr.getHeight() + 8;
		se.height = spr.getHeight();
		se.text = "";
		// frames.get throws IndexOutOfBoundsException unless addFrame has already created this
		// index.
		FrameList fl = (FrameList) frames.get(frame);
		fl.items.add(se);
	}

	public void addText(String text, int frame, int size) {
		// The text becomes a yellow outlined bitmap registered in the texture manager under the
		// text itself, so a later entry with the same text replaces that registration.
		Bitmap bmp = TextRenderer.renderText(text, size, Color.YELLOW, typeface);
		Sprite spr = Sprite.create(bmp, text, false);
		spr.setAlpha(0xFF);
		spr.setVisible(false);
		SpriteEntry se = new SpriteEntry();
		se.sprite = spr;
		se.slotHeight = spr.getHeight() + 8;
		se.height = spr.getHeight();
		se.text = text;
		FrameList fl = (FrameList) frames.get(frame);
		fl.items.add(se);
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	public void layoutAll() {
		for (FrameList fl : (ArrayList<FrameList>) frames) {
			layoutFrame(fl);
		}
	}

	public void show() {
		
		// se.group exists only after layoutAll, so layoutAll must run after the last addSprite or
		// addText and before show.
		currentFrame = 0;

		// This is the lock passed in at construction; holding it while the render list and play
		// states change means other holders of the same lock never see them half-done.
		lock.lock();
		for (int i = 0; i < frames.size(); i++) {
			FrameList fl = (FrameList) frames.get(i);
			for (SpriteEntry se : (ArrayList<SpriteEntry>) fl.items) {
				se.group.reset();
				if (renderList != null) {
					// Each call adds the animators again, and hide removes one occurrence per
					// entry, so show and hide should be called in pairs.
					renderList.add(se.group);
				} else {
					renderer.add(se.group);
				}
				// Only frame 0 plays at first; nextFrame starts the later frames one by one.
				if (i == 0) {
					se.sprite.setVisible(true);
					se.group.setPlaying(true);
				} else {
					se.sprite.setVisible(false);
					se.group.setPlaying(false);
				}
			}
		}
		
		lock.unlock();
		this.visible = true;
	}

	public void hide() {
		lock.lock();
		Iterator it = frames.iterator();
		while (it.hasNext()) {
			FrameList fl = (FrameList) it.next();
			for (SpriteEntry se : (ArrayList<SpriteEntry>) fl.items) {
				se.sprite.setVisible(false);
				if (renderList != null) {
					renderList.remove(se.group);
				} else {
					renderer.remove(se.group);
				}
			}
		}
		lock.unlock();		
		this.visible = false;
	}

	public void nextFrame() {
		FrameList oldFrame = (FrameList) frames.get(this.currentFrame);
		this.currentFrame++;
		// Wraps to 0 after the last frame, so with 3 frames index 2 becomes 0. With a single frame
		// the old and new lists are the same, so its entries are hidden and then reset and shown
		// again.
		if (this.currentFrame >= frames.size()) {
			this.currentFrame = 0;
		}
		FrameList newFrame = (FrameList) frames.get(this.currentFrame);
		lock.lock();
		// The old frame's sprites are hidden, but their animators keep their playing state.
		for (SpriteEntry se : (ArrayList<SpriteEntry>) oldFrame.items) {
			se.sprite.setVisible(false);
		}
		for (SpriteEntry se : (ArrayList<SpriteEntry>) newFrame.items) {
			se.group.reset();
			se.sprite.setVisible(true);
			se.group.setPlaying(true);
		}
		lock.unlock();		
	}
}
