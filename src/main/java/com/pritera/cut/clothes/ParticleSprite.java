/*
 * Wraps one jPCT Object3D made of many billboarded triangles drawn with a GLSL shader, and drives
 * it as a Transformable. Each triangle carries a per-vertex direction attribute. ShaderTimeHook
 * writes animTime into the shader's uAnimTime uniform before the mesh renders, so the shader sees
 * the elapsed animation time. update advances animTime until it reaches 3.0, then notifies the
 * FinishListener once, and resetTime rewinds it. copy clones the built mesh instead of generating
 * new random directions.
 */
package com.pritera.cut.clothes;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.IRenderHook;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.VertexAttributes;
import com.threed.jpct.World;
import com.zr.animation.FinishListener;
import com.zr.animation.Transformable;

import java.util.Random;

public class ParticleSprite implements Transformable
{

    public ParticleSprite(int i, GLSLShader glslshader)
    {
        // The hook is created before init because init attaches it to the mesh; i is the particle
        // count and the half-size defaults to 1.0.
        renderHook = new ShaderTimeHook(this);
        init(i, glslshader, 1.0F);
    }

    public ParticleSprite(int i, GLSLShader glslshader, float f)
    {
        renderHook = new ShaderTimeHook(this);
        init(i, glslshader, f);
    }

    protected ParticleSprite(Object3D object3d, GLSLShader glslshader)
    {
    	// This path skips init, so the clone keeps the source's direction attribute instead of
    	// drawing new random ones.
    	active = true;
        axis = new SimpleVector();
        renderHook = new ShaderTimeHook(this);
        shader = glslshader;
        // The clone is a separate Object3D, so its translation, rotation and visibility change
        // without moving the source sprite.
        mesh = object3d.cloneObject();
        mesh.setShader(shader);
        mesh.setRenderHook(renderHook);
        mesh.setTransparency(255);
        mesh.setBillboarding(true);
        mesh.build();
    }

    // Builds one triangle per particle, each carrying a random direction vertex attribute for the shader.
    private void init(int i, GLSLShader glslshader, float f)
    {
        axis = new SimpleVector();
        shader = glslshader;
        active = true;
        axis = new SimpleVector();
        // Per particle: 3 vertices of 3 coordinates, 3 UV pairs, 3 indices and 3 direction
        // vectors, so 100 particles need 900 position floats.
        float af[] = new float[i * 9];
        float af1[] = new float[i * 6];
        int ai[] = new int[i * 3];
        float af2[] = new float[i * 9];
        Random random = new Random();
        SimpleVector simplevector = new SimpleVector();
        for (int j = 0; j < i; j++)
        {
            // Every triangle has corners (-f, f), (f, f) and (0, -f) in the z = 0 plane, with UVs
            // (0, 1), (1, 1) and (0.5, 0).
            af[j * 9] = -f;
            af[j * 9 + 1] = f;
            af[j * 9 + 2] = 0.0F;
            af[j * 9 + 3] = f;
            af[j * 9 + 4] = f;
            af[j * 9 + 5] = 0.0F;
            af[j * 9 + 6] = 0.0F;
            af[j * 9 + 7] = -f;
            af[j * 9 + 8] = 0.0F;
            af1[j * 6] = 0.0F;
            af1[j * 6 + 1] = 1.0F;
            af1[j * 6 + 2] = 1.0F;
            af1[j * 6 + 3] = 1.0F;
            af1[j * 6 + 4] = 0.5F;
            af1[j * 6 + 5] = 0.0F;
            ai[j * 3] = j * 3;
            ai[j * 3 + 1] = j * 3 + 1;
            ai[j * 3 + 2] = j * 3 + 2;
            // A random point in the cube from -1 to 1 is normalized and halved, so every direction
            // has length 0.5; all three corners of a triangle get the same vector.
            simplevector.set(2.0F * random.nextFloat() - 1.0F, 2.0F * random.nextFloat() - 1.0F, 2.0F * random.nextFloat() - 1.0F);
            simplevector.normalize(simplevector);
            simplevector.x = simplevector.x * 0.5F;
            simplevector.y = simplevector.y * 0.5F;
            simplevector.z = simplevector.z * 0.5F;
            af2[j * 9] = simplevector.x;
            af2[j * 9 + 1] = simplevector.y;
            af2[j * 9 + 2] = simplevector.z;
            af2[j * 9 + 3] = simplevector.x;
            af2[j * 9 + 4] = simplevector.y;
            af2[j * 9 + 5] = simplevector.z;
            af2[j * 9 + 6] = simplevector.x;
            af2[j * 9 + 7] = simplevector.y;
            af2[j * 9 + 8] = simplevector.z;
        }

        mesh = new Object3D(af, af1, ai, 0);
        // All triangles share identical corner positions. Without this, their corners would be
        // merged and particles could not carry different directions.
        mesh.disableVertexSharing();
        VertexAttributes vertexattributes = new VertexAttributes("direction", af2, 3);
        mesh.getMesh().addVertexAttributes(vertexattributes);
        mesh.setShader(shader);
        mesh.setRenderHook(renderHook);
        mesh.setCulling(false);
        mesh.setAdditionalColor(255, 0, 200);
        mesh.setTransparency(255);
        mesh.setBillboarding(true);
        mesh.build();
    }

