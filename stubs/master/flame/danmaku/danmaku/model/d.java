/*
 * Plain stand-in for the danmaku renderer's danmaku (not served), under the names the player uses.
 */
package master.flame.danmaku.danmaku.model;

public class d {
    /** Text. */
    public CharSequence b;
    /** Colour. */
    public int e;
    /** Text size. */
    public float j;
    /** Border colour. */
    public int k;
    /** Padding. */
    public int l;

    /** Sets the time it shows at; the stand-in shows none. */
    public void d(long time) {
    }
}
