package com.pritera.cut.clothes;

public class EffectTable {

    /**
     * final fixes only the reference. Any caller can change the elements.
     */
    public static final int[] slotOrder=new int[]{0,1,2,3,4,5};

    /**
     * durations holds seven values and slotOrder holds six.
     */
    public static final int[]durations={12000,10000,0,0,18000,8000,10000};

}
