// Stand-in for the TextDrawable library (see TextDrawable): picks colours from a fixed palette.
package com.amulyakhare.textdrawable.util;

import java.util.Random;

public class ColorGenerator {

    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[]{
            0xFFD32F2F, 0xFFC2185B, 0xFF7B1FA2, 0xFF303F9F, 0xFF0288D1,
            0xFF00796B, 0xFF388E3C, 0xFFF57C00, 0xFF5D4037, 0xFF455A64});

    private final int[] colors;
    private final Random random = new Random();

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    /** The same key always gets the same colour. */
    public int getColor(Object key) {
        return colors[Math.floorMod(key.hashCode(), colors.length)];
    }

    public int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }
}
