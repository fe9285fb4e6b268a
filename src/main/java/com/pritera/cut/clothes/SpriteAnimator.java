package com.pritera.cut.clothes;

import com.zr.animation.Keyframe;
import com.zr.animation.Sequence;
import com.zr.animation.TickerList;
import com.zr.sprite.Sprite;

import java.util.ArrayList;

/**
 * Gives a sprite a 2000-unit grow, hold and shrink animation centred at x = screenWidth/2.
 * SpriteAddListener adds it to sprites when it finishes.
 */
public class SpriteAnimator{

    ArrayList sprites;
    private int screenWidth;
    private int screenHeight;

    private TickerList scene;
    private float marginY;
    private float marginX;
    private ArrayList spawned;

    public SpriteAnimator(int screenWidth,int screenHeight,ArrayList sprites,TickerList scene,ArrayList spawned){

        this.screenWidth=screenWidth;
        this.screenHeight=screenHeight;
        this.sprites=sprites;
        this.scene=scene;
        this.spawned=spawned;
        // Both margins are one tenth of the screen height. A screenHeight of 50 gives 5.
        marginY =screenHeight/10.0f;
        marginX =screenHeight/10.0f;
    }

    public void addAnimatedSprite(Sprite effectItem){

        // Scale that makes the sprite's base height equal marginY. With marginY 5 and base height
        // 100 it is 0.05. The y position uses marginX, which currently has the same value.
        float scale= marginY /effectItem.getBaseHeight();
        float y= marginX;
        Sequence seq;
        Keyframe key;

        seq=new Sequence();

        //position sequence
        key=new Keyframe(3);
        key.interpolation =0;
        // At time 0 the sprite sits one full width left of the origin at scale 1. At time 1 it
        // jumps to the centre at near-zero scale.
        key.values=new float[]{-effectItem.getBaseWidth(),y,0};
        key.time=0;

        seq.addPosition(key);

        key=new Keyframe(3);
        key.interpolation =0;
        // screenWidth/2 is integer division, so a screenWidth of 7 centres on 3. Half the scaled
        // width is subtracted so the sprite stays centred as it scales.
        key.values=new float[]{screenWidth/2-effectItem.getBaseWidth()*0.001f/2,y,0};
        key.time=1;

        seq.addPosition(key);

        key=new Keyframe(3);
        key.interpolation =1;
        key.values=new float[]{screenWidth/2-effectItem.getBaseWidth()*scale/2,y,0};
        // Grows until 500, holds until 1500, then shrinks back by 2000, with position and scale
        // keys at the same times.
        key.time=500;

        seq.addPosition(key);

        key=new Keyframe(3);
        key.interpolation =1;
        key.values=new float[]{screenWidth/2-effectItem.getBaseWidth()*scale/2,y,0};
        key.time=1500;

        seq.addPosition(key);

        key=new Keyframe(3);
        key.interpolation =1;
        key.values=new float[]{screenWidth/2-effectItem.getBaseWidth()*0.001f/2,y,0};
        key.time=2000;

        seq.addPosition(key);

        //scale sequence
        key=new Keyframe(3);
        key.interpolation =0;
        key.values=new float[]{1,1,1};
        key.time=0;

        seq.addScale(key);

        key=new Keyframe(3);
        key.interpolation =0;
        key.values=new float[]{0.001f,0.001f,0.001f};
        key.time=1;

        seq.addScale(key);

        key=new Keyframe(3);
        key.interpolation =1;
        key.values=new float[]{scale,scale,scale};
        key.time=500;

        seq.addScale(key);

        key=new Keyframe(3);
        key.interpolation =0;
        key.values=new float[]{scale,scale,scale};
        key.time=1500;

        seq.addScale(key);

        key=new Keyframe(3);
        key.interpolation =1;
        key.values=new float[]{0.001f,0.001f,0.001f};
        key.time=2000;

        seq.addScale(key);

        effectItem.addFrame(seq);
        effectItem.setFrameActive(0,false);
        effectItem.setEndListener(new SpriteAddListener(this));
        spawned.add(effectItem);
        scene.add(effectItem);
    }
}
