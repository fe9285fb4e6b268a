/*
 * Receives Cursor's movement events; on entering an edge, onEdgeStarted fires before
 * onIndexChanged.
 */
package com.pritera.cut.clothes;

public interface StrokeListener {
	public void onProgress(Cursor pen);

	public void onIndexChanged(Cursor pen, int index);

	public void onEdgeStarted(Cursor pen, EdgeSpec edge);

	public void onEdgeFinished(Cursor pen, EdgeSpec edge, PenPose pose);
}
