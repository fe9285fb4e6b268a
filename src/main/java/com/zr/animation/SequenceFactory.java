package com.zr.animation;

public class SequenceFactory {

	/**
	 * Builds a position track that holds at (x1,y1,z1) for holdTime ms, then moves to (x2,y2,z2)
	 * over moveTime ms; e.g. moveTime=500, holdTime=200 gives keyframes at 0, 200 and 700.
	 */
	public static Sequence buildSequence(float x1, float y1, float z1,
			float x2, float y2, float z2, int moveTime, int holdTime, int interpolation) {
		Sequence seq=new Sequence();
		Keyframe k1=new Keyframe();
		k1.interpolation=0;
		k1.time=0;
		k1.values=new float[3];
		k1.values[0]=x1;
		k1.values[1]=y1;
		k1.values[2]=z1;
		seq.addPosition(k1);
		Keyframe k2=new Keyframe();
		k2.interpolation=0;
		k2.time=holdTime;
		k2.values=new float[3];
		k2.values[0]=x1;
		k2.values[1]=y1;
		k2.values[2]=z1;
		seq.addPosition(k2);
		Keyframe k3=new Keyframe();
		// Only the last keyframe's interpolation shapes the move, since interpolate reads the mode
		// from the later keyframe of each pair.
		k3.interpolation=interpolation;
		k3.time=moveTime+holdTime;
		k3.values=new float[3];
		k3.values[0]=x2;
		k3.values[1]=y2;
		k3.values[2]=z2;
		seq.addPosition(k3);		
		return seq;
	}	
}
