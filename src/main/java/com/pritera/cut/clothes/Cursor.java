/*
 * Moves a pen position along the polyline edges between poses. takeExit starts travel on a strip
 * of the current pose or turns around on the current edge. advance then steps the position from
 * the current point toward the target point by progress times speed, moving on to the next segment
 * when it overshoots. Listener callbacks report progress, point changes, and edge start and
 * finish. state is 0 when idle and 1 to 4 for the direction of travel, and saveState and
 * restoreState carry these fields through PatternData.
 */
package com.pritera.cut.clothes;

import com.threed.jpct.SimpleVector;
import com.zr.cut.clothes.storage.PatternData;

public class Cursor {

	private SimpleVector direction;
	private PenPose from;
	private PenPose to;
	private EdgeSpec edge;
	private int state;
	private int index;
	private int target;
	private SimpleVector position;
	/**
	 * Remaining distance from position to points[target]; advance lowers it on each step.
	 */
	private float length;
	private float speed;
	/**
	 * Steps taken since points[index]: position equals points[index] plus direction times progress
	 * times speed.
	 */
	private int progress;
	/**
	 * True when walking from edge.start to edge.end, toward larger point indices.
	 */
	private boolean forward;
	private StrokeListener listener;

	public Cursor() {
		this.direction = new SimpleVector();
		this.state = 0;
		this.position = new SimpleVector();
		this.speed = 6e-3f;
	}

	/**
	 * Puts the cursor at point a, aimed at point b, with zero progress and the whole segment
	 * length left.
	 */
	private void startSegment(int a, int b) {
		progress = 0;

		position.set(edge.points.get(a));
		direction.set(edge.points.get(b));
		direction.sub(edge.points.get(a));
		direction.normalize(direction);
		length = position.distance(edge.points.get(b));
	}

	/**
	 * Turns around or continues on the current edge. It reorders index and target to match the new
	 * direction and rebuilds direction, length and progress from the current position, so travel
	 * goes on from mid-segment. Example: a cursor 0.012 from the new index point at speed 6e-3
	 * gets progress 2.
	 */
	private void followEdge(int bdir) {
		// edges of kind 1 ignore directions 1 and 2, edges of kind 0 ignore 3 and 4
		if (((edge.axis == 1) && ((bdir == 1) || (bdir == 2)))
				|| ((edge.axis == 0) && ((bdir == 4) || (bdir == 3)))) {
			return;
		}

		// Same side-to-direction table as enterEdge: direction 1 with side 1, 2 with side 0, 3
		// with side 2 and 4 with side 3 mean forward.
		state = bdir;
		switch (bdir) {
		case 1:
			forward = (edge.side == 1);
			break;
		case 2:
			forward = (edge.side == 0);
			break;
		case 3:
			forward = (edge.side == 2);
			break;
		case 4:
			forward = (edge.side == 3);
			break;
		}

		if (forward) {
			if (index > target) {
				int tmp = index;
				index = target;
				target = tmp;
			}
			from = edge.start;
			to = edge.end;
		} else {
			if (index < target) {
				int tmp = index;
				index = target;
				target = tmp;
			}
			from = edge.end;
			to = edge.start;
		}

		direction.set(edge.points.get(target));
		direction.sub(edge.points.get(index));
		direction.normalize(direction);

		length = position.distance(edge.points.get(target));
		progress = (int) (position.distance(edge.points
				.get(index)) / speed);
	}

	/**
	 * Takes the from pose's strip for the direction; with no strip there, the cursor goes idle.
	 * Otherwise it starts at point 0 toward point 1 when forward, or at the last point toward the
	 * one before. It then reports the edge start, then the index.
	 */
	private void enterEdge(int dir) {
		switch (dir) {
		case 1:
			edge = from.getNegXStrip();
			break;
		case 2:
			edge = from.getPosXStrip();
			break;
		case 3:
			edge = from.getPosYStrip();
			break;
		case 4:
			edge = from.getNegYStrip();
			break;
		}

		if (edge == null) {
			state = 0;
			return;
		} else {
			state = dir;
			switch (dir) {
			case 1:
				forward = (edge.side == 1);
				break;
			case 2:
				forward = (edge.side == 0);
				break;
			case 3:
				forward = (edge.side == 2);
				break;
			case 4:
				forward = (edge.side == 3);
				break;
			}

			if (forward) {
				index = 0;
				target = 1;
				from = edge.start;
				to = edge.end;
			} else {
				index = edge.points.size() - 1;
				target = index - 1;
				from = edge.end;
				to = edge.start;
			}

			startSegment(index, target);

			if (listener != null) {
				listener.onEdgeStarted(this, edge);
				listener.onIndexChanged(this, index);
			}
		}
	}

