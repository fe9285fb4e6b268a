package com.pritera.cut.clothes;

public interface SwipeListener
{

    public abstract void onDirectionChanged(int i);
}
