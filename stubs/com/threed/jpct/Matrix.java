// Stand-in for jPCT-AE's Matrix: a 4x4 float matrix (identity by default) that does the real maths.
package com.threed.jpct;

public class Matrix {

	/**
	 * Row by row; a point p is transformed as M * p, so the translation sits in m[3], m[7] and
	 * m[11].
	 */
	final float[] m = new float[16];

	public Matrix() {
		setIdentity();
	}

	void setIdentity() {
		for (int i = 0; i < 16; i++) {
			m[i] = (i % 5 == 0) ? 1 : 0;
		}
	}

	/** Sets this to a * b; either may be this. */
	void setProduct(Matrix a, Matrix b) {
		float[] r = new float[16];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				float sum = 0;
				for (int k = 0; k < 4; k++) {
					sum += a.m[row * 4 + k] * b.m[k * 4 + col];
				}
				r[row * 4 + col] = sum;
			}
		}
		System.arraycopy(r, 0, m, 0, 16);
	}

	/**
	 * Applies a further rotation of angle radians about the axis (right-hand rule) after this
	 * one: this becomes R * this.
	 */
	void rotate(float ax, float ay, float az, float angle) {
		float len = (float) Math.sqrt(ax * ax + ay * ay + az * az);
		if (len == 0) {
			return;
		}
		ax /= len;
		ay /= len;
		az /= len;
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		float t = 1 - c;
		Matrix r = new Matrix();
		r.m[0] = t * ax * ax + c;
		r.m[1] = t * ax * ay - s * az;
		r.m[2] = t * ax * az + s * ay;
		r.m[4] = t * ax * ay + s * az;
		r.m[5] = t * ay * ay + c;
		r.m[6] = t * ay * az - s * ax;
		r.m[8] = t * ax * az - s * ay;
		r.m[9] = t * ay * az + s * ax;
		r.m[10] = t * az * az + c;
		setProduct(r, this);
	}
}