	public SimpleVector getPosition() {
		return position;
	}

	/**
	 * progress is rescaled because position is derived from progress times speed. At speed 6e-3, a
	 * cursor 0.03 past points[index] has progress 5; at 3e-3 it gets 10.
	 */
	public void setSpeed(float sp) {
		speed = sp;
		if (edge != null) {
			length = position.distance(edge.points.get(target));
			progress = (int) (position.distance(edge.points
					.get(index)) / speed);
		}
	}

	/**
	 * 0 stops the cursor; any other direction follows the current edge or, with no edge, enters a
	 * strip of the from pose.
	 */
	public void takeExit(int dir) {
		if (dir == 0) {
			state = 0;
		} else {
			if (edge != null)
				followEdge(dir);
			else
				enterEdge(dir);
		}
	}

	public void restoreState(PatternData state, MeshResult mesh) {
		from = mesh.findPose(state.startId);
		to = mesh.findPose(state.endId);
		target = state.target;
		index = state.index;
		edge = mesh.findEdge(state.edgeId);
		this.state = state.state;
		progress = state.progress;
		forward = state.forward;
		position = state.position;
		// direction and length are rebuilt from the saved seam, so that advance goes on from here.
		if (edge != null) {
			direction.set(edge.points.get(target));
			direction.sub(edge.points.get(index));
			direction.normalize(direction);
			length = position.distance(edge.points.get(target));
		}
	}

	/**
	 * Leaves the cursor idle on the pose with no edge, so the next takeExit enters a strip.
	 */
	public void setStart(PenPose pos) {
		from = pos;
		position.set(pos.position);
		state = 0;
		progress = 0;
		to = null;
		edge = null;
	}

	public void setListener(StrokeListener listen) {
		listener = listen;
	}

	public EdgeSpec getEdge() {
		return edge;
	}

	/**
	 * Does nothing while idle.
	 */
	public void advance(int amount) {
		if (state == 0)
			return;
		progress += amount;
		SimpleVector point = edge.points.get(index);

		position.x = point.x + direction.x * progress * speed;
		position.y = point.y + direction.y * progress * speed;
		position.z = point.z + direction.z * progress * speed;
		float distance = edge.points.get(target)
				.distance(position);

		// Each step that does not pass the target stores the new distance in length, so a larger
		// distance than last time means the position went past points[target].
		if (distance > length) {
			index = target;
			if (forward)
				target++;
			else
				target--;
			// Past the last point: the cursor goes idle at the far pose, reports the final index
			// and then the finished edge with the pose it arrived at.
			if (target < 0 || target >= edge.points.size()) {
				from = to;
				state = 0;
				if (listener != null)
					listener.onIndexChanged(this, index);
				EdgeSpec old = edge;
				edge = null;
				if (listener != null)
					listener.onEdgeFinished(this, old, from);
			} else {
				startSegment(index, target);

				if (listener != null)
					listener.onIndexChanged(this, index);
			}
		} else {
			length = distance;
			if (listener != null)
				listener.onProgress(this);
		}
	}

	public int getState() {
		return state;
	}

	public PenPose getTo() {
		return to;
	}

	public PenPose getFrom() {
		return from;
	}

	/**
	 * from must be set; -1 stands for no end pose or no current edge.
	 */
	public PatternData saveState() {
		PatternData state = new PatternData();
		state.startId = from.id;
		state.endId = to == null ? -1 : to.id;
		state.target = target;
		state.index = index;
		state.edgeId = (edge != null ? edge.id : -1);
		state.state = this.state;
		state.progress = progress;
		state.forward = forward;
		state.position = position;
		return state;
	}
}
