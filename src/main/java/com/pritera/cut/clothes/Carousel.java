package com.pritera.cut.clothes;

import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.zr.sprite.SpriteUtils;

/**
 * Ring of textured quads spun around Y by dragging; addItem must be called before addToWorld, and
 * addToWorld before spin or setVisible.
 */
public class Carousel {
	private float zOffset;
	/**
	 * 0 means idle, 1 means easing to the nearest item, and 2 means following a drag.
	 */
	private int state = 0;
	private Object3D root;
	private float radius;
	private float angleStep;
	private float startRotation;
	private float touchStartX;
	private float rotation;
	private int selectedIndex;
	private boolean visible;
	private CarouselListener listener;
	private int elapsed;
	private float velocity;
	private final float twoPi = (float) Math.PI * 2;
	private SparseArray items = new SparseArray();
	private long touchTime;
	private float itemWidth;
	private float itemHeight;
	private String defaultTexture;
	private float spacing;
	private float dragScale;
	private float dragOffset;

	public Carousel(float itemWidth,float itemHeight,float spacing,float zOffset,int itemsCount,String defTextureName) {
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.zOffset = zOffset;
		this.spacing = spacing;
		// With 8 items, each pixel of drag turns the ring by pi/16, about 0.196 rad.
		dragScale = ((float)Math.PI / (float)itemsCount) * 0.5f;
		defaultTexture = defTextureName;
	}

	private void updateSelection()  {
		// Rounds to the nearest item step; with four items, a step of pi/2 and a rotation of 1.7
		// give index 1.
		int index = Math.round(rotation / angleStep);
		if (index < 0) {
			index = items.size() - 1;
		}
		selectedIndex = index % items.size();
	}
	
    /** Root item  to use as parent
    */
	public Object3D getRoot() {
		return root;
	}

	/** Apply spinning to carousel
	 * @param elapsedTime time since last update
	 */
	public void spin(int elapsedTime) {
		switch (state) {
		case 1:
			elapsed += elapsedTime;
			// The ease lasts 500 ms; the frame that ends it lands exactly on the snap target.
			if (elapsed >= 500.0f) {
				state = 0;
				elapsed = 500;
			}
			// Moves linearly from startRotation by the total velocity amount over 500 ms.
			rotation = startRotation + (velocity * elapsed ) / 500.0f;
			root.clearRotation();
			root.rotateY(rotation);
			break;
		case 2:
			rotation = startRotation + dragOffset;
			root.clearRotation();
			root.rotateY(rotation);
			break;
		}
	}
		
	/** Enables/disables selected buttons	
	 * @param index index of the button to change
	 * @param enabled whether the button is enabled
	 */
	public void setItemEnabled(int index,boolean enabled) {
		CarouselItem item  = (CarouselItem) items.valueAt(index);
		item.enabled = enabled; 
		if (enabled) {
			item.mesh.setTexture(item.textureName);
		} else {
			item.mesh.setTexture(defaultTexture);
		}
	}
	
	/** Handles touch event which will create a spin effect in the scene   
	 * @param event MotionEvent to process 
	 */
	public void onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRotation = rotation;
			touchStartX = event.getX();
			touchTime = SystemClock.elapsedRealtime();
			state = 2;
			break;
		case MotionEvent.ACTION_MOVE:
			// Compute drag offset
			dragOffset = (touchStartX - event.getX()) * dragScale;
			break;
		case MotionEvent.ACTION_UP:
			// Wraps rotation into 0 to 2pi, however long the swipe.
			while (rotation < 0.0f) {
				rotation += twoPi;
			}
			while (rotation > twoPi) {
				rotation -= twoPi;
			}
			// A release within 100 ms of the press counts as a tap.
			if (SystemClock.elapsedRealtime() - touchTime < 100) {
				// Tapped item - select it
				updateSelection();
				state = 0;
				CarouselItem item  = (CarouselItem) items.valueAt(selectedIndex);
				if (listener != null && item.enabled  && visible) {
					// Reports the position of the tapped item, whatever its id.
					listener.onItemSelected(selectedIndex);
				}

			}
			startRotation = rotation;
			dragOffset = 0.0f;
			// Amount needed to snap to the nearest item, eased in over the next 500 ms.
			velocity = (float) Math.round(rotation / angleStep) * angleStep - rotation;
			elapsed = 0;
			state = 1;
			break;
		}
	}

	/** Creates and adds carousel to the world  
	 * @param world to which the carousel should be added
	 */
    public void addToWorld(World world) {
		// Circumference equals item count times item width plus spacing, so adjacent quads just
		// fit.
		radius = (items.size() * (itemWidth + spacing)) / twoPi;
		root = Object3D.createDummyObj();
		angleStep = twoPi / (float) items.size();
		float angle = twoPi;
		for (int i = 0; i< items.size(); i++) {
			CarouselItem item  = (CarouselItem) items.valueAt(i);
			Object3D mesh = SpriteUtils.createQuad(itemWidth, itemHeight);
			mesh.setTexture(item.textureName);
			item.mesh = mesh;
			// Places each quad on a circle of that radius, then turns it to face the centre.
			mesh.translate(-radius * (float) Math.sin(angle), 0.0f, -radius * (float) Math.cos(angle));
			mesh.rotateY(angle);
			mesh.setCulling(false);
			world.addObject(mesh);
			root.addChild(mesh);
			angle -= angleStep;
		}
		// Pushes the ring back so the front item sits at zOffset.
		root.translate(0.0f, 0.0f, radius + zOffset);
    	
    }
	

	
	/** Sets optional listener which will be notified when an item is selected   
	 * @param listener Listener to assign (null will unassign)
	 */

	public void setListener(CarouselListener listener) {
		this.listener = listener;
	}

	/** Adds new item to the carousel   
	 * @param textureName texture to use for the carousel item
	 * @param id item ID
	 */
	public void addItem(String textureName,int id) {		
		CarouselItem item = new CarouselItem(this);
		item.id = id;
		item.textureName = textureName;
		item.enabled = true;
		// SparseArray stays sorted by key, so item positions follow ids rather than insertion
		// order.
		items.append(id,item);
	} 
	
	/** Shows or hides the carousel   
	 * @param visible whether the carousel should be visible
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		for (int i = 0; i< items.size(); i++) {
			CarouselItem item  = (CarouselItem) items.valueAt(i);
			// The meshes are created in addToWorld, so this must be called after it.
			item.mesh.setVisibility(visible);
		}
	}
}
