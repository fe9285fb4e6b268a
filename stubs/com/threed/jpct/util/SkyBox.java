// Stand-in for jPCT-AE's SkyBox: draws nothing.
package com.threed.jpct.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public class SkyBox {

	/** Takes the names of the six face textures and the box size. */
	public SkyBox(String face1, String face2, String face3, String face4, String face5, String face6, float size) {
	}

	public void render(World world, FrameBuffer buffer) {
	}

	public void dispose() {
	}
}
