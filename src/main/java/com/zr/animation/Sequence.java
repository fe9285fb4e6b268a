/*
 * Stores six keyframe tracks for one animation, plus a shared duration equal to the latest time
 * added to any track through its add methods. Animator reads these lists and the duration on each
 * update.
 */
package com.zr.animation;

import java.util.ArrayList;

public class Sequence {
	private ArrayList positions;
	private ArrayList rotations;
	private ArrayList scales;
	private ArrayList transparencies;
	private ArrayList visibilities;
	private ArrayList offsets;
	private int duration=0;

	public Sequence() {
		positions=new ArrayList();
		rotations=new ArrayList();
		scales=new ArrayList();
		transparencies=new ArrayList();	
		visibilities=new ArrayList();		
		offsets=new ArrayList();
	}
	// Inserts the keyframe ordered by time and extends the duration if needed.
	private void insertSorted(ArrayList container, Keyframe keyframe) {
		// Scans to the first keyframe with a strictly later time, so a keyframe sharing a time
		// goes after those already there.
		int i=0;
		while(i<container.size()){
			Keyframe k=(Keyframe)container.get(i);
			if(k.time>keyframe.time){
				container.add(i,keyframe);
				if(keyframe.time>duration){
					duration=keyframe.time;
				}
				return;
			}
			i++;
		}
		container.add(keyframe);
		if(keyframe.time>duration){
			duration=keyframe.time;
		}
	}
	public int getDuration() {
		return duration;
	}
	public void addPosition(Keyframe k){
		insertSorted(positions,k);
	}
	public ArrayList getPositions() {
		return positions;
	}	
	public void addRotation(Keyframe k){
		insertSorted(rotations,k);
	}
	public ArrayList getRotations() {
		return rotations;
	}	
	public void addScale(Keyframe k){
		insertSorted(scales,k);
	}
	public ArrayList getScales() {
		return scales;
	}
	/**
	 * Getters return the internal lists; keyframes added to them directly skip sorting and do not
	 * raise the duration.
	 */
	public ArrayList getTransparencies() {
		return transparencies;
	}
	public ArrayList getVisibilities() {
		return visibilities;
	}
	public ArrayList getOffsets(){
		return offsets;
	}
	
	
}
