/*
 * A material record filled by the 3DS loader. Its color starts with all four components set to 1.
 */
package com.pritera.cut.clothes;

public class ObjMaterial
{
    public Color color;
    public String materialName;
    public String textureName;
    public int flags;

    public ObjMaterial()
    {
        color = new Color(1, 1, 1,1);
        flags = 0;
    }
}
