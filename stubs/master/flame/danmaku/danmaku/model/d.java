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
    private long time;

    /** Sets the time it shows at. */
    public void d(long time) {
        this.time = time;
    }
}
