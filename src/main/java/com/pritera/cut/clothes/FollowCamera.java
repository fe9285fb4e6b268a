/*
 * Positions a jPCT camera in one of two ways. In orbit mode it sits on a circle of radius around
 * pivot at angle, with height and look target scaled by zoom. In follow mode it trails a Cursor
 * along an EdgeSpec, offset by a normal blended between the edge's end normals and smoothed over
 * calls. Both paths multiply their result by transform, so setTransform must come first. eye and
 * lookTarget are scratch vectors reused by every path.
 */
package com.pritera.cut.clothes;

import com.threed.jpct.Camera;
import com.threed.jpct.Light;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class FollowCamera extends Camera
{
	/**
	 * Simple camera controller that orbits a model
	 */
	private float yawDelta, pitchDelta;
	/**
	 * Committed yaw and vertical pivot. Drag deltas are added to these until commitDrag folds them
	 * in.
	 */
	private float yaw, pitch;
	/**
	 * Orbit angle in radians fed to sin and cos, so eye x = pivot.x + radius*sin(angle).
	 */
	private float angle;
	private SimpleVector offset = new SimpleVector();
	private SimpleVector eye = new SimpleVector();
	private SimpleVector lookTarget = new SimpleVector();
	private SimpleVector segmentNormal = new SimpleVector();
	private EdgeSpec segment;
	private SimpleVector smoothedPos = new SimpleVector();

	private float segmentLength;
	SimpleVector lightPosition = new SimpleVector();
	private Object3D model;
	private SimpleVector pivot = new SimpleVector();
	private float radius;
	private Matrix transform;
	private float minY;
	private float maxY;
	private float verticalSpeed;
	private int mode;

	private Light light;
	private float zoom = 1.0f;
	private float minZoom;
	private float maxZoom;
	/**
	 * Divides the zoom and pitch ranges into per-delta speeds, so a full sweep needs deltas
	 * summing to 3000.
	 */
	private float zoomSteps = 3000;
	private float zoomSpeed;
	public FollowCamera()
	{
		// zoomSpeed and verticalSpeed stay 0 until setZoomRange and setPitchRange run, so modes 2
		// to 5 do not move before then.
		this.maxZoom = 0.14f;
		this.minZoom = 0.04f;
	}

	public void resetYaw()
	{
		this.angle = 0.0f;
	}

	public void setRadius(float radius)
	{
		this.radius = radius;
	}

	/**
	 * The arguments are offsets from the committed yaw and pitch, not increments. Calling twice
	 * with yaw 0.3 leaves angle at yaw+0.3.
	 */
	public void dragBy(float yaw, float pitch)
	{
		yawDelta = yaw;
		pitchDelta = pitch;

		this.angle = this.yaw + this.yawDelta;
		this.pivot.y = this.pitch + this.pitchDelta;

        if (this.pivot.y > maxY) {
            pivot.y = maxY;
        }
        if (this.pivot.y < minY) {
            pivot.y = minY;
        }

		updateCamera();
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	/**
	 * Mode 0 leaves the camera untouched. Mode 1 auto-rotates, 2 and 3 lower or raise the pivot, 4
	 * and 5 grow or shrink zoom and the model's scale, and 6 and 7 rotate. Modes 2 to 5 clamp at
	 * their limit and drop back to 0.
	 */
	public void update(long delta) {
			if (mode != 0) {
				switch (mode) {
					case 1:
						this.angle += 0.001f * delta;
						break;
					case 2:
					    pivot.y -= delta * verticalSpeed;
					    if (pivot.y < minY){
						    pivot.y = minY;
						    mode = 0;
					    }
                        break;
					case 3:
						pivot.y += delta * verticalSpeed;
						if (pivot.y > maxY){
							pivot.y = maxY;
							mode = 0;
						}
                        break;
                    case 4:
                        zoom += delta * zoomSpeed;
						if (zoom > maxZoom){
							zoom = maxZoom;
							mode = 0;
						}
						model.setScale(zoom);
                        break;
                    case 5:
                        zoom -= delta * zoomSpeed;
						if (zoom < minZoom){
							zoom = minZoom;
							mode = 0;
						}
						model.setScale(zoom);
                        break;
                    case 6:
                        angle += delta * 0.0012f;
                        break;
                    case 7:
                        angle -= delta * 0.0012f;
                        break;
				}

				// Repeats the orbit maths of updateCamera, but the light is not moved here.
				eye.x = pivot.x + radius * (float) Math.sin(angle);
				eye.y = pivot.y * zoom;
				eye.z = pivot.z + radius * (float) Math.cos(angle);
				eye.matMul(transform);
				setPosition(eye);
				lookTarget.set(pivot);
				lookTarget.y *= zoom;
				lookTarget.matMul(transform);
				lookAt(lookTarget);
			}

	}

	public void setLight(Light light)
	{
		this.light = light;
	}

	public void setTransform(Matrix matrix)
	{
		this.transform =matrix;
	}

	public void setModel(Object3D model)
	{
		this.model = model;
	}

	public void setSmoothedPos(SimpleVector position)
	{
		smoothedPos.set(position);
	}

	public void setSegment(EdgeSpec segment)
	{
		this.segment = segment;
		segmentLength = segment.start.position.distance(segment.end.position);
	}

	public void follow(Cursor cursor)
	{
		if (segment != null)
		{
			// percent is the fraction of the edge covered. With length 10 and the cursor 4 from
			// start, percent is 0.4, so the normal is 0.6*start + 0.4*end.
			float percent = segment.start.position.distance(cursor.getPosition()) / segmentLength;
			if (percent > 1)
			{
				percent = 1;
			}
			SimpleVector startNormal = this.segment.start.normal;
			SimpleVector endNormal = this.segment.end.normal;
			segmentNormal.x = (startNormal.x * (1 - percent)) + (endNormal.x * percent);
			segmentNormal.y = (startNormal.y * (1 - percent)) + (endNormal.y * percent);
			segmentNormal.z = (startNormal.z * (1 - percent)) + (endNormal.z * percent);
			// The blend is not renormalised, so the offset can be shorter than radius when the two
			// normals differ.
			offset.x = segmentNormal.x * this.radius;
			offset.y = segmentNormal.y * this.radius;
			offset.z = segmentNormal.z * this.radius;
			eye.set(cursor.getPosition());
			eye.add(offset);
			eye.matMul(transform);
			// Each call moves the position 8% toward the target. Smoothed x 0 with target 10 gives
			// 0.8, then 1.536. setSmoothedPos seeds the start.
			final float smooth = 0.92f;
			final float smooth2 = 1 - smooth;
			smoothedPos.x = (smoothedPos.x * smooth) + (eye.x * smooth2);
			smoothedPos.y = (smoothedPos.y * smooth) + (eye.y * smooth2);
			smoothedPos.z = (smoothedPos.z * smooth) + (eye.z * smooth2);
			setPosition(smoothedPos);
			lookTarget.set(cursor.getPosition());
			lookTarget.matMul(transform);
			lookAt(lookTarget);
		}
	}

	/**
	 * Folds the drag into the committed values, so the next dragBy offsets from the current view.
	 */
	public void commitDrag() {
		this.angle = (this.yaw + yawDelta);
		this.yaw = this.angle;
		this.yawDelta = 0;
		this.pitch = this.pivot.y;
		this.pitchDelta = 0;
		updateCamera();
	}

	public void setZoom(float zoom)
	{
		this.zoom = zoom;
		if (model != null)
		{
			model.setScale(zoom);
		}
	}

	public void setZoomRange(float minimum, float maximum)
    {
		this.minZoom = minimum;
		this.maxZoom = maximum;
		// For a range of 0.04 to 0.14, the speed is 0.1/3000 per delta unit.
		this.zoomSpeed = (this.maxZoom - this.minZoom) / this.zoomSteps;
	}
	public void setPivot(SimpleVector pivot)
	{
		this.pivot.set(pivot);
	}

	public void updateCamera()
    {
        eye.x = pivot.x + radius * (float) Math.sin(angle);
        eye.y = pivot.y * zoom;
        eye.z = pivot.z + radius * (float) Math.cos(angle);
        eye.matMul(transform);
        setPosition(eye);
        if (light != null) {
            // The light rides the same orbit at three times the radius and the same height.
            lightPosition.x = pivot.x + radius * 3 * (float) Math.sin(angle);
            lightPosition.y = pivot.y * zoom;
            lightPosition.z = pivot.z + radius * 3 * (float) Math.cos(angle);
            lightPosition.matMul(transform);
            light.setPosition(lightPosition);
        }
        lookTarget.set(pivot);
        lookTarget.y *= zoom;
        lookTarget.matMul(transform);
        lookAt(lookTarget);
    }
	public void setPitchRange(float min, float max)
	{
		this.minY = min;
		this.maxY = max;
		this.verticalSpeed = (this.maxY - this.minY) / this.zoomSteps;

	}
	/**
	 * Returns the live field. Callers that modify it change the camera's copy until the next
	 * follow recomputes it.
	 */
	public SimpleVector getSegmentNormal()
	{
		return this.segmentNormal;
	}


}
