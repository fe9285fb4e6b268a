// Stand-in for jPCT-AE's Loader: reads text files; does not parse 3DS models.
package com.threed.jpct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Loader {

	/**
	 * Does not read the stream: returns one object, a single triangle of side about scale in the
	 * z = 0 plane.
	 */
	public static Object3D[] load3DS(InputStream stream, float scale) {
		float[] coordinates = { 0, 0, 0, scale, 0, 0, 0, scale, 0 };
		float[] uvs = { 0, 0, 1, 0, 0, 1 };
		int[] indices = { 0, 1, 2 };
		return new Object3D[] { new Object3D(coordinates, uvs, indices, 0) };
	}

	/** The stream's whole text, read as UTF-8. The stream is not closed. */
	public static String loadTextFile(InputStream stream) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = stream.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
