// Stand-in for jPCT-AE's Config: the settings the game sets; nothing here reads them.
package com.threed.jpct;

public class Config {

	public static boolean useVBO;
	public static float glTransparencyMul;
}
