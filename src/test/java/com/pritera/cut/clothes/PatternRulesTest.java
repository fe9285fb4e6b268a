/*
 * Builds a MeshResult from cloth.3ds and wraps it in a StrokeSink. The tests then check how seams
 * link, which seams a clipped build locks, which cells a closed loop selects, how selected and
 * committed states are saved and restored, and how a Cursor walks the seams. Each test calls build
 * first, because mesh and sink are the state that every helper reads.
 */
package com.pritera.cut.clothes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The rules the cutting rests on: the model's cells and seams, the closed loops of PolygonGraph,
 * the cells a loop selects, and the cells' states and masks. Poses of cloth.3ds:
 * <pre>
 *  0  3  5  7
 *  1  2  4  6
 *  8  9 10 11
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class PatternRulesTest {

	private MeshResult mesh;
	private StrokeSink sink;

	/**
	 * Each call replaces mesh and sink, so a second call in a test starts again from freshly built
	 * cells.
	 */
	private void build(boolean clip) {
		Loader3DS loader = new Loader3DS(RuntimeEnvironment.getApplication());
		loader.loadAsset("models/cloth.3ds");
		ArrayList objects = loader.getObjects();
		mesh = new ClothPatternBuilder(objects, clip, 0.35f).toResult();
		sink = new StrokeSink(mesh, Object3D.createDummyObj(), new World(), objects, new GLSLShader("", ""), new SimpleVector(1, 0.5f, 0));
		sink.buildGroups();
	}

	/**
	 * Matches the seam whichever way round its ends are stored; a missing seam fails the test
	 * instead of returning null.
	 */
	private EdgeSpec edge(int a, int b) {
		for (Object o : mesh.edges) {
			EdgeSpec edge = (EdgeSpec) o;
			if ((edge.start.id == a && edge.end.id == b) || (edge.start.id == b && edge.end.id == a)) {
				return edge;
			}
		}
		throw new AssertionError("no seam " + a + "-" + b);
	}

	/** Draws the poses' loop into a PolygonGraph and hands its cycles to the StrokeSink. */
	private void loop(int... poses) {
		PolygonGraph trail = new PolygonGraph();
		trail.beginContour(mesh.findPose(poses[0]));
		boolean closed = false;
		// Only the result of the last addPoint is kept, so the final pose must be the one that
		// closes the trail.
		for (int i = 1; i < poses.length; i++) {
			closed = trail.addPoint(mesh.findPose(poses[i]), edge(poses[i - 1], poses[i]));
		}
		assertTrue(closed);
		sink.selectEnclosedCells(trail.findCycles());
	}

	private int[] states() {
		// Index y * 3 + x lists the top row left to right and then the bottom row, so grid[2][1]
		// is entry 5.
		int[] states = new int[6];
		for (int x = 0; x < 3; x++) {
			for (int y = 0; y < 2; y++) {
				states[y * 3 + x] = mesh.grid[x][y].state;
			}
		}
		return states;
	}

	@Test
	public void theModelsCellsShareSeamsLinkedInTheFourDirections() {
		build(false);
		// Four columns by three rows of poses give 3 * 3 horizontal plus 4 * 2 vertical seams, 17
		// in all.
		assertEquals(17, mesh.edges.size());
		PenPose middle = mesh.findPose(2);
		// Pose 2 sits in the middle row with 1 to its left, 4 to its right, 3 above and 9 below,
		// so +Y points toward the top row.
		assertSame(edge(1, 2), middle.getNegXStrip());
		assertSame(edge(2, 3), middle.getPosYStrip());
		assertSame(edge(2, 4), middle.getPosXStrip());
		assertSame(edge(2, 9), middle.getNegYStrip());
		assertSame(edge(0, 3), mesh.edges.get(mesh.grid[0][0].top));
		assertSame(mesh.edges.get(mesh.grid[0][0].bottom), mesh.edges.get(mesh.grid[0][1].top));
		assertSame(mesh.edges.get(mesh.grid[0][0].right), mesh.edges.get(mesh.grid[1][0].left));

		// each seam's line ends stand off the cloth by the offset along their corners' normals
		for (Object o : mesh.edges) {
			EdgeSpec seam = (EdgeSpec) o;
			assertEquals(0.35f, seam.points.get(0).distance(seam.start.position), 0.001f);
			assertEquals(0.35f, seam.points.get(seam.points.size() - 1).distance(seam.end.position), 0.001f);
		}
	}

	@Test
	public void anOddGridUnlinksEveryOtherVerticalSeamLikeBricks() {
		// Seam 2-3 is the vertical seam in column 1 of the top row, and 4-10 the one in column 2
		// of the bottom row; a locked seam leaves the pose's strip toward it null.
		build(true);
		assertTrue(edge(2, 3).locked);
		assertTrue(edge(4, 10).locked);
		assertNull(mesh.findPose(2).getPosYStrip());
		assertNull(mesh.findPose(10).getPosYStrip());
		int locked = 0;
		for (Object edge : mesh.edges) {
			locked += ((EdgeSpec) edge).locked ? 1 : 0;
		}
		assertEquals(2, locked);
	}

	@Test
	public void aClosedLoopSelectsExactlyTheCellsInsideIt() {
		build(false);
		// This loop frames cells (0,0) and (1,0).
		loop(1, 0, 3, 5, 4, 2, 1);
		assertArrayEquals(new int[] { 1, 1, 0, 0, 0, 0 }, states());

		sink.clearSelected();
		// This L shape frames cells (0,0), (0,1) and (1,1), which are entries 0, 3 and 4.
		loop(0, 3, 2, 4, 10, 9, 8, 1, 0);
		assertArrayEquals(new int[] { 1, 0, 0, 1, 1, 0 }, states());

		sink.clearSelected();
		loop(1, 0, 3, 5, 7, 6, 11, 10, 9, 8, 1);
		assertArrayEquals(new int[] { 1, 1, 1, 1, 1, 1 }, states());

		sink.clearSelected();
		// The loop frames column 2, so it selects (2,0) but leaves the already committed (2,1) at
		// 2.
		sink.setTileState(mesh.grid[2][1], 2);
		loop(7, 5, 4, 10, 11, 6, 7);
		assertArrayEquals(new int[] { 0, 0, 1, 0, 0, 2 }, states());
	}

	@Test
	public void committedCellsStayWhileSelectionsClearAndOnlyTheyAreRestored() throws Exception {
		build(false);
		GridCell cut = mesh.grid[2][1], first = mesh.grid[0][0], second = mesh.grid[1][0];
		// Selecting first and then clearing it leaves only second in the selection mask.
		sink.setTileState(cut, 2);
		sink.setTileState(first, 1);
		sink.setTileState(second, 1);
		sink.setTileState(first, 0);
		AreaGroup group = (AreaGroup) ((ArrayList) GameTestBase.field(sink, "groups")).get(0);
		assertEquals(second.mask, group.selectionMask);
		assertEquals(cut.mask, group.committedMask);

		// The grid is saved while second is still selected; the commit then turns second to 2,
		// which makes two committed cells.
		byte[][] saved = sink.getStateGrid();
		assertEquals(1, sink.commitSelected());
		assertEquals(2, sink.countCommitted());
		assertEquals(0, sink.collectSelected().size());

		// In the fresh mesh only the committed cell comes back; second was only selected when the
		// grid was saved, so it stays 0.
		build(false);
		sink.restoreStates(saved);
		assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 2 }, states());
	}

	@Test
	public void aCursorWalksTheSeamsTurnsBackOnItsEdgeAndResumesFromItsSavedState() {
		build(false);
		Cursor cursor = new Cursor();
		// At 0.01 per ms, 500 ms covers 5 units.
		cursor.setSpeed(0.01f);
		cursor.setStart(mesh.findPose(1));
		cursor.takeExit(3);
		cursor.advance(500);
		assertEquals(5f, cursor.getPosition().y, 0.01f);
		// Exit 1, taken midway along the seam, sets state 3. After exit 4, twelve steps of 50 ms
		// cover 6 units, more than the 5 already walked, so the cursor ends in state 0 with pose 1
		// as its from pose.
		cursor.takeExit(1);
		assertEquals(3, cursor.getState());
		cursor.takeExit(4);
		for (int step = 0; step < 12; step++) {
			cursor.advance(50);
		}
		assertEquals(0, cursor.getState());
		assertEquals(1, cursor.getFrom().id);

		cursor.takeExit(2);
		cursor.advance(300);
		SimpleVector saved = new SimpleVector(cursor.getPosition());
		Cursor restored = new Cursor();
		restored.setSpeed(0.01f);
		// The restored cursor keeps heading for pose 2 and moves 0.5 units from the saved point in
		// 50 ms.
		restored.restoreState(cursor.saveState(), mesh);
		assertEquals(2, restored.getTo().id);
		restored.advance(50);
		assertEquals(0.5f, restored.getPosition().distance(saved), 0.01f);
		for (int step = 0; step < 16; step++) {
			restored.advance(50);
		}
		assertEquals(0, restored.getState());
		assertEquals(2, restored.getFrom().id);
	}
}
