/*
 * A jPCT render hook for a LineRenderer's carrier mesh. Right before that mesh renders, it makes
 * the renderer draw its line strips, which leave blending enabled; afterwards it disables
 * blending. Its other callbacks do nothing, and there is a single pass.
 */
package com.pritera.cut.clothes;

import android.opengl.GLES20;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.IRenderHook;
import com.threed.jpct.Object3D;

class LineRenderHook implements IRenderHook
{
	final LineRenderer owner;
	LineRenderHook(LineRenderer renderer)
	{
		owner = renderer;
	}
	
	@Override
	public void afterRendering(int polyId)
	{
		GLES20.glDisable(GLES20.GL_BLEND);

	}

	@Override
	public void beforeRendering(int polyId)
	{
		owner.drawLines();
	}

	@Override
	public void onDispose()
	{
	}

	@Override
	public void setCurrentObject3D(Object3D object)
	{	
	}

	@Override
	public void setCurrentShader(GLSLShader shader)
	{
	}

	@Override
	public void setTransparency(float transparency)
	{
	}

	@Override
	public boolean repeatRendering()
	{
		return false;
	}

}
