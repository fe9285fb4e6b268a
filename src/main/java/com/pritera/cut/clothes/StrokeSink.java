/*
 * Holds the level's cell grid state in AreaGroups of 13 cells and turns traced closed outlines
 * into selections. buildGroups must run first: it walks the grid column by column, opens a group
 * at each cell id divisible by 13, then builds each group's mesh and adds it to the world.
 * setTileState finds a cell's group as id/13, which matches only if ids run from 0 in that same
 * column order. selectEnclosedCells selects cells inside segment cycles, commitSelected makes them
 * committed and returns the count, and getStateGrid and restoreStates save and reload states.
 */
package com.pritera.cut.clothes;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.Iterator;

public class StrokeSink{



    public StrokeSink(MeshResult result,Object3D board,World world,ArrayList meshes,GLSLShader shader,SimpleVector color){
        level=result;
        this.world=world;
        boardObject=board;
        groups=new ArrayList();
        this.meshes=meshes;
        this.shader=shader;
        this.color=color;
    }

    private SimpleVector color;
    private GLSLShader shader;

    /**
     * Walks the row from the last column down and clears selected cells whose bottom edge is not among
     * the inbound segments.
     */
    private void deselectUnmatchedRow(int row,ArrayList inbound){

        // Scans the row from the last column to the first, looking at cells in state 1 only.
        for(int j=level.grid[0].length-1;j>=0;j--){
            GridCell cell=level.grid[row][j];
            if(cell!=null && cell.state==1 && !containsPair(inbound,cell.bottom)){
                cell.state=0;
                setTileState(cell,0);
            }
        }
    }

    /**
     * Looks the edge up by index in level.edges and matches a segment in either direction. An edge
     * from pose 4 to pose 7 matches a segment 7 to 4.
     */
    private boolean containsPair(ArrayList segments,int edge){

        EdgeSpec target=(EdgeSpec)level.edges.get(edge);

        boolean result=false;

        for(Iterator it=segments.iterator();it.hasNext();){
            Segment s=(Segment)it.next();
            if((s.start==target.start.id && s.end==target.end.id)||
                    (s.start==target.end.id && s.end==target.start.id)){
                result=true;
                break;
            }
        }

        return result;
    }


    public void clearSelected(){

        for(Iterator it=groups.iterator();it.hasNext();){
            AreaGroup group=(AreaGroup)it.next();
            group.clearSelected();
        }
    }

    /**
     * Scanline fill over each segment list, row by row, left to right. While inside is true,
     * unselected cells become selected. prev carries over between rows and lists and holds the
     * last cell that was visited.
     */
    public void selectEnclosedCells(ArrayList cycles){

        boolean inside;

        GridCell prev=null;
        GridCell cell;
        int i,j;

        for(Iterator it=cycles.iterator();it.hasNext();){

            ArrayList cycle=(ArrayList)it.next();

            for(i=0;i<level.grid.length;i++){

                inside=false;

                for(j=0;j<level.grid[0].length;j++){

                    cell=level.grid[i][j];

                    if(cell!=null){

                        // Holds the last non-null cell seen. A row with no cells leaves it from an
                        // earlier row.
                        prev=cell;

                        // each crossed edge toggles between outside and inside
                        if(containsPair(cycle,cell.top)){
                            inside=!inside;
                        }

                        if(inside){
                            // Only unselected cells are selected; committed cells are left as they
                            // are.
                            if(cell.state==0){
                                setTileState(cell,1);
                            }
                        }
                    }
                }

                // The row ended with inside still true and prev's bottom edge untraced, so the
                // selections in prev's row are undone.
                if(prev!=null && inside && !containsPair(cycle,prev.bottom)){
                    deselectUnmatchedRow(prev.row,cycle);
                }
            }
        }
    }

    public void setTileState(GridCell cell,int state){
        // Thirteen cells per group, so id 27 goes to group 2.
        int groupIdx=cell.id/13;
        AreaGroup group=(AreaGroup)groups.get(groupIdx);
        group.setAreaState(cell,state);
    }

    public void setStateForAll(int state){

        for(int i=0;i<level.grid.length;i++){
            for(int j=0;j<level.grid[0].length;j++){
                GridCell cur=level.grid[i][j];
                if(cur!=null){
                    setTileState(cur,state);
                }
            }
        }
    }

    /**
     * Restores only committed cells. Other stored values are ignored, and cells are not cleared
     * first. states must have the grid's shape.
     */
    public void restoreStates(byte[][] states){

        for(int j=0;j<level.grid[0].length;j++){
            for(int i=0;i<level.grid.length;i++){
                if(level.grid[i][j]!=null){
                    if(states[i][j]==2){
                        setTileState(level.grid[i][j],2);
                    }
                }
            }
        }

    }

    /**
     * The returned score is the number of cells newly committed across all groups.
     */
    public int commitSelected(){

        int score=0;

        for(Iterator it=groups.iterator();it.hasNext();){
            AreaGroup group=(AreaGroup)it.next();
            score+=group.commitSelected();
        }

        return score;
    }

    /**
     * Gathers selected cells into a new list in group order.
     */
    public ArrayList collectSelected(){

        ArrayList result=new ArrayList();

        for(Iterator it=groups.iterator();it.hasNext();){
            AreaGroup group =(AreaGroup)it.next();
            group.collectSelected(result);
        }

        return result;
    }

    public void buildGroups(){

        AreaGroup current=null;

        tileCount=0;

        // Selected cells are drawn at 90% of the base colour; for example, (1, 0.5, 0) becomes
        // (0.9, 0.45, 0).
        SimpleVector selectedColor=new SimpleVector(color.x*0.9f,color.y*0.9f,color.z*0.9f);

        for(int j=0;j<level.grid[0].length;j++){
            for(int i=0;i<level.grid.length;i++){
                GridCell cell=level.grid[i][j];
                if(cell!=null){
                    // tileCount ends as the number of non-null cells.
                    ++tileCount;

                    // current starts null, so the first non-null cell met must have an id
                    // divisible by 13.
                    if(cell.id%13==0){
                        current=new AreaGroup(cell.meshData.getTextureName(),shader,boardObject,selectedColor);
                        groups.add(current);
                    }

                    current.addArea(cell);
                }
            }
        }

        AreaGroup group;

        for(Iterator it=groups.iterator();it.hasNext();){
            group=(AreaGroup)it.next();
            // Each group's mesh is built once, here; buildMesh releases the per-cell arrays.
            group.buildMesh();
            group.addToWorld(world);
        }
    }

    public int countCommitted(){

        int result=0;

        for(Iterator it=groups.iterator();it.hasNext();){
            AreaGroup group=(AreaGroup)it.next();
            result+=group.countCommitted();
        }

        return result;
    }


    private MeshResult level;
    private ArrayList meshes;
    private World world;
    private Object3D boardObject;

    private int tileCount;
    private ArrayList groups;

    public int getTileCount(){
        return tileCount;
    }

    public MeshResult getLevel() {
        return level;
    }

    public byte[][] getStateGrid(){

        // Same shape as the grid. Positions without a cell stay 0.
        byte[][] result=new byte[level.grid.length][level.grid[0].length];

        for(int i=0;i<level.grid[0].length;i++){
            for(int j=0;j<level.grid.length;j++){
                if(level.grid[j][i]!=null){
                    result[j][i]=(byte)level.grid[j][i].state;
                }
            }
        }

        return result;
    }


}
