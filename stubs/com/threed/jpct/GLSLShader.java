// Stand-in for jPCT-AE's GLSLShader: compiles nothing and uploads nothing.
package com.threed.jpct;

public class GLSLShader {

	public GLSLShader(String vertexSource, String fragmentSource) {
	}

	public void setUniform(String name, float value) {
	}

	public void setUniform(String name, float[] values) {
	}

	/** 0: there is no GL program. */
	public int getProgram() {
		return 0;
	}
}