    public Transformable copy()
    {
        // The copy uses the same shader, so each sprite's hook sets the shared uAnimTime uniform
        // to its own animTime just before its mesh renders.
        return new ParticleSprite(mesh, shader);
    }

    public Object3D getObject()
    {
        return mesh;
    }

    @Override
    public Object getTarget()
    {
        return mesh;
    }

    @Override
    public void moveTo(SimpleVector simplevector)
    {
        // Clearing first makes positions absolute rather than cumulative.
        mesh.clearTranslation();
        mesh.translate(simplevector);
    }

    @Override
    public void offsetPosition(float f, float f1, float f2)
    {
    }

    @Override
    public void rotateAround(float f, float f1, float f2, float f3)
    {
        // Replaces any earlier rotation with a turn of f about the axis (f1, f2, f3).
        mesh.clearRotation();
        axis.set(f1, f2, f3);
        mesh.rotateAxis(axis, f);
    }

    @Override
    public void setPosition(float f, float f1, float f2)
    {
        mesh.clearTranslation();
        mesh.translate(f, f1, f2);
    }

    @Override
    public void setScale(float f, float f1, float f2)
    {
        mesh.setScale(f);
    }

    @Override
    public void setTransparency(float f, float f1, float f2, float f3)
    {
        // The fractional parts are dropped: the first three values become the additional RGB
        // colour and the fourth the transparency.
        mesh.setAdditionalColor((int)f, (int)f1, (int)f2);
        mesh.setTransparency((int)f3);
    }

    @Override
    public void setVisible(boolean flag)
    {
        mesh.setVisibility(flag);
    }

    public void addToWorld(World world)
    {
        world.addObject(mesh);
    }

    public void setColorFromVector(SimpleVector simplevector)
    {
        // Components are read as 0 to 1 and scaled to 0 to 255, so (1, 0.5, 0) becomes (255, 127,
        // 0).
        mesh.setAdditionalColor((int)(255F * simplevector.x), (int)(255F * simplevector.y), (int)(255F * simplevector.z));
    }

    public void setListener(FinishListener finishlistener)
    {
        listener = finishlistener;
    }

    public void setTexture(String s)
    {
        mesh.setTexture(s);
    }

    public void resetTime()
    {
        animTime = 0.0F;
    }

	@Override
	public void update(int i)
    {
    	if (active && animTime < 3.0F)
    	{
	    	// At 0.0015 per unit of i, reaching 3.0 takes 2000 units in total.
	    	animTime += 0.0015F * (float)i;
	    	// The check sits inside the below-3.0 branch, so the listener fires only on the tick
	    	// that crosses 3.0 until resetTime runs.
	    	if (animTime >= 3.0F && listener != null)
	    		listener.onFinished(this);
    	}
    }

    
    private boolean active;
    private FinishListener listener;
    private Object3D mesh;
    private SimpleVector axis;
    private IRenderHook renderHook;
    GLSLShader shader;
    float animTime;

}
