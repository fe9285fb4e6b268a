/*
 * Serializable record of one level's pattern, completion flag, index and star count.
 */
package com.zr.cut.clothes.storage;

import java.io.Serializable;

public class ProgressState implements Serializable {
    public PatternData level;
    public boolean completed;
    public int index, stars;
}
