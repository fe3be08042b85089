/*
 * Plain stand-in for the danmaku renderer's view (not served), under the names the player uses. It
 * draws nothing; it keeps its prepared and paused state, a running time and the danmakus added.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.d;

public class DanmakuView extends View {
    private final List<d> danmakus = new ArrayList<>();
    private master.flame.danmaku.a.c.a callback;
    private boolean prepared;
    private boolean paused;
    private long startedAt;
    private long elapsed;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws through a cache; the stand-in draws nothing. */
    public void a(boolean enable) {
    }

    public void setCallback(master.flame.danmaku.a.c.a callback) {
        this.callback = callback;
    }

    /** Prepares with the loader's danmakus and the context, then calls back that it is prepared. */
    public void a(master.flame.danmaku.danmaku.a.a loader, DanmakuContext context) {
        prepared = true;
        if (callback != null) {
            callback.a();
        }
    }

    /** Starts the running time. */
    public void l() {
        elapsed = 0;
        startedAt = SystemClock.uptimeMillis();
        paused = false;
    }

    /** Whether it is prepared. */
    public boolean g() {
        return prepared;
    }

    /** Pauses. */
    public void h() {
        elapsed = getCurrentTime();
        paused = true;
    }

    /** Whether it is paused. */
    public boolean j() {
        return paused;
    }

    /** Resumes. */
    public void i() {
        startedAt = SystemClock.uptimeMillis();
        paused = false;
    }

    /** Releases it and its danmakus. */
    public void e() {
        prepared = false;
        danmakus.clear();
    }

    /** Adds a danmaku. */
    public void a(d danmaku) {
        danmakus.add(danmaku);
    }

    public long getCurrentTime() {
        return prepared && !paused ? elapsed + SystemClock.uptimeMillis() - startedAt : elapsed;
    }

    public List<d> getDanmakus() {
        return danmakus;
    }
}
