package com.pritera.cut.clothes;

/**
 * A material colour read from a 3DS file, channels from 0 to 1.
 */
public class Color
{
    public float red, green, blue, alpha;

    /**
     * Every channel stays 0, so a default colour is transparent black.
     */
    public Color()
    {
    }

    public Color(float red, float green, float blue, float alpha)
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
