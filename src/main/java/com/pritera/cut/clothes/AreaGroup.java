/*
 * Combines a set of grid cells into one textured mesh and tracks each cell's state as one bit in
 * two masks that a render hook passes to the shader. addArea gives each cell a bit by insertion
 * order. buildMesh concatenates every cell's vertices, UVs and indices into one Object3D, tags
 * each vertex with its cell's bit in an "areaId" attribute, and attaches the mesh to the parent.
 * setAreaState updates the cell and the masks together, so state changes show without rebuilding
 * geometry. buildMesh must run before addToWorld, which adds the mesh it stored.
 */
package com.pritera.cut.clothes;

import android.util.SparseArray;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.IRenderHook;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.VertexAttributes;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.Arrays;

public class AreaGroup {

    private String texture;
    private Object3D mesh;
    private Object3D parent;
    private SparseArray areas;
    private IRenderHook renderHook;

    /**
     * Bits of cells set to state 2; the render hook sends this to the shader as "areaMask".
     */
    int committedMask;
    /**
     * Bits of cells in state 1. A move to state 2 does not touch this mask.
     */
    int selectionMask;

    GLSLShader shader;

    /**
     * RGBA form of the constructor colour, with alpha fixed at 1.
     */
    float[] selectionColor;

    public AreaGroup(String texture, GLSLShader shader, Object3D parent, SimpleVector color) {

        renderHook=new AreaRenderHook(this);

        areas=new SparseArray();

        this.texture = texture;

        this.parent=parent;

        this.shader=shader;

        selectionColor=new float[]{color.x,color.y,color.z,1f};
    }

    /**
     * Rebases cell-local indices so they point into the combined vertex buffer. For example, if
     * the cells before this one hold 4 vertices (12 floats), the offset is 4 and local index 0
     * becomes 4.
     */
    private void copyIndices(int[] source,int[] target,int position,int length,int offset){

        for(int i=0;i<length;i++){
            target[position+i]=source[i]+offset;
        }

    }

    /**
     * Moves every cell in state 1 to state 2 through setAreaState, so the committed mask follows.
     * Returns how many cells moved.
     */
    public int commitSelected(){

        int count=0;

        for(int i=0;i<areas.size();i++){

            GridCell cell=(GridCell)areas.valueAt(i);
            if(cell.state==1){
                ++count;
                setAreaState(cell, 2);
            }
        }

        return count;
    }

    public void addToWorld(World world){

        world.addObject(mesh);
    }

    public void addArea(GridCell cell){
        areas.append(cell.id,cell);
        // The subtraction binds before the shift, so the first cell gets bit 1, the second 2 and
        // the thirteenth 4096.
        cell.mask=1<<areas.size()-1;
    }

    // 0 = unselected, 1 = selected, 2 = committed
    public void setAreaState(GridCell cell,int newState){

        cell.state=newState;

        switch(newState){
            case 2:{
                committedMask|=cell.mask;
                break;
            }
            case 0:{
                selectionMask &= ~cell.mask;
                break;
            }
            case 1:{
                selectionMask |=cell.mask;
                break;
            }
        }
    }

    public void collectSelected(ArrayList dst){

        for(int i=0;i<areas.size();i++){
            GridCell area=(GridCell)areas.valueAt(i);
            if(area.state==1){
                dst.add(area);
            }
        }
    }


    public int countCommitted(){

        int count=0;

        for(int i=0;i<areas.size();i++){
            GridCell area=(GridCell)areas.valueAt(i);
            if(area.state==2){
                ++count;
            }
        }

        return count;
    }

    public void clearSelected(){

        for(int i=0;i<areas.size();i++){
            GridCell area=(GridCell)areas.valueAt(i);
            if(area.state==1){
                setAreaState(area,0);
            }
        }

    }

    /**
     * Runs in two passes. The first sums array lengths to size the combined buffers; the second
     * copies each cell's data in and fills its vertices' area ids.
     */
    public void buildMesh(){

        GridCell area;

        int indexCount=0;
        int vertexCount=0;
        int uvCount=0;

        int size=areas.size();

        for(int i=0;i<size;i++){

            area=(GridCell)areas.valueAt(i);

            indexCount += area.meshData.indices.length;
            vertexCount += area.meshData.vertices.length;
            uvCount += area.meshData.uvs.length;
        }

        float[] vertexData=new float[vertexCount];
        int[] indexData=new int[indexCount];
        float[] uvData=new float[uvCount];
        // One id per vertex, which assumes vertices are stored as x, y, z triples.
        float[] idData=new float[vertexCount/3];

        int indexIdx,vertexIdx,uvIdx,idIdx;

        indexIdx=0;
        vertexIdx=0;
        uvIdx=0;
        idIdx=0;

        for(int i=0;i<size;i++){

            area=(GridCell)areas.valueAt(i);

            MeshData data=area.meshData;

            System.arraycopy(data.vertices,0,vertexData,vertexIdx,data.vertices.length);
            // The offset is the number of vertices already copied, so it must be read before
            // vertexIdx advances below.
            copyIndices(data.indices,indexData,indexIdx,data.indices.length,vertexIdx/3);

            indexIdx += data.indices.length;
            vertexIdx += data.vertices.length;

            System.arraycopy(data.uvs,0,uvData,uvIdx,data.uvs.length);
            uvIdx += data.uvs.length;
            int idLength=data.vertices.length/3;

            // Each of this cell's vertices gets the cell's mask as its areaId, which lets the
            // shader compare it against the uniform masks.
            Arrays.fill(idData,idIdx,idIdx+idLength,area.mask);

            idIdx+=idLength;

            // Drops the per-cell arrays once they are copied. A second call to buildMesh would
            // find them null.
            data.indices=null;
            data.uvs=null;
            data.vertices=null;
        }

        Object3D result=new Object3D(vertexData, uvData, indexData,0);

        VertexAttributes vAtt = new VertexAttributes("areaId", idData, 1);
        result.getMesh().addVertexAttributes(vAtt);

        // Stops jPCT from merging coinciding vertices of neighbouring cells, which would mix their
        // areaId values.
        result.disableVertexSharing();

        result.setCulling(false);

        result.setTexture(texture);
        result.setShader(shader);

        // The hook pushes the current masks to the shader before each draw of this mesh.
        result.setRenderHook(renderHook);

        result.build();
        parent.addChild(result);

        mesh=result;
    }
}
