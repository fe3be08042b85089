/*
 * Plain stand-in for the danmaku renderer's callback (not served), under the name the player uses.
 */
package master.flame.danmaku.a.c;

import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.f;

public interface a {
    /** Prepared. */
    void a();

    /** The timer moved. */
    void a(f timer);

    /** A danmaku was shown. */
    void a(d danmaku);

    /** All shown. */
    void b();
}
