/*
 * Plays one Sequence on one Transformable: update advances a millisecond clock, then either wraps
 * it when looping or stops and notifies the end listener once the clock passes the duration. It
 * then samples every track holding two or more keyframes and pushes the values to the target.
 */
package com.zr.animation;

import java.util.ArrayList;

public class Animator implements Tickable {
	private Transformable target;
	private Sequence sequence;
	private FinishListener endListener;
	private int time=0;
	/**
	 * Shared scratch buffer for interpolate; keyframe value arrays must hold at most four entries.
	 */
	private float[] tmp=new float[4];
	private boolean looping=false;
	private boolean playing=true;
	private String tag="";
	
	// Writes the values of the given track at the current time into values.
	private void interpolate(ArrayList track,float[] values){
		int i=0;
		// Finds the first keyframe later than the current time; a keyframe whose time equals the
		// clock counts as already reached.
		while (i < track.size() && time >= ((Keyframe) track.get(i)).time) {
			i++;
		}
		if (i == track.size()) { // past the last keyframe
			Keyframe last = (Keyframe) track.get(i - 1);
			for (int j = 0; j < last.values.length; j++) {
				values[j] = last.values[j];
			}
		} else if (i == 0) { // before the first keyframe
			Keyframe first = (Keyframe) track.get(0);
			for (int j = 0; j < first.values.length; j++) {
				values[j] = first.values[j];
			}
		} else {
			Keyframe prev = (Keyframe) track.get(i - 1);
			Keyframe next = (Keyframe) track.get(i);
			if (next.interpolation==0){ // no interpolation, hold previous values
				for (int j = 0; j < prev.values.length; j++) {
					values[j] = prev.values[j];
				}
			}else{
				// The mode comes from the later keyframe. Example: keyframes at 200 and 700 with
				// time 450 give gp=500 and ip=250; linear reaches half the change, mode 2 a
				// quarter (e=0.5), mode 3 three quarters (e=1.5), and mode 4 the full change
				// (4*0.5*0.5), returning to prev at 700.
				float gp = (next.time - prev.time);
				float ip = (time - prev.time);
				float e = 1f;
				switch(next.interpolation){
				case 2: // ease in
					e = (1f / gp) * ip;
					break;
				case 3: // ease out
					e = 2f - (1f / gp) * ip;
					break;
				case 4: // rise to the target and come back
					e = 1f - (1f / gp) * ip;
					break;				
				}
				for (int j = 0; j < prev.values.length; j++) {
					switch(next.interpolation){
					case 1: // linear
						values[j] = ((next.values[j] - prev.values[j])/ gp) * ip + prev.values[j];						
						break;
					case 2:
					case 3:
						values[j] = ((next.values[j] - prev.values[j])/ gp) * ip * e+ prev.values[j];												
						break;
					case 4:
						values[j] = ((4*(next.values[j] - prev.values[j]))/ gp) * ip * e+ prev.values[j];
						break;					
					}
				}
			}
		}
	}
	public void reset(){
		time = 0;
		playing=true;
		// Applies the time-zero pose at once, so a new sequence shows its first frame before the
		// next tick; does nothing without a target and a sequence.
		update(0);		
	}
	public void setSequence(Sequence sequence){
		this.sequence=sequence;
		reset();
	}
	public void setTarget(Transformable target){
		this.target=target;
	}

	public void setEndListener(FinishListener endListener) {
		this.endListener = endListener;
	}
	public void setLooping(boolean looping) {
		this.looping = looping;
	}
	public void update(int msDelta){
		if(playing&&target!=null&&sequence!=null){
			time+=msDelta;
			if(looping){
				time%=sequence.getDuration();
			}else{
				// After stopping, the rest of this update still runs and holds each track's last
				// keyframe values.
				if(time>sequence.getDuration()){
					playing=false;
					if(endListener!=null){
						endListener.onFinished(target);
					}
				}
			}
			ArrayList s=sequence.getPositions();
			if(s.size()>1){
				interpolate(s,tmp);
				target.setPosition(tmp[0],tmp[1],tmp[2]);
			}
			s=sequence.getRotations();
			if(s.size()>1){
				interpolate(s,tmp);
				target.rotateAround(tmp[0],tmp[1],tmp[2],tmp[3]);
			}
			s=sequence.getScales();
			if(s.size()>1){
				interpolate(s,tmp);
				target.setScale(tmp[0],tmp[1],tmp[2]);
			}
			s=sequence.getTransparencies();
			if(s.size()>1){
				interpolate(s,tmp);
				target.setTransparency(tmp[0],tmp[1],tmp[2],tmp[3]);
			}
			s=sequence.getVisibilities();
			if(s.size()>1){
				interpolate(s,tmp);
				target.setVisible(tmp[0] > 0);
			}
			s=sequence.getOffsets();
			if(s.size()>1){
				interpolate(s,tmp);
				target.offsetPosition(tmp[0],tmp[1],tmp[2]);
			}
		}
	}
	public void setPlaying(boolean playing) {
		this.playing = playing;
	}
}
