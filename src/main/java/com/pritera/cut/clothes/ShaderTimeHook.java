/*
 * Render hook that, before a ParticleSprite's mesh is drawn, writes that sprite's animTime to its
 * shader's uAnimTime uniform. Its other callbacks do nothing, and repeatRendering returns false,
 * so each object renders in a single pass.
 */
package com.pritera.cut.clothes;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.IRenderHook;
import com.threed.jpct.Object3D;

class ShaderTimeHook implements IRenderHook {

	ShaderTimeHook(ParticleSprite particle) {
		this.particle = particle;
	}

	@Override
	public void afterRendering(int polyId) {
	}

	@Override
	public void beforeRendering(int polyId) {
		particle.shader.setUniform("uAnimTime", particle.animTime);
	}

	@Override
	public void onDispose() {
	}

	@Override
	public boolean repeatRendering() {
		return false;
	}

	@Override
	public void setCurrentObject3D(Object3D object) {
	}

	@Override
	public void setCurrentShader(GLSLShader shader) {
	}

	@Override
	public void setTransparency(float transparency) {
	}

	final ParticleSprite particle;
}
