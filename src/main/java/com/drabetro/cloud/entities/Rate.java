/*
 * Holds a width:height pair and checks neither value, so y may be 0.
 */
package com.drabetro.cloud.entities;

/**
 * A video's width:height ratio, such as 16:9.
 */
public class Rate {
    private final int x;
    private final int y;

    public Rate(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
