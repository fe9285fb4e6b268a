// Stand-in for jPCT-AE's IRenderHook: the per-object callbacks a renderer would make (none is made here).
package com.threed.jpct;

public interface IRenderHook {

	void beforeRendering(int polyId);

	void afterRendering(int polyId);

	void setCurrentObject3D(Object3D object);

	void setCurrentShader(GLSLShader shader);

	void setTransparency(float transparency);

	void onDispose();

	boolean repeatRendering();
}
