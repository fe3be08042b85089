/*
 * Plain stand-in for the danmaku renderer's danmaku (not served), under the names the player uses.
 */
package master.flame.danmaku.danmaku.model;

/**
 * setTime ignores its time here, whereas the library stores it.
 */
public class BaseDanmaku {
    public CharSequence text;
    public int textColor;
    public float textSize;
    public int borderColor;
    public int padding;

    /** Sets the time it shows at; the stand-in shows none. */
    public void setTime(long time) {
    }
}
