/*
 * Walks a model along level edges at random as an Actor. The Pedestrian registers itself as
 * listener of its own Cursor. placeOn or respawn set a starting pose and pick a random exit. Each
 * tick advances the cursor and rebuilds the model's rotation from the cursor state and from a
 * heading that onProgress derives by blending the current edge's end normals. When an edge
 * finishes, a new exit is picked that avoids the edge just walked. hide makes it inactive for a
 * random wait, after which tick respawns it away from the player's current poses.
 */
package com.pritera.cut.clothes;

import android.os.SystemClock;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.Random;

public class Pedestrian implements StrokeListener, Actor {

    /**
     * Shared by every instance and seeded from uptime.
     */
    protected static Random random=new Random(SystemClock.uptimeMillis());

    public Pedestrian(Object3D model,StrokeSink sink,PencilController controller,float scale){

        this.model =model;

        mover =new Cursor();
        // Speed comes from the global PencilConfig.scale, not from the scale argument.
        mover.setSpeed(PencilConfig.scale * 0.005f);
        mover.setListener(this);
        direction=new SimpleVector();
        this.sink =sink;
        this.controller =controller;
        this.scale=scale;
        model.setScale(scale);
    }

    private Object3D model;
    private SimpleVector direction;
    private float scale;
    private float heading;

    /**
     * Tries random directions 1 to 4. A direction is offered only when the pose has an edge there
     * that is not ignoreEdge. The loop ends only once takeExit leaves the cursor in a state other
     * than 0, so some other usable edge must exist.
     */
    private void pickDirection(PenPose curEdgePose,EdgeSpec ignoreEdge) {

        int dir;
        EdgeSpec edge=null;

        do {
            dir = random.nextInt(4) + 1;

            switch (dir) {
                case 1: {
                    edge = curEdgePose.getNegXStrip();
                    break;
                }
                case 2: {
                    edge = curEdgePose.getPosXStrip();
                    break;
                }
                case 3: {
                    edge = curEdgePose.getPosYStrip();
                    break;
                }
                case 4: {
                    edge = curEdgePose.getNegYStrip();
                    break;
                }
            }

            if(edge!=null && (ignoreEdge==null || edge.id!=ignoreEdge.id)){
                mover.takeExit(dir);
            }

        } while (mover.getState() == 0);
    }

    @Override
    public int getKind() {

        return 3;
    }

    @Override
    public void tick(int elapsedTime) {

        // While inactive, elapsed time counts down the wait, and the pedestrian respawns once it
        // reaches zero or below.
        if(!active){
            waitTicks-=elapsedTime;
            if(waitTicks<=0){
                respawn();
            }
        }else{

            mover.advance(elapsedTime);

            // Rotation is rebuilt every tick: the Z turn comes from the step direction (1: -PI/2,
            // 2: PI/2, 3: PI, else none), then the Y heading set in onProgress.
            model.clearRotation();

            switch(mover.getState()){
                case 1:{
                    model.rotateZ((float)-Math.PI/2);
                    break;
                }
                case 2:{
                    model.rotateZ((float)Math.PI/2);
                    break;
                }
                case 3:{
                    model.rotateZ((float)Math.PI);
                    break;
                }
                case 4:{
                    model.rotateZ(0);
                    break;
                }
                default:{
                    model.rotateZ(0);

                }
            }

            // The heading is applied after the Z turn.
            model.rotateY(heading);
            model.setScale(scale);
        }
    }

    @Override
    public void placeOn(PenPose pose) {

        mover.setStart(pose);
        model.clearTranslation();
        model.translate(mover.getPosition());
        int dir;
        // Unlike pickDirection, every direction is offered to takeExit without filtering.
        do {
            dir = random.nextInt(4) + 1;
            mover.takeExit(dir);
        } while (mover.getState() == 0);
    }

    @Override
    public void onProgress(Cursor cursor) {

        model.clearTranslation();
        model.translate(mover.getPosition());

        EdgeSpec ss=mover.getEdge();
        if(ss!=null){


            // Fraction of the edge walked, clamped to 1. With a length of 2 and a distance of 0.5,
            // alpha is 0.25, which weights the start normal 75% and the end normal 25%.
            float alpha=ss.start.position.distance(mover.getPosition()) / segmentLength;

            if(alpha>1){
                alpha=1;
            }

            SimpleVector v0=ss.start.normal;
            SimpleVector v1=ss.end.normal;

            direction.x=v0.x*(1-alpha)+v1.x*alpha;
            direction.y=v0.y*(1-alpha)+v1.y*alpha;
            direction.z=v0.z*(1-alpha)+v1.z*alpha;

            // The normal is flattened onto the XZ plane before normalizing, so the heading is a
            // turn about Y only.
            direction.y=0;
            direction.normalize(direction);

            // Angle to the +Z reference axis, in 0..PI. The sign of x then picks the side: (1,0,0)
            // gives PI/2 - PI = -PI/2, (-1,0,0) gives PI/2, and (0,0,1) gives PI.
            float alpha2= (float) Math.acos(referenceAxis.calcDot(direction));

            if(direction.x>0){
                this.heading =alpha2 - (float) Math.PI;
            }else{
               this.heading =(float)Math.PI-alpha2;
            }
        }
    }

    @Override
    public void onIndexChanged(Cursor sourceCursor,int stepsDone) {


    }

    @Override
    public void onEdgeStarted(Cursor sourceCursor, EdgeSpec edge) {

        // Cached for the interpolation in onProgress.
        segmentLength=edge.start.position.distance(edge.end.position);

    }

    @Override
    public void onEdgeFinished(Cursor sourceCursor, EdgeSpec edge,PenPose pose) {

        // Passing the finished edge keeps the walker from turning straight back along it.
        pickDirection(pose,edge);
    }

    @Override
    public void setVisible(boolean visible) {

        model.setVisibility(visible);
    }

    @Override
    public boolean isNear(SimpleVector position) {

        // Counts as near only while active and within 1.4 units.
        return active && mover.getPosition().distance(position)<1.4f;
    }

    private float segmentLength;

    /**
     * Picks a random pose other than the player's from and to poses. A list index is
     * compared with pose ids, so each pose id must equal its index in level.poses. The loop needs
     * a third pose to end.
     */
    public void respawn(){

        MeshResult level=sink.getLevel();

        Cursor playerCursor=controller.getCursor();

        int toId;
        int fromId=playerCursor.getFrom().id;
        if(playerCursor.getTo()!=null){
            toId=playerCursor.getTo().id;
        }else{
            toId=-1;
        }

        int placement;
        do{

            placement=random.nextInt(level.poses.size());

        }while(placement==fromId || placement==toId);

        mover.setStart((PenPose)level.poses.get(placement));
        pickDirection((PenPose)level.poses.get(placement),null);

        active=true;

        mover.advance(1);
        model.setVisibility(true);
    }

    public void hide(){

        model.setVisibility(false);
        active=false;
        // Waits between 20000 and 34999 time units before respawning.
        waitTicks = random.nextInt(15000)+20000;
    }


    /**
     * +Z axis that headings are measured from.
     */
    private static final SimpleVector referenceAxis=new SimpleVector(0,0,1);

    boolean active;

    Cursor mover;
    private StrokeSink sink;
    private PencilController controller;

    private int waitTicks;

}
