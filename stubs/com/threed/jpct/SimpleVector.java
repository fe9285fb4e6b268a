// Stand-in for jPCT-AE's SimpleVector: a 3D vector that does the real maths.
package com.threed.jpct;

import java.io.Serializable;

public class SimpleVector implements Serializable {

	private static final long serialVersionUID = 1L;

	public float x, y, z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleVector(SimpleVector v) {
		this(v.x, v.y, v.z);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(SimpleVector v) {
		set(v.x, v.y, v.z);
	}

	public void add(SimpleVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public void sub(SimpleVector v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}

	public void scalarMul(float f) {
		x *= f;
		y *= f;
		z *= f;
	}

	/** this - v as a new vector. */
	public SimpleVector calcSub(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	/** this x v as a new vector. */
	public SimpleVector calcCross(SimpleVector v) {
		return new SimpleVector(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	public float calcDot(SimpleVector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	/** Angle between this and v in radians, 0 to PI; 0 if either has no length. */
	public float calcAngle(SimpleVector v) {
		float lengths = length() * v.length();
		if (lengths == 0) {
			return 0;
		}
		float cos = calcDot(v) / lengths;
		if (cos > 1) {
			cos = 1;
		} else if (cos < -1) {
			cos = -1;
		}
		return (float) Math.acos(cos);
	}

	public float distance(SimpleVector v) {
		float dx = x - v.x;
		float dy = y - v.y;
		float dz = z - v.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/**
	 * Writes the unit vector of this into target (which may be this) and returns target. A vector
	 * of no length gives (0, 0, 0).
	 */
	public SimpleVector normalize(SimpleVector target) {
		float len = length();
		if (len == 0) {
			target.set(0, 0, 0);
		} else {
			target.set(x / len, y / len, z / len);
		}
		return target;
	}

	/** Transforms this point in place by the matrix, translation included. */
	public void matMul(Matrix m) {
		float[] a = m.m;
		float nx = a[0] * x + a[1] * y + a[2] * z + a[3];
		float ny = a[4] * x + a[5] * y + a[6] * z + a[7];
		float nz = a[8] * x + a[9] * y + a[10] * z + a[11];
		set(nx, ny, nz);
	}

	/**
	 * This is private in this stub, unlike jPCT-AE, where SimpleVector.length() is public.
	 */
	private float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}
}
