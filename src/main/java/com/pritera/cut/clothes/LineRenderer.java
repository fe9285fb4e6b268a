package com.pritera.cut.clothes;

import android.opengl.GLES20;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.IRenderHook;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Renders line strips in 3D
 * Uses an OpenGL ES shader to draw colored lines
 * Handles multiple batches of lines with per-vertex colors
 */
public class LineRenderer
{
    /** Shader program for line rendering */
    private GLSLShader shader;
    
    /** Line width in pixels */
    private float lineWidth;
    
    /** Bytes per vertex position (3 floats) */
    private final int positionStride = 3 * 4;
    
    /** Bytes per color (3 floats) */
    private final int colorStride = 3 * 4;
    
    /** List of line batches to render */
    private ArrayList<LineBatch> batches;
    
    /** 3D object for rendering */
    private Object3D mesh;
    
    /** Render hook for OpenGL state management */
    private IRenderHook renderHook = new LineRenderHook(this);

    /**
     * Creates a new line renderer with the specified shader
     * 
     * @param shader The GLSL shader program to use for rendering
     */
    public LineRenderer(GLSLShader shader)
    {
        // The list must exist before rebuild runs, because rebuild installs the hook that iterates
        // it.
        batches = new ArrayList<LineBatch>();
        this.shader = shader;
        lineWidth = 5.0f;
        rebuild();
    }

    /**
     * Adds a new batch of lines to be rendered
     * 
     * @param positions Line strip positions (x,y,z for each vertex)
     * @param colors RGB color values (x,y,z for each vertex)
     * @return The created LineBatch object
     */
    private LineBatch addBatch(float[] positions, float[] colors)
    {
        // Direct buffers in native byte order are needed so GL can read them straight from native
        // memory; four bytes per float.
        ByteBuffer vbb = ByteBuffer.allocateDirect(positions.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        FloatBuffer verticesBuffer = vbb.asFloatBuffer();
        verticesBuffer.put(positions);
        verticesBuffer.position(0);
        ByteBuffer vbb2 = ByteBuffer.allocateDirect(colors.length * 4);
        vbb2.order(ByteOrder.nativeOrder());
        FloatBuffer colorsBuffer = vbb2.asFloatBuffer();
        colorsBuffer.put(colors);
        colorsBuffer.position(0);
        LineBatch batch = new LineBatch(this);
        batch.positions = verticesBuffer;
        batch.colors = colorsBuffer;
        // A trailing partial triple in positions is dropped by this integer division.
        batch.vertexCount = positions.length / 3;
        batches.add(batch);
        return batch;
    }

    /**
     * Runs from the render hook while the carrier mesh's shader program is bound, so the attribute
     * lookups here resolve against that program.
     */
    final void drawLines()
    {
        GLES20.glLineWidth(lineWidth);
        // determine location of shader variables
        int mPositionHandle = GLES20.glGetAttribLocation(shader.getProgram(), "position");
        int colorHandle = GLES20.glGetAttribLocation(shader.getProgram(), "vertexColors");
        // set shaders variables
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // enable color array
        GLES20.glEnableVertexAttribArray(colorHandle);
        for (LineBatch batch : batches)
        {
            GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, positionStride, batch.positions);
            GLES20.glVertexAttribPointer(colorHandle, 3, GLES20.GL_FLOAT, false, colorStride, batch.colors);
            // draw line
            GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, batch.vertexCount);
        }
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(colorHandle);
        // Blending is switched back on here and switched off again in the hook's afterRendering.
        GLES20.glEnable(GLES20.GL_BLEND);
    }
    
    
    /**
     * Every vertex gets the same color; the color buffer is later recolored per vertex through the
     * batch's colors buffer.
     */
    public LineBatch buildBatch(EdgeSpec edge, SimpleVector color)
    {
    	float[] vertexArray = new float[edge.points.size() * 3];
    	float[] colorArray = new float[edge.points.size() * 3];
        int l = 0;
        int k = 0;
        for(SimpleVector v : edge.points)
        {
        	vertexArray[l++] = v.x; vertexArray[l++] = v.y; vertexArray[l++] = v.z;
	        colorArray[k++] = color.x; colorArray[k++] = color.y; colorArray[k++] = color.z;
        }
    	return addBatch(vertexArray, colorArray);
    }

    /**
     * Recreates the carrier object that holds the shader and render hook;
     * the lines themselves are drawn from the hook
     */
    public void rebuild()
    {
        if (mesh != null)
            mesh.clearObject();

        // A single tall triangle only gives the engine something to render so the hook fires; its
        // geometry carries no line data.
        float[] vertexArray = new float[]
                {
                        -1f, -11400f, 0.0f, //v0
                        0f, 11400f, 0.0f, //v1
                        1f, -11400f, 0.0f, //v2
                };
        float[] uvs = new float[]
                {
                        0.0f, 0.0f, 1.0f, 
                        1.0f, 1.0f, 0f,
                };
        
        int[] indexArray = new int[]
                { 0, 1, 2 };

        // The rebuilt mesh is not added to any world here; addToWorld must be called again after a
        // rebuild.
        mesh = new Object3D(vertexArray, uvs, indexArray, 0); 
        mesh.setShader(shader);
        mesh.setRenderHook(renderHook);
    }
    
    
    public void setLineWidth(float width)
    {
    	lineWidth = width;
    }
    
    public void addToWorld(World world)
    {
    	world.addObject(mesh);
    }
    
    public void setVisible(boolean visible)
    {
    	mesh.setVisibility(visible);
    }
    
    public void clear()
    {
    	batches.clear();
    }
    
    public Object3D getMesh()
    {
    	return this.mesh;
    }
}
