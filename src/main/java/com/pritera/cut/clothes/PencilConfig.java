/*
 * Lists the level files and icon names as parallel arrays, plus a shared scale value.
 */
package com.pritera.cut.clothes;

public class PencilConfig {

    /**
     * Entry i here and entry i in levelIcons describe the same level; both hold 15 entries, so
     * indices run from 0 to 14.
     */
    public static final String[] levelFiles = {
            "level1_yuki.xml",
            "level2_witch.xml",
            "level3_witch.xml",
            "level4_bunny.xml",
            "level5_shin.xml",
            "level6_shin.xml",
            "level7_dark.xml",
            "level8_horo.xml",
            "level9_maid.xml",
            "level10_maid.xml",
            "level11_al.xml",
            "level12_al.xml",
            "level13_dora.xml",
            "level14_sham.xml",
            "level15_viet.xml"
    };

    public static final String[] levelIcons = {
            "yuki_icon",
            "witch_icon2",
            "witch_icon3",
            "bunny_icon",
            "shin_icon5",
            "shin_icon6",
            "dark_icon",
            "horo_icon",
            "maid_icon9",
            "maid_icon10",
            "al_icon11",
            "al_icon12",
            "dora_icon",
            "sham_icon",
            "viet_icon"
    };

    /**
     * Static and not final, so a change anywhere affects every reader.
     */
    public static float scale = 2;
}
