package com.pritera.cut.clothes;

import java.nio.FloatBuffer;

/**
 * Container for a batch of lines to be rendered together
 * Stores vertex positions and color data as float buffers for efficient GL rendering
 */
public class LineBatch
{
    /** Buffer containing 3D positions of the line vertices */
    public FloatBuffer positions;
    
    /** Buffer containing RGB color values for each vertex */
    public FloatBuffer colors;
    
    /** Number of vertices in this batch */
    public int vertexCount;

    /** Reference to the parent LineRenderer that manages this batch */
    final LineRenderer owner;

    /**
     * Creates a new line batch for the specified renderer
     * 
     * @param renderer Parent LineRenderer that will render this batch
     */
    public LineBatch(LineRenderer renderer)
    {
        owner = renderer;
    }
}
