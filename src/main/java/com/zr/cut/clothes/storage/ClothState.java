/*
 * Serializable holder for one cloth pattern, stored inside GameState.
 */
package com.zr.cut.clothes.storage;

import java.io.Serializable;

public class ClothState implements Serializable {
    public PatternData cloth;
}
