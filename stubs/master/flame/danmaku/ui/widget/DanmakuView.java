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

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean paused;
    private long startedAt;
    private long elapsed;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in draws nothing. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Prepares with the parser's danmakus and the context, then calls back that it is prepared. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        // Ignores the parser and context and calls back at once, whereas the library parses first
        // and calls back later.
        prepared = true;
        if (callback != null) {
            callback.prepared();
        }
    }

    /** Starts the running time. */
    public void start() {
        elapsed = 0;
        startedAt = SystemClock.uptimeMillis();
        paused = false;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void pause() {
        elapsed = getCurrentTime();
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        startedAt = SystemClock.uptimeMillis();
        paused = false;
    }

    /** Releases it and its danmakus. */
    public void release() {
        prepared = false;
        danmakus.clear();
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.add(danmaku);
    }

    /**
     * Counts uptime itself; the library's reads its drawing timer.
     */
    public long getCurrentTime() {
        return prepared && !paused ? elapsed + SystemClock.uptimeMillis() - startedAt : elapsed;
    }

    public List<BaseDanmaku> getDanmakus() {
        return danmakus;
    }
}
