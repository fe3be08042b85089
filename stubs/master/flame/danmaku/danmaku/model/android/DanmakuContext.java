/*
 * Plain stand-in for the danmaku renderer's settings (not served), under the names the player uses.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Setters ignore their values here, whereas the library's store them.
 */
public class DanmakuContext {
    public final Factory mDanmakuFactory = new Factory();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** Text style and its value. */
    public DanmakuContext setDanmakuStyle(int style, float value) {
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enable) {
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        return this;
    }

    /** Most lines a type takes. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        return this;
    }

    /** Types that may not overlap. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlapping) {
        return this;
    }

    /** Space between danmakus. */
    public DanmakuContext setDanmakuMargin(int margin) {
        return this;
    }

    public static class Factory {
        /** A new danmaku of that type. */
        public BaseDanmaku createDanmaku(int type) {
            // The type is ignored here; the library builds a subclass for each type.
            return new BaseDanmaku();
        }
    }
}
