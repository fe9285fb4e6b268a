/*
 * Pushes an AreaGroup's current masks and selection colour into its shader just before that
 * group's mesh is drawn, so state changes appear on the next frame. The other hook callbacks do
 * nothing. repeatRendering returns false, so each object is drawn once per pass.
 */
package com.pritera.cut.clothes;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.IRenderHook;
import com.threed.jpct.Object3D;

class AreaRenderHook implements IRenderHook {

    final AreaGroup owner;

    AreaRenderHook(AreaGroup owner){
        this.owner=owner;
    }


    @Override
    public void afterRendering(int polyId) {

    }

    @Override
    public void beforeRendering(int polyId) {

        // Integer masks go to the shader as floats; for example, mask 5 becomes 5.0.
        owner.shader.setUniform("areaMask", (float)owner.committedMask);
        owner.shader.setUniform("areaSelectMask",(float)owner.selectionMask);
        owner.shader.setUniform("selectionColor",owner.selectionColor);

    }

    @Override
    public boolean repeatRendering() {
        return false;
    }

    @Override
    public void setCurrentObject3D(Object3D object) {

    }

    @Override
    public void setCurrentShader(GLSLShader currentShader) {

    }

    @Override
    public void setTransparency(float transparency) {

    }

    @Override
    public void onDispose() {

    }

}
