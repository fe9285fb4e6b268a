/*
 * Wraps a jPCT Object3D so an Animator can drive it: the constructor ties a new Animator to this
 * object, playTrack picks a stored Sequence, and each update call advances the animator. The
 * animator then writes position, rotation, scale, transparency, visibility and offset back through
 * the Transformable methods. A base position is kept so that offsets apply relative to it, and the
 * end of a non-looping track is relayed to the listener field.
 */
package com.zr.animation;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

public class AnimatedObject implements Transformable {
	protected Animator animator;
	protected Object3D object;
	private SimpleVector axis=new SimpleVector();
	protected SimpleVector position;
	protected ArrayList tracks;
	protected int currentIndex;
	/**
	 * Receives this AnimatedObject, through FinishRelay, when a non-looping track passes its end;
	 * may be null.
	 */
	protected FinishListener listener;
	public Object3D getObject(){
		return object;
	}
	public AnimatedObject(Object3D object) {
		this.animator = new Animator();
		this.animator.setTarget(this);
		this.tracks = new ArrayList();
		this.object = object;
		this.position=object.getTranslation();
		animator.setEndListener(new FinishRelay(this));
	}
	/**
	 * Translates from the stored base position without changing it, so repeated offsets do not
	 * accumulate.
	 */
	public void offsetPosition(float x, float y, float z) {
		object.clearTranslation();
		object.translate(position.x+x,position.y+y,position.z+z);		
	}
	public void rotateAround(float angle, float ax, float ay, float az) {
		object.clearRotation();
		axis.set(ax,ay,az);
		object.rotateAxis(axis,angle);
	}
  
	public void playTrack(int trackIndex,boolean loop){
		animator.setSequence((Sequence)tracks.get(trackIndex));
		animator.setLooping(loop);
		animator.setPlaying(true);
		currentIndex=trackIndex;
	}
	public void moveTo(SimpleVector point) {
		object.clearTranslation();
		object.translate(point);
		position.set(point);
	}
	public void addToWorld(World world){
		world.addObject(object);
	}
	public void addTrack(Sequence track){
		tracks.add(track);
	}
	public void setVisible(boolean visible) {
		object.setVisibility(visible);		
	}
	public void setPosition(float x, float y, float z) {
		object.clearTranslation();
		object.translate(x,y,z);
		position.set(x,y,z);
	}
	public void setTransparency(float x, float y, float z, float transparency) {
		object.setTransparency((int)transparency);		
	}
	public void update(int msDelta) {
		animator.update(msDelta);
	}
	public Object getTarget() {
		return object;
	}
	public void setScale(float x, float y, float z) {
		object.setScale(x);		
	}	
}
