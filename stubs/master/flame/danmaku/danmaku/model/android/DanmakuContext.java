/*
 * Plain stand-in for the danmaku renderer's settings (not served), under the names the player uses.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.model.d;

public class DanmakuContext {
    /** Makes danmakus. */
    public final Factory v = new Factory();

    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    /** Text style and its value. */
    public DanmakuContext a(int style, float value) {
        return this;
    }

    /** Merges duplicates. */
    public DanmakuContext a(boolean duplicateMerging) {
        return this;
    }

    /** Scroll speed factor. */
    public DanmakuContext b(float speed) {
        return this;
    }

    /** Text scale. */
    public DanmakuContext a(float scale) {
        return this;
    }

    /** Most lines a type takes. */
    public DanmakuContext a(Map<Integer, Integer> maxLines) {
        return this;
    }

    /** Types that may overlap. */
    public DanmakuContext b(Map<Integer, Boolean> overlapping) {
        return this;
    }

    /** Most danmakus on screen. */
    public DanmakuContext a(int maxOnScreen) {
        return this;
    }

    public static class Factory {
        /** A new danmaku of that type. */
        public d a(int type) {
            return new d();
        }
    }
}
