/*
 * Serializable game snapshot: image bytes, cloth, items, score, moves and name, written by
 * StateStorage.
 */
package com.zr.cut.clothes.storage;

import java.io.Serializable;
import java.util.ArrayList;

public class GameState implements Serializable {
    public byte[][] images;
    public ClothState cloth;
    public ArrayList items;
    public int score, moves;
    public String name;
}
