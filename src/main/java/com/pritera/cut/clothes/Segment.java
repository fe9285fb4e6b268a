package com.pritera.cut.clothes;

/** Mutable class representing a pair of vertex ids */
public class Segment {
	public int start;
	public int end;
	public int shareCount;
	
	public Segment() {
		
	}
	public Segment(int start,int end) {
		this.start = start;
		this.end = end;
	}
	
	public Segment(Segment other) {
		start = other.start;
		end = other.end;
	}
	
}
