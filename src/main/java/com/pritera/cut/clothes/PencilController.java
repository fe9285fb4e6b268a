/*
 * Drives a pencil model along edges through a Cursor whose StrokeListener callbacks it receives.
 * Progress moves the model and camera and yaws the model to face along the segment normal. While
 * drawing, each reached point is marked done and recoloured in its edge's LineBatch. A completed
 * edge extends the PolygonGraph trail, whose cycles go to the sink. Timed effects change scale,
 * speed or texture until advance counts them down and reset restores the defaults. Mode changes
 * reach the cursor under the shared lock and are reported at the next edge end.
 */
package com.pritera.cut.clothes;

import android.util.SparseArray;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import com.zr.cut.clothes.storage.ClothState;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class PencilController implements StrokeListener
{
	/**
	 * Static, so every controller shares one drawing speed; setEffect(4) and reset change it for
	 * all instances.
	 */
	private static float drawingSpeed = 0.0045f;
	private Cursor cursor; 
	private Object3D model;
	private final SimpleVector zAxis = new SimpleVector(0, 0, 1);
	SimpleVector direction = new SimpleVector();
	private int currentMode;
	private int effect;
	private PencilListener listener;
	/**
	 * Effect time left, reduced by each advance step. A value of 0 means no timed effect is
	 * running.
	 */
	private int remaining;
	private PolygonGraph trail;
	private StrokeSink drawingSink;
	private FollowCamera camera;
	private boolean drawing;
	/**
	 * Edges painted since the last resetStrokes, keyed by edge id, so their colours can be
	 * restored.
	 */
	private SparseArray touchedSegments;
	private float baseScale;
	private SimpleVector brushColor;
	private SimpleVector background;
	private float scale;
	private ReentrantLock lock;
	
	public PencilController(Object3D model, StrokeSink sink, FollowCamera camera, ReentrantLock lock, float scale)
	{
		this.model = model;
		this.drawingSink = sink;
		this.camera = camera;
		this.lock = lock;
		this.trail = new PolygonGraph();
		this.cursor = new Cursor();
		this.cursor.setSpeed(0.0065f * PencilConfig.scale);
		this.cursor.setListener(this);
		this.drawing = false;
		this.touchedSegments = new SparseArray();
		this.effect = -1;
		this.needsSync = false;
		this.baseScale = scale;
		this.scale = baseScale;
	}
	
	/**
	 * Yaw comes from the normal flattened onto XZ. acos gives 0 to π and the sign of x picks the
	 * side. Normal (1,0,0) gives π/2 and rotateY(-π/2); normal (0,0,1) gives 0 and rotateY(π).
	 */
	public void updateTransform()
	{
		PenPose pose = cursor.getFrom();
		model.clearTranslation();
		model.translate(pose.position);
		direction.set(pose.normal);
		direction.y = 0;
		direction.normalize(direction);
		float rotation = (float) Math.acos(zAxis.calcDot(direction));
		model.clearRotation();
		if (direction.x > 0)
		{
			model.rotateY(rotation - (float) Math.PI);
		}
		else
		{
			model.rotateY((float) Math.PI - rotation);
		}
		model.setScale(scale);
	}
	
	/**
	 * With remaining 100 and step 40 the count goes 60, 20, then -20. The listener is told first,
	 * while the effect is still set, and reset runs after.
	 */
	public void advance(int step)
	{
		cursor.advance(step);
		
		if (remaining > 0)
		{
			remaining -= step;
			if (remaining <= 0)
			{
				if (this.listener != null)
				{
					listener.onEffectFinished(this, effect);
				}
				remaining = 0;
				reset();
			}
		}
	}
	
	public void setBackground(SimpleVector color)
	{
		this.background = color;
	}

	public void restoreState(ClothState cloth, MeshResult result)
	{
		cursor.restoreState(cloth.cloth, result);
		cursor.advance(1);
	}
	public void pushPoint(PenPose pose)
	{
		// Opens a new trail contour at pose and snaps the cursor, model and camera there.
		trail.beginContour(pose);
		cursor.setStart(pose);
        model.clearTranslation();
        model.translate(cursor.getPosition());
        camera.follow(cursor);
	}
	@Override
	public void onProgress(Cursor pencil)
	{
		model.clearTranslation();
		model.translate(cursor.getPosition());
		camera.follow(pencil);
		// This is the camera's own vector, so zeroing y and normalising here changes it in place.
		SimpleVector segmentNormal = camera.getSegmentNormal();
	    segmentNormal.y = 0;
	    segmentNormal.normalize(segmentNormal);
	    float rotation = (float) Math.acos(zAxis.calcDot(segmentNormal));
	    model.clearRotation();
	    if (segmentNormal.x > 0)
	    {
	    	model.rotateY(rotation - (float) Math.PI);
	    }
	    else
	    {
	    	model.rotateY((float) Math.PI - rotation);
	    }
	    model.setScale(scale);
	}
	
	/**
	 * Set when setMode changes the mode. It is consumed in onEdgeFinished, which needs a listener
	 * by then.
	 */
	private boolean needsSync;
	
	@Override
	public void onIndexChanged(Cursor pencil, int index)
	{
		final EdgeSpec segment = pencil.getEdge();
		if (drawing)
		{
			if(touchedSegments.indexOfKey(segment.id) < 0)
			{
				touchedSegments.append(segment.id, segment);
			}
			// The colour buffer holds three floats per point, so index 5 writes floats 15 to 17.
			int colorIdx =  index * 3;
			segment.done[index] = true;
			segment.batch.colors.put(colorIdx, brushColor.x);
			segment.batch.colors.put(colorIdx + 1, brushColor.y);
			segment.batch.colors.put(colorIdx + 2, brushColor.z);
		    if (segment.isComplete())
		    {
			    // Only a completed edge adds a trail point, and addPoint's result decides whether
			    // cycles are searched.
			    boolean meshCreationEnabled = trail.addPoint(pencil.getTo(), pencil.getEdge());
			    if(meshCreationEnabled)
			    {
			    	ArrayList results = trail.findCycles();
			    	drawingSink.selectEnclosedCells(results);
			    }
		    }
		}
	}

	@Override
	public void onEdgeStarted(Cursor pencil, EdgeSpec segment)
	{
		camera.setSegment(segment);
	}
	
	@Override
	public void onEdgeFinished(Cursor pencil, EdgeSpec segment, PenPose pose)
	{
		if (drawing)
		{
		    // The end pose is added once, or twice when the edge is not yet complete.
		    trail.addPoint(pose, null);
		    if (!segment.isComplete())
		    {
			    trail.addPoint(pose, null);
		    }
		}
	    // Applies currentMode even when it is 0.
	    cursor.takeExit(currentMode);
	    if (this.needsSync)
	    {
	    	this.listener.onModeChanged(this);
	    	this.needsSync = false;
	    }
	}

	public void setListener(PencilListener listener)
	{
		this.listener = listener;
	}
	
	public void setDrawing(boolean drawing)
	{
		this.drawing = drawing;
		 // Starting a stroke clears the trail and switches the cursor to drawingSpeed; stopping
		 // restores the normal speed and wipes all painted vertices.
		 if(this.drawing)
		 {
			 trail.reset();
			 cursor.setSpeed(drawingSpeed * PencilConfig.scale);
			if (cursor.getEdge() == null)
		    {
		    	// When the cursor is not on an edge, the contour starts from its current pose.
		    	trail.beginContour(cursor.getFrom());
		    }
		 }
		 else
		 {
			 cursor.setSpeed(0.0065f * PencilConfig.scale);
			 resetStrokes();
		 }
	}
	
	public boolean isDrawing()
	{
		return drawing;
	}
	
	public void setBrushColor(SimpleVector color)
	{
		this.brushColor = color;
	}
	
	public void setVisible(boolean visible)
	{
		model.setVisibility(visible);
	}
	
	public void setMode(int mode)
	{
		// under effect 5 each mode is swapped with its paired mode
		if (effect == 5)
		{
			switch (mode)
			{
				case 1:
					mode = 2;
					break;
				case 2:
					mode = 1;
					break;
				case 3:
					mode = 4;
					break;
				case 4:
					mode = 3;
					break;
			}
		}
		// Mode 0 is recorded but not pushed to the cursor; onEdgeFinished later applies currentMode.
		if (mode != currentMode)
		{
			// Set for mode 0 too, so onModeChanged still fires at the next edge end.
			needsSync = true;
			currentMode = mode;
			if (mode != 0)
			{
				// need to do a synchronization across to the drawing thread
				lock.lock();
				cursor.takeExit(mode);
				lock.unlock();
			}
		}
	}
	public void resetStrokes()
	{
        // Every point of each touched edge goes back to background and loses its done flag, not
        // only the painted ones. background must be set first.
        for (int i = 0; i < touchedSegments.size(); i++)
        {
        	EdgeSpec segment = (EdgeSpec) touchedSegments.valueAt(i);
            for (int j = 0; j < segment.done.length; j++)
            {
        		int colorIdx = j * 3;
            	segment.done[j] = false;
            	segment.batch.colors.put(colorIdx, background.x);
    			segment.batch.colors.put(colorIdx + 1, background.y);
    			segment.batch.colors.put(colorIdx + 2, background.z);
            }
        }
        touchedSegments.clear();
        trail.reset();
        drawingSink.clearSelected();
	}

	/**
	 * Effect 0 doubles the scale and effect 4 raises the shared drawing speed and swaps the
	 * texture. Any other value sets only effect and its duration. With -1, remaining is left
	 * unchanged.
	 */
	public void setEffect(final int effect)
	{
		this.effect = effect;
		switch(this.effect)
		{
		case 0:
			scale = baseScale * 2.0f;
			model.setScale(scale);
			break;
		case 4:
			drawingSpeed = 0.0067f;
			cursor.setSpeed(drawingSpeed * PencilConfig.scale);
			model.setTexture("pencil_speedup_tx");
			break;
		}
		if(effect != -1)
		{
		    // Reads the duration table at the effect value as index.
		    remaining = EffectTable.durations[this.effect];
		}
	}

	public SimpleVector getPosition()
	{
		return cursor.getPosition();
	}
	
	public Cursor getCursor()
	{
		return cursor;
	}
	
	public int getEffect()
	{
		return effect;
	}
	/**
	 * Restores the default texture, scale and drawing speed; the cursor speed changes only while
	 * drawing, matching the speed rule in setDrawing.
	 */
	public void reset()
	{
		effect = -1;
		model.setTexture("pencil_tx");
		model.setTransparency(-1);
		scale = baseScale;
		model.setScale(scale);
		drawingSpeed = 0.0045f;
		if (drawing)
		{
			cursor.setSpeed(drawingSpeed * PencilConfig.scale);
		}
	}
	
	/**
	 * Only the cursor's state is saved.
	 */
	public ClothState saveState()
	{
		ClothState state = new ClothState();
		state.cloth = this.cursor.saveState();
		return state;
	}
}
