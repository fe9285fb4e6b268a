/*
 * Builds one connected patch mesh from the input meshes whose names start with "plan" and carry a
 * row and a column after underscores. Each such mesh is reduced to its boundary and split at its
 * four sharpest corners into four point strips. These are merged into shared pose and strip lists,
 * so neighbouring cells reuse the same corners and edges. A grid walk from a seed cell then
 * orients each reached cell's top, bottom, left and right strips against an already oriented
 * neighbour. Poses are then linked to their strips, and corner normals are summed, normalized and
 * used to push strip points outward. Everything runs in the constructor in a fixed order, and
 * toResult only hands back the shared structures.
 */
package com.pritera.cut.clothes;

import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class ClothPatternBuilder {
  /**
   * Indexed [row][column] and sized by parsePlans; a slot stays null when no plan names that
   * position.
   */
  private GridCell[][] grid;
  /**
   * Scratch arrays for rankStrips, reused for every plan; their length of four matches the four
   * strips each plan yields.
   */
  private int[] order = new int[4];
  private float[] heights = new float[4];
  /**
   * Only entries whose name starts with "plan" are used; others are skipped in every loop.
   */
  private ArrayList plans;
  /**
   * Distance multiplier applied to unit corner normals in smoothStrip.
   */
  private float edgeOffset;
  /**
   * Shared strip list; a strip's id is its index here, and the GridCell slots top, bottom, left
   * and right hold these ids.
   */
  private ArrayList strips;
  /**
   * Shared corner poses; registerStrips sets each pose's id to its index here.
   */
  private ArrayList vertices;

  public ClothPatternBuilder(ArrayList plans, boolean clip,
      float edgeOffset) {
    this.plans = plans;
    this.edgeOffset = edgeOffset;
    strips = new ArrayList();
    vertices = new ArrayList();
    // Must come first, because it sets the row and column that storeCell reads and allocates grid.
    parsePlans(plans);

    for (int i = 0; i < this.plans.size(); i++) {
      MeshData plan = (MeshData) this.plans.get(i);
      if (plan.name.startsWith("plan")) {

        // Duplicate positions are folded into one index first, because boundary detection compares
        // triangles by vertex index only.
        MeshData merged = mergeDuplicates(plan);

        EdgeSpec[] stripsArr = buildStrips(merged);
        // rankStrips must run before storeCell, which sorts strips into slots by the axis set
        // here.
        rankStrips(stripsArr);
        // May replace entries of stripsArr with strips another cell already registered, so
        // storeCell records the shared id.
        registerStrips(stripsArr);
        storeCell(stripsArr, plan.row, plan.column, plan);
      }
    }

    for (EdgeSpec strip : (ArrayList<EdgeSpec>) strips) {
      // One flag per point, allocated only once all strips are registered, so each shared strip
      // gets a single array.
      strip.done = new boolean[strip.points.size()];
    }

    // Cells are numbered column by column; for example, a full 2 by 2 grid numbers (row 0, col
    // 0)=0, (1,0)=1, (0,1)=2 and (1,1)=3.
    int idx = 0;
    for (int x = 0; x < grid[0].length; x++) {
      for (int y = 0; y < grid.length; y++) {
        if (grid[y][x] != null) {
          grid[y][x].id = idx++;
        }
      }
    }

    // traverseGrid sets the strip sides that assignStripSides and finishMesh both read, so it must
    // run before them.
    traverseGrid();

    assignStripSides();
    finishMesh();
    // Runs last because it clears Y links that assignStripSides has just set.
    if (clip) {
      clipAlternateCells();
    }
  }

  /**
   * Returns the angle at vertex between ref and the first other boundary segment touching vertex,
   * taken between the vectors from the vertex to each segment's far end. A segment is skipped as
   * ref only when its start and end match in the same order. The vertex must touch a second
   * boundary segment, since second is dereferenced below.
   */
  private float vertexAngle(ArrayList boundary,
      Segment ref, int vertex, MeshData mesh) {
    Iterator<Segment> iter = boundary.iterator();
    Segment second = null;
    while (iter.hasNext()) {
      Segment seg = iter.next();
      if (seg.start == ref.start && seg.end == ref.end) {
        continue;
      }
      if (seg.start == vertex || seg.end == vertex) {
        second = seg;
        break;
      }
    }

    SimpleVector apex = new SimpleVector(mesh.vertices[vertex * 3],
        mesh.vertices[vertex * 3 + 1], mesh.vertices[vertex * 3 + 2]);
    SimpleVector edge1;
    if (ref.start == vertex) {
      edge1 = new SimpleVector(mesh.vertices[ref.end * 3],
          mesh.vertices[ref.end * 3 + 1], mesh.vertices[ref.end * 3 + 2]);
    } else {
      edge1 = new SimpleVector(mesh.vertices[ref.start * 3],
          mesh.vertices[ref.start * 3 + 1], mesh.vertices[ref.start * 3 + 2]);
    }
    SimpleVector edge2;
    if (second.start == vertex) {
      edge2 = new SimpleVector(mesh.vertices[second.end * 3],
          mesh.vertices[second.end * 3 + 1], mesh.vertices[second.end * 3 + 2]);
    } else {
      edge2 = new SimpleVector(mesh.vertices[second.start * 3],
          mesh.vertices[second.start * 3 + 1], mesh.vertices[second.start * 3 + 2]);
    }
    edge1.sub(apex);
    edge2.sub(apex);

    return edge1.calcAngle(edge2);
  }

  /**
   * Matches endpoint ids in either direction, so a strip that a neighbouring cell traced the
   * opposite way is still found; returns the first match or null.
   */
  private EdgeSpec findEdge(PenPose p1, PenPose p2, ArrayList pool) {
    for (Iterator<EdgeSpec> it = pool.iterator(); it.hasNext();) {
      EdgeSpec strip = it.next();
      if ((strip.start.id == p1.id && strip.end.id == p2.id)
          || (strip.end.id == p1.id && strip.start.id == p2.id)) {
        return strip;
      }
    }
    return null;
  }

  /**
   * Returns null when the vertex is not one of the four corners, which tells traceStrips to keep
   * extending the current strip.
   */
  private PenPose findVertex(int id, PenPose[] pen) {
    for (int k = 0; k < pen.length; k++) {
      if (pen[k].id == id) {
        return pen[k];
      }
    }
    return null;
  }

  /**
   * Matches by position within isSamePoint's tolerance, because corners of neighbouring cells come
   * from separate meshes with unrelated vertex indices.
   */
  private PenPose findMatchingVertex(PenPose needle,
      ArrayList haystack) {
    Iterator<PenPose> iter = haystack.iterator();
    while (iter.hasNext()) {
      PenPose candidate = iter.next();
      if (isSamePoint(candidate.position, needle.position)) {
        return candidate;
      }
    }
    return null;
  }

  /**
   * Returns the first boundary segment other than current that touches target; where more than two
   * boundary segments meet, iteration order decides which one is returned.
   */
  private Segment findAdjacentEdge(ArrayList all, Segment current,
      int target) {
    Iterator<Segment> iter = all.iterator();
    while (iter.hasNext()) {
      Segment candidate = iter.next();
      if (candidate.start == current.start && candidate.end == current.end) {
        continue;
      }
      if (candidate.start == target || candidate.end == target) {
        return candidate;
      }
    }
    return null;
  }

  /**
   * Adds to each of the cell's four corners the cross product of the two strips meeting there. The
   * sides set during orientation decide which endpoint of top or bottom is the corner and the sign
   * of each edge vector. A corner shared by several cells sums all their contributions. The cross
   * product's length grows with both edge lengths, so larger cells weigh more until finishMesh
   * normalizes.
   */
  private void accumulateNormals(GridCell cell) {
    EdgeSpec top = (EdgeSpec) strips.get(cell.top);
    EdgeSpec midH = (EdgeSpec) strips.get(cell.left);
    PenPose pp;
    SimpleVector n1;
    if (top.side == 0) {
      pp = top.start;
      n1 = top.start.position.calcSub(top.end.position);
    } else {
      pp = top.end;
      n1 = top.end.position.calcSub(top.start.position);
    }
    SimpleVector n2;
    if (midH.side == 2) {
      n2 = midH.end.position.calcSub(midH.start.position);
    } else {
      n2 = midH.start.position.calcSub(midH.end.position);
    }
    pp.normal.add(n2.calcCross(n1));

    EdgeSpec bot = (EdgeSpec) strips.get(cell.bottom);
    midH = (EdgeSpec) strips.get(cell.left);
    if (bot.side == 0) {
      pp = bot.start;
      n1 = bot.start.position.calcSub(bot.end.position);
    } else {
      pp = bot.end;
      n1 = bot.end.position.calcSub(bot.start.position);
    }
    if (midH.side == 2) {
      n2 = midH.start.position.calcSub(midH.end.position);
    } else {
      n2 = midH.end.position.calcSub(midH.start.position);
    }
    pp.normal.add(n1.calcCross(n2));

    bot = (EdgeSpec) strips.get(cell.bottom);
    EdgeSpec midV = (EdgeSpec) strips.get(cell.right);
    if (bot.side == 0) {
      pp = bot.end;
      n1 = bot.end.position.calcSub(bot.start.position);
    } else {
      pp = bot.start;
      n1 = bot.start.position.calcSub(bot.end.position);
    }
    if (midV.side == 2) {
      n2 = midV.start.position.calcSub(midV.end.position);
    } else {
      n2 = midV.end.position.calcSub(midV.start.position);
    }
    pp.normal.add(n2.calcCross(n1));

    top = (EdgeSpec) strips.get(cell.top);
    midV = (EdgeSpec) strips.get(cell.right);
    if (top.side == 0) {
      pp = top.end;
      n1 = top.end.position.calcSub(top.start.position);
    } else {
      pp = top.start;
      n1 = top.start.position.calcSub(top.end.position);
    }
    if (midV.side == 2) {
      n2 = midV.end.position.calcSub(midV.start.position);
    } else {
      n2 = midV.start.position.calcSub(midV.end.position);
    }
    pp.normal.add(n1.calcCross(n2));
  }

  /**
   * Orients dst from the visited neighbour at row+1, which shares its left strip. The shared strip
   * is moved into dst.right, top and bottom are swapped according to where the shared strip's
   * start lies, and each horizontal strip gets side 1 when its start is on the shared strip, or 0
   * when its end is.
   */
  private void orientCell(GridCell src, GridCell dst) {
    dst.visited = true;
    EdgeSpec aligned = (EdgeSpec) strips.get(src.left);
    if (dst.left == src.left) {
      int tmp = dst.left;
      dst.left = dst.right;
      dst.right = tmp;
    }
    EdgeSpec checkC = (EdgeSpec) strips.get(dst.top);
    EdgeSpec checkD = (EdgeSpec) strips.get(dst.bottom);
    // Side 2 means the shared strip's start has the lower y, so the top slot must not hold it;
    // side 3 applies the same test to the bottom slot.
    if (aligned.side == 2
        && (aligned.start.id == checkC.start.id || aligned.start.id == checkC.end.id)) {

      int tmp = dst.top;
      dst.top = dst.bottom;
      dst.bottom = tmp;
    }
    if (aligned.side == 3
        && (aligned.start.id == checkD.start.id || aligned.start.id == checkD.end.id)) {
      int tmp = dst.top;
      dst.top = dst.bottom;
      dst.bottom = tmp;
    }

    // Re-read after the possible swap, since the slots may now point at different strips.
    checkC = (EdgeSpec) strips.get(dst.top);
    checkD = (EdgeSpec) strips.get(dst.bottom);
    if (checkC.start.id == aligned.start.id || checkC.start.id == aligned.end.id) {
      checkC.side = 1;
    }
    if (checkC.end.id == aligned.start.id || checkC.end.id == aligned.end.id) {
      checkC.side = 0;
    }
    if (checkD.start.id == aligned.start.id || checkD.start.id == aligned.end.id) {
      checkD.side = 1;
    }
    if (checkD.end.id == aligned.start.id || checkD.end.id == aligned.end.id) {
      checkD.side = 0;
    }
  }

  /**
   * Pushes the existing unvisited neighbours in four directions. Cells are marked visited only
   * when oriented, so a cell can be queued more than once before it is taken off.
   */
  private void enqueueNeighbors(GridCell cell, LinkedList queue) {
    GridCell neighbor;
    if (cell.column > 0) {
      neighbor = grid[cell.row][cell.column - 1];
      if (neighbor != null && !neighbor.visited) {
        queue.add(neighbor);
      }
    }
    if (cell.column < grid[0].length - 1) {
      neighbor = grid[cell.row][cell.column + 1];
      if (neighbor != null && !neighbor.visited) {
        queue.add(neighbor);
      }
    }
    if (cell.row > 0) {
      neighbor = grid[cell.row - 1][cell.column];
      if (neighbor != null && !neighbor.visited) {
        queue.add(neighbor);
      }
    }
    if (cell.row < grid.length - 1) {
      neighbor = grid[cell.row + 1][cell.column];
      if (neighbor != null && !neighbor.visited) {
        queue.add(neighbor);
      }
    }
  }

  /**
   * Strip ends move along their corner normals; inner points take a blend weighted by distance
   * from the moved first point over the end-to-end length, clamped at 1. For example a point at
   * distance 3 of total 4 gets 0.25 of n1 and 0.75 of n2, times edgeOffset.
   */
  private void smoothStrip(EdgeSpec strip) {
    SimpleVector first = strip.points.get(0);
    first.x += (strip.start.normal.x * edgeOffset);
    first.y += (strip.start.normal.y * edgeOffset);
    first.z += (strip.start.normal.z * edgeOffset);
    SimpleVector last = strip.points.get(strip.points.size() - 1);
    last.x += (strip.end.normal.x * edgeOffset);
    last.y += (strip.end.normal.y * edgeOffset);
    last.z += (strip.end.normal.z * edgeOffset);
    // Measured after both ends have moved, so t is relative to the displaced end-to-end chord.
    float total = last.distance(first);
    float t = 0;
    SimpleVector n1 = strip.start.normal;
    SimpleVector n2 = strip.end.normal;
    // Only interior points are blended, so a two-point strip moves just its ends.
    for (int k = 1; k < strip.points.size() - 1; k++) {
      SimpleVector vertex = strip.points.get(k);
      t = vertex.distance(first) / total;
      // A point farther from first than last is, as on a strongly curved strip, takes n2 alone.
      if (t > 1) {
        t = 1f;
      }
      vertex.x += (n1.x * (1f - t) + n2.x * t) * edgeOffset;
      vertex.y += (n1.y * (1f - t) + n2.y * t) * edgeOffset;
      vertex.z += (n1.z * (1f - t) + n2.z * t) * edgeOffset;
    }
  }

  /**
   * Splits names on underscores into row then column, for example "plan_2_3" gives row 2 and
   * column 3. Both are stored on the mesh, and grid is sized to the largest row and column plus
   * one, so that name alone yields a 3 by 4 grid.
   */
  private void parsePlans(ArrayList plans) {
    int cols = 0;
    int rows = 0;
    MeshData firstPlan = null;
    for (Iterator<MeshData> it = plans.iterator(); it.hasNext();) {
      MeshData plan = it.next();
      if (plan.name.startsWith("plan")) {
        String[] chunks = plan.name.split("_");
        int r = Integer.parseInt(chunks[1]);
        int c = Integer.parseInt(chunks[2]);
        plan.column = c;
        plan.row = r;
        if (firstPlan != null) {
          rows = r > rows ? r : rows;
          cols = c > cols ? c : cols;
        } else {
          rows = r;
          cols = c;
          firstPlan = plan;
        }
      }
    }
    grid = new GridCell[rows + 1][cols + 1];
  }

  /**
   * Merges one cell's four strips into the shared lists. Endpoints found by position reuse the
   * existing pose, and new ones are appended. A strip whose two ends are already joined by a
   * registered strip is swapped for that strip, so both cells hold the same id and the first
   * cell's points and direction.
   */
  private void registerStrips(EdgeSpec[] local) {
    EdgeSpec shared;
    PenPose first;
    PenPose second;
    for (int k = 0; k < local.length; k++) {
      shared = null;
      first = findMatchingVertex(local[k].start, vertices);
      second = findMatchingVertex(local[k].end, vertices);

      // Only when both ends already exist can a registered strip join them.
      if (first != null && second != null) {
        shared = findEdge(first, second, strips);
      }

      if (first == null) {
        // Here the id switches from a mesh-local vertex index to an index into vertices, so
        // buildStrips' corner lookups must already be finished.
        local[k].start.id = vertices.size();
        vertices.add(local[k].start);
      } else {
        local[k].start = first;
      }
      if (second == null) {
        local[k].end.id = vertices.size();
        vertices.add(local[k].end);
      } else {
        local[k].end = second;
      }
      if (shared == null) {
        local[k].id = strips.size();
        strips.add(local[k]);
      } else {
        local[k] = shared;
      }
    }
  }

  /**
   * The first axis-0 strip becomes top and the second bottom,
   * likewise left then right for axis 1, and later orientation passes may swap them.
   */
  private void storeCell(EdgeSpec[] local, int row, int column,
      MeshData plan) {
    // The constructor takes column before row.
    GridCell cell = new GridCell(column, row);
    cell.meshData = plan;
    for (int i = 0; i < 4; i++) {
      if (local[i].axis == 0) {
        if (cell.top == -1) {
          cell.top = local[i].id;
        } else {
          cell.bottom = local[i].id;
        }
      } else {
        if (cell.left == -1) {
          cell.left = local[i].id;
        } else {
          cell.right = local[i].id;
        }
      }
    }
    // A later plan with the same row and column replaces the earlier cell.
    grid[row][column] = cell;
  }

  /**
   * Compares each coordinate with an absolute tolerance of 0.0001, so 1.00005 and 1.0 match; the
   * exact test also accepts equal infinities, whose difference is NaN.
   */
  private boolean isSamePoint(SimpleVector v1, SimpleVector v2) {
    float epsilon = 0.0001f;
    boolean xEqual = v1.x == v2.x
        || Math.abs(v1.x - v2.x) < epsilon;
    boolean yEqual = v1.y == v2.y
        || Math.abs(v1.y - v2.y) < epsilon;
    boolean zEqual = v1.z == v2.z
        || Math.abs(v1.z - v2.z) < epsilon;
    return xEqual && yEqual && zEqual;
  }

  /**
   * Same test on flat xyz arrays, with i1 and i2 as offsets of the x component, that is, vertex
   * index times 3.
   */
  private boolean isSameVertex(float[] a, float[] b, int i1, int i2) {
    float epsilon = 0.0001f;
    boolean xEqual = a[i1] == b[i2]
        || Math.abs(a[i1] - b[i2]) < epsilon;
    boolean yEqual = a[i1 + 1] == b[i2 + 1]
        || Math.abs(a[i1 + 1] - b[i2 + 1]) < epsilon;
    boolean zEqual = a[i1 + 2] == b[i2 + 2]
        || Math.abs(a[i1 + 2] - b[i2 + 2]) < epsilon;
    return xEqual && yEqual && zEqual;

  }

  /**
   * Returns one mesh's four boundary strips. Boundary segments come from testing every triangle
   * edge against all other triangles. Angles are then measured at their vertices, and the four
   * smallest become corner poses that traceStrips joins along the boundary.
   */
  private EdgeSpec[] buildStrips(MeshData plan) {
    ArrayList boundary = new ArrayList();
    // The three segment objects are reused for every triangle, which is why boundary receives
    // copies.
    Segment[] segments = { new Segment(), new Segment(), new Segment() };
    // A triangle edge counts as boundary when no other triangle holds both its endpoints;
    // shareCount starts at 1 and is bumped on the first such match, so 1 means unshared.
    for (int i = 0; i < plan.indices.length; i += 3) {
      int a = plan.indices[i];
      int b = plan.indices[i + 1];
      int c = plan.indices[i + 2];

      segments[0].start = a;
      segments[0].end = b;
      segments[0].shareCount = 1;

      segments[1].start = b;
      segments[1].end = c;
      segments[1].shareCount = 1;

      segments[2].start = c;
      segments[2].end = a;
      segments[2].shareCount = 1;

      for (int j = 0; j < 3; j++) {
        for (int k = 0; k < plan.indices.length; k += 3) {
          if (k == i) {
            continue;
          }

          boolean match = plan.indices[k] == segments[j].start
              || plan.indices[k + 1] == segments[j].start
              || plan.indices[k + 2] == segments[j].start;

          boolean match2 = plan.indices[k] == segments[j].end
              || plan.indices[k + 1] == segments[j].end
              || plan.indices[k + 2] == segments[j].end;

          if (match && match2) {
            segments[j].shareCount++;
            break;
          }
        }

        if (segments[j].shareCount == 1) {
          boundary.add(new Segment(segments[j]));
        }
      }
    }

    // Angle at each boundary vertex; the four smallest mark the corners
    HashMap angles = new HashMap();
    for (Iterator<Segment> it = boundary.iterator(); it
        .hasNext();) {
      Segment current = it.next();
      if (!angles.containsKey(current.start)) {
        float angle = vertexAngle(boundary, current,
            current.start, plan);
        angles.put(current.start, angle);
      }
      if (!angles.containsKey(current.start)) {
        float angle = vertexAngle(boundary, current, current.end,
            plan);
        angles.put(current.end, angle);
      }
    }

    // Each round picks the smallest remaining angle and removes it; for example, angles 7:1.5,
    // 2:3.1, 4:1.55, 9:1.6 and 1:1.58 give corners 7, 4, 1 and 9 and leave vertex 2. Ties go to
    // whichever entry the map iterates first, and at least four entries are needed.
    int[] cornerIds = new int[4];
    for (int i = 0; i < 4; i++) {
      int vertexNum = (Integer) angles.keySet().iterator()
          .next();
      float val = (Float) angles.get(vertexNum);
      Iterator<Map.Entry> entries = angles
          .entrySet().iterator();
      while (entries.hasNext()) {
        Map.Entry e = entries.next();
        if ((Float) e.getValue() < val) {
          val = (Float) e.getValue();
          vertexNum = (Integer) e.getKey();
        }
      }
      cornerIds[i] = vertexNum;
      angles.remove(vertexNum);
    }

    // Positions are fresh vectors built from the mesh array, and ids are still mesh-local vertex
    // indices at this point.
    PenPose[] pen = new PenPose[4];
    for (int i = 0; i < 4; i++) {
      pen[i] = new PenPose();
      pen[i].position = new SimpleVector(plan.vertices[cornerIds[i] * 3],
          plan.vertices[cornerIds[i] * 3 + 1], plan.vertices[cornerIds[i] * 3 + 2]);
      pen[i].id = cornerIds[i];

    }

    EdgeSpec[] strips = traceStrips(pen, boundary, plan);
    // traceStrips left the corners marked visited, so the flags are cleared before the poses leave
    // this method.
    for (int i = 0, c = pen.length; i < c; i++) {
      pen[i].visited = false;
    }
    return strips;
  }

  /**
   * Splits the closed boundary into four strips, one for each stretch between consecutive corners,
   * stored in the order the walk meets the corners.
   */
  private EdgeSpec[] traceStrips(PenPose[] pen,
      ArrayList boundary, MeshData mesh) {
    EdgeSpec[] strips = new EdgeSpec[4];

    int vertIdx = 0;
    Segment currEdge = null;
    pen[0].visited = true;
    EdgeSpec newStrip = new EdgeSpec();
    strips[0] = newStrip;
    newStrip.start = pen[0];
    // Each strip holds its own copies of the corner points, since smoothStrip moves them.
    newStrip.points.add(new SimpleVector(pen[0].position));
    // Any boundary segment touching corner 0 will do; it only decides which way the walk leaves.
    for (Iterator<Segment> it = boundary.iterator(); it
        .hasNext();) {
      Segment segment = it.next();
      if (pen[0].id == segment.start) {
        vertIdx = pen[0].id;
        currEdge = segment;
        break;
      }
      if (pen[0].id == segment.end) {
        vertIdx = pen[0].id;
        currEdge = segment;
        break;
      }
    }

    // Starting from corner 0 along its other boundary segment (so the first vertex reached is
    // recorded too), the boundary is walked segment by segment; each corner reached
    // closes the current strip and opens the next, and reaching an already visited corner (corner
    // 0) ends the walk.
    int stripNum = 1;
    while (true) {
      currEdge = findAdjacentEdge(boundary, currEdge, vertIdx);
      if (vertIdx == currEdge.start) {
        vertIdx = currEdge.end;
      } else {
        vertIdx = currEdge.start;
      }

      SimpleVector v = new SimpleVector(mesh.vertices[vertIdx * 3],
          mesh.vertices[vertIdx * 3 + 1], mesh.vertices[vertIdx * 3 + 2]);
      newStrip.points.add(v);

      PenPose corner = findVertex(vertIdx, pen);
      if (corner != null) {
        newStrip.end = corner;
        // Meeting corner 0 again closes the fourth strip; for example, corners met as 0, A, B, C
        // then 0 fill strips[1] to strips[3], and strips[3] ends at 0.
        if (corner.visited) {
          break;
        }
        corner.visited = true;
        newStrip = new EdgeSpec();
        newStrip.start = corner;
        // The corner point is added to both strips, as a copy in the next one, so adjacent
        // strips start and end at the same position and each moves its own point once.
        newStrip.points.add(new SimpleVector(v));
        strips[stripNum] = newStrip;
        stripNum++;
      }
    }
    return strips;
  }

  /**
   * Redirects indices of any vertex that repeats an earlier vertex's position within 0.0001 to the
   * earlier one; for example, if vertices 2 and 6 coincide, every index 6 becomes 2. The vertex
   * array keeps its entries. The copy is made only on the first duplicate, and the input plan is
   * returned when nothing coincides.
   */
  private MeshData mergeDuplicates(MeshData plan) {
    MeshData corrected = null;
    for (int k = 0; k < plan.vertices.length; k += 3) {
      for (int sub = k + 3; sub < plan.vertices.length; sub += 3) {
        if (isSameVertex(plan.vertices, plan.vertices, k, sub)) {
          if (corrected == null) {
            corrected = plan.copy();
          }
          // Positions are compared on the input arrays, while indices are rewritten only in
          // corrected.
          int o1 = sub / 3;
          int o2 = k / 3;

          for (int kk = 0; kk < corrected.indices.length; kk++) {
            if (corrected.indices[kk] == o1) {
              corrected.indices[kk] = o2;
            }
          }
        }
      }
    }

    return corrected != null ? corrected : plan;
  }

  /**
   * Runs in three stages: normals are summed over all cells, then normalized, then used to
   * displace strips. With unit normals, each strip end moves exactly edgeOffset.
   */
  private void finishMesh() {
    for (int i = 0; i < grid[0].length; i++) {
      for (int j = 0; j < grid.length; j++) {
        if (grid[j][i] != null) {
          accumulateNormals(grid[j][i]);
        }
      }
    }

    for (Iterator<PenPose> it = vertices.iterator(); it.hasNext();) {
      PenPose pp = it.next();
      // The normal is passed as its own target, so the unit vector replaces it in place.
      pp.normal.normalize(pp.normal);
    }

    for (Iterator<EdgeSpec> it = strips.iterator(); it.hasNext();) {
      EdgeSpec st = it.next();
      smoothStrip(st);
    }
  }

  /**
   * Uses the first visited neighbour found, checked in the order column-1, column+1, row-1, row+1.
   * Each direction has its own routine because neighbours in different directions share different
   * strip slots.
   */
  private void orientFromNeighbor(GridCell cell) {
    GridCell neighbor;
    if (cell.column > 0) {
      neighbor = grid[cell.row][cell.column - 1];
      if (neighbor != null && neighbor.visited) {
        orientFromLeft(neighbor, cell);
        return;
      }
    }
    if (cell.column < grid[0].length - 1) {
      neighbor = grid[cell.row][cell.column + 1];
      if (neighbor != null && neighbor.visited) {
        orientFromRight(neighbor, cell);
        return;
      }
    }
    if (cell.row > 0) {
      neighbor = grid[cell.row - 1][cell.column];
      if (neighbor != null && neighbor.visited) {
        orientFromBelow(neighbor, cell);
        return;
      }
    }
    if (cell.row < grid.length - 1) {
      neighbor = grid[cell.row + 1][cell.column];
      if (neighbor != null && neighbor.visited) {
        orientCell(neighbor, cell);
      }
    }
  }

  /**
   * Counterpart of orientCell for the neighbour at row-1, which shares its right strip. The shared
   * strip is moved into dest.left, and the horizontal strips get side 0 when their start lies on
   * it, or 1 when their end does.
   */
  private void orientFromBelow(GridCell src, GridCell dest) {
    dest.visited = true;
    EdgeSpec aligned = (EdgeSpec) strips.get(src.right);
    if (dest.right == src.right) {
      int tmp = dest.left;
      dest.left = dest.right;
      dest.right = tmp;
    }
    EdgeSpec checkC = (EdgeSpec) strips.get(dest.top);
    EdgeSpec checkD = (EdgeSpec) strips.get(dest.bottom);
    if (aligned.side == 2
        && (aligned.start.id == checkC.start.id || aligned.start.id == checkC.end.id)) {

      int tmp = dest.top;
      dest.top = dest.bottom;
      dest.bottom = tmp;
    }
    if (aligned.side == 3
        && (aligned.start.id == checkD.start.id || aligned.start.id == checkD.end.id)) {
      int tmp = dest.top;
      dest.top = dest.bottom;
      dest.bottom = tmp;
    }

    checkC = (EdgeSpec) strips.get(dest.top);
    checkD = (EdgeSpec) strips.get(dest.bottom);
    if (checkC.start.id == aligned.start.id || checkC.start.id == aligned.end.id) {
      checkC.side = 0;
    }
    if (checkC.end.id == aligned.end.id || checkC.end.id == aligned.start.id) {
      checkC.side = 1;
    }
    if (checkD.start.id == aligned.start.id || checkD.start.id == aligned.end.id) {
      checkD.side = 0;
    }
    if (checkD.end.id == aligned.end.id || checkD.end.id == aligned.start.id) {
      checkD.side = 1;
    }
  }

  /**
   * Links each strip to its end poses by direction. For axis 0, side 0 makes it start's PosX strip
   * and end's NegX strip, and side 1 reverses that. For axis 1, side 3 makes it start's NegY and
   * end's PosY, and any other side reverses that. A side foreign to the axis throws, after the
   * links are already set.
   */
  private void assignStripSides() {
    for (Iterator<EdgeSpec> it = strips.iterator(); it.hasNext();) {
      EdgeSpec st = it.next();
      if (st.axis == 0) {
        if (st.side == 0) {
          st.start.setPosXStrip(st);
          st.end.setNegXStrip(st);
        } else {
          st.end.setPosXStrip(st);
          st.start.setNegXStrip(st);
        }
        if (st.side == 2 || st.side == 3) {
          throw new ArithmeticException("Incorrect strip side");
        }
      } else {
        if (st.side == 3) {
          st.start.setNegYStrip(st);
          st.end.setPosYStrip(st);
        } else {
          st.end.setNegYStrip(st);
          st.start.setPosYStrip(st);
        }
        if (st.side == 1 || st.side == 0) {
          throw new ArithmeticException("Incorrect strip side");
        }
      }
    }
  }

  /**
   * Orients the seed cell from coordinates alone. Top and bottom take side 0 when the start has
   * the smaller x, otherwise 1. Slots are then swapped when a strip sits on the wrong side of a
   * neighbouring strip's start.
   */
  private void alignCellSides(GridCell cell) {
    cell.visited = true;
    EdgeSpec top = (EdgeSpec) strips.get(cell.top);
    EdgeSpec bottom = (EdgeSpec) strips.get(cell.bottom);
    EdgeSpec left = (EdgeSpec) strips.get(cell.left);
    EdgeSpec right = (EdgeSpec) strips.get(cell.right);

    if (top.start.position.x < top.end.position.x) {
      top.side = 0;
    } else {
      top.side = 1;
    }
    if (bottom.start.position.x < bottom.end.position.x) {
      bottom.side = 0;
    } else {
      bottom.side = 1;
    }

    // Top and bottom are swapped when the top slot holds the lower-y start of a side-2 vertical
    // strip, or the bottom slot holds the start of a side-3 one; the locals keep their pre-swap
    // strips, and both are tested.
    if ((left.side == 2 && (top.start.id == left.start.id || top.end.id == left.start.id))
        || (right.side == 2 && (top.start.id == right.start.id || top.end.id == right.start.id))) {
      int tmp = cell.top;
      cell.top = cell.bottom;
      cell.bottom = tmp;
    } else if ((left.side == 3 && (bottom.start.id == left.start.id || bottom.end.id == left.start.id))
        || (right.side == 3 && (bottom.start.id == right.start.id || bottom.end.id == right.start.id))) {

      int tmp = cell.top;
      cell.top = cell.bottom;
      cell.bottom = tmp;
    }

    // Likewise, left and right are swapped when the left slot holds the larger-x start of a side-1
    // horizontal strip, or the right slot holds the start of a side-0 one.
    if ((top.side == 1 && (left.start.id == top.start.id || left.end.id == top.start.id))
        || (bottom.side == 1 && (left.start.id == bottom.start.id || left.end.id == bottom.start.id))) {
      int tmp = cell.left;
      cell.left = cell.right;
      cell.right = tmp;
    } else if ((top.side == 0 && (right.start.id == top.start.id || right.end.id == top.start.id))
        || (bottom.side == 0 && (right.start.id == bottom.start.id || right.end.id == bottom.start.id))) {

      int tmp = cell.left;
      cell.left = cell.right;
      cell.right = tmp;
    }
  }

  /**
   * Orients dest from the visited neighbour at column+1, which shares its top strip. The shared
   * strip is moved into dest.bottom, and left and right are swapped when the shared strip's start
   * lies on the wrong one for its side. Only the unshared dest.top gets a side: 0 when its start
   * lies on left, 1 when on right.
   */
  private void orientFromRight(GridCell src, GridCell dest) {
    dest.visited = true;
    EdgeSpec aligned = (EdgeSpec) strips.get(src.top);
    if (dest.top == src.top) {
      int tmp = dest.top;
      dest.top = dest.bottom;
      dest.bottom = tmp;
    }
    EdgeSpec left = (EdgeSpec) strips.get(dest.left);
    EdgeSpec right = (EdgeSpec) strips.get(dest.right);
    if (aligned.side == 0
        && (aligned.start.id == right.start.id || aligned.start.id == right.end.id)) {
      int tmp = dest.left;
      dest.left = dest.right;
      dest.right = tmp;
    }
    if (aligned.side == 1
        && (aligned.start.id == left.start.id || aligned.start.id == left.end.id)) {
      int tmp = dest.left;
      dest.left = dest.right;
      dest.right = tmp;
    }

    left = (EdgeSpec) strips.get(dest.left);
    right = (EdgeSpec) strips.get(dest.right);
    EdgeSpec midH = (EdgeSpec) strips.get(dest.top);
    if (left.start.id == midH.start.id || left.end.id == midH.start.id) {
      midH.side = 0;
    }
    if (right.start.id == midH.start.id || right.end.id == midH.start.id) {
      midH.side = 1;
    }
  }

  /**
   * Scans column by column for the seed cell, gives each vertical strip its side from y, aligns
   * the seed, then orients the rest. removeLast takes the newest queued cell, so the walk is depth
   * first. Cells with no chain of neighbours to the seed stay unvisited.
   */
  private void traverseGrid() {
    GridCell start = null;
    LinkedList<GridCell> queue = new LinkedList<GridCell>();
    int x = 0, y = 0;
    // Needs at least one stored cell, since the scan stops only on a non-null slot.
    while (start == null) {
      start = grid[y][x];

      if (++y >= grid.length) {
        x++;
        y = 0;
      }
    }

    for (Iterator<EdgeSpec> it = strips.iterator(); it.hasNext();) {
      EdgeSpec st = it.next();
      if (st.axis == 1) {
        // Side 2 means start has the lower y; equal y counts as side 3.
        if (st.start.position.y < st.end.position.y) {
          st.side = 2;
        } else {
          st.side = 3;
        }
      }
    }

    alignCellSides(start);
    enqueueNeighbors(start, queue);
    while (queue.size() > 0) {
      GridCell cell = queue.removeLast();
      orientFromNeighbor(cell);
      enqueueNeighbors(cell, queue);
    }
  }

  /**
   * Counterpart of orientFromRight for the neighbour at column-1, which shares its bottom strip;
   * that strip is moved into dest.top, and only dest.bottom gets a new side.
   */
  private void orientFromLeft(GridCell src, GridCell dest) {
    dest.visited = true;
    EdgeSpec aligned = (EdgeSpec) strips.get(src.bottom);
    if (dest.bottom == src.bottom) {
      int tmp = dest.top;
      dest.top = dest.bottom;
      dest.bottom = tmp;
    }
    EdgeSpec left = (EdgeSpec) strips.get(dest.left);
    EdgeSpec right = (EdgeSpec) strips.get(dest.right);
    if (aligned.side == 0
        && (aligned.start.id == right.start.id || aligned.start.id == right.end.id)) {
      int tmp = dest.left;
      dest.left = dest.right;
      dest.right = tmp;
    }
    if (aligned.side == 1
        && (aligned.start.id == left.start.id || aligned.start.id == left.end.id)) {
      int tmp = dest.left;
      dest.left = dest.right;
      dest.right = tmp;
    }

    left = (EdgeSpec) strips.get(dest.left);
    right = (EdgeSpec) strips.get(dest.right);
    EdgeSpec midH = (EdgeSpec) strips.get(dest.bottom);
    if (left.start.id == midH.start.id || left.end.id == midH.start.id) {
      midH.side = 0;
    }
    if (right.start.id == midH.start.id || right.end.id == midH.start.id) {
      midH.side = 1;
    }
  }

  /**
   * In a checkerboard, unlinks cells' right strips from their poses' Y links and locks them.
   * Column 0 uses even rows, column 1 odd rows, and so on, skipping the last row and cells with no
   * cell at row+1. For example, with four rows and two columns, column 0 clips rows 0 and 2 and
   * column 1 clips only row 1.
   */
  private void clipAlternateCells() {
    boolean hit = false;
    for (int x = 0; x < grid[0].length; x++) {
      hit = !hit;
      for (int y = 0; y < grid.length; y++) {
        if ((y % 2 == (hit ? 0 : 1))
            && y != grid.length - 1) {

          if (grid[y][x] != null
              && (y + 1 >= grid.length || grid[y + 1][x] != null)) {

            EdgeSpec aligned = (EdgeSpec) strips.get(grid[y][x].right);
            // Follows the same side rule as assignStripSides, so exactly the links set there are
            // cleared.
            if (aligned.side == 3) {
              aligned.start.setNegYStrip(null);
              aligned.end.setPosYStrip(null);
            } else {
              aligned.end.setNegYStrip(null);
              aligned.start.setPosYStrip(null);
            }
            aligned.locked = true;
          }
        }
      }
    }
  }

  // Sorts the strips by height, descending; the two tallest get axis 1, the others axis 0
  private void rankStrips(EdgeSpec[] local) {
    for (int i = 0; i < local.length; i++) {
      SimpleVector l = local[i].points.get(0);
      SimpleVector h = local[i].points
          .get(local[i].points.size() - 1);
      heights[i] = Math.abs(l.y - h.y);
      order[i] = i;
    }
    // A selection sort, with order swapped alongside heights; for example, heights 0.1, 2, 0.2 and
    // 1.9 end as order 1, 3, 2, 0, so strips 1 and 3 get axis 1.
    float currHeight = heights[0];
    for (int i = 0; i < local.length; i++) {
      currHeight = heights[i];
      for (int j = i + 1; j < local.length; j++) {
        if (heights[j] > currHeight) {
          currHeight = heights[j];
          heights[j] = heights[i];
          heights[i] = currHeight;
          int idx = order[j];
          order[j] = order[i];
          order[i] = idx;
        }
      }
    }
    local[order[0]].axis = 1;
    local[order[1]].axis = 1;
    local[order[2]].axis = 0;
    local[order[3]].axis = 0;
  }

  /**
   * The result holds this builder's own grid and lists, not copies, so later changes are seen by
   * both.
   */
  public MeshResult toResult() {
    MeshResult res = new MeshResult();
    res.grid = grid;
    res.edges = strips;
    res.poses = vertices;
    return res;
  }

}
