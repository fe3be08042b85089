/*
 * Plain stand-in for the danmaku renderer's loader (not served), under the name the player uses.
 */
package master.flame.danmaku.danmaku.a;

import master.flame.danmaku.danmaku.model.l;

public abstract class a {
    /** The first danmakus. */
    protected abstract l a();
}
