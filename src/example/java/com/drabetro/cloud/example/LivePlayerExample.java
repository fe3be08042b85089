/*
 * Plays one stream through LivePlayerView inside a Robolectric activity and prints what its views
 * show. Before the view is built, the media player shadow is given the stream's info and the
 * connectivity shadow a Wi-Fi network. Then playUrl and play start playback, and the main looper
 * is advanced by hand so that preparation and the danmaku run. Last, the title, times, play button
 * label, playing flag and danmaku texts are read back from the view.
 */
package com.drabetro.cloud.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.drabetro.cloud.views.LivePlayerView;
import com.drabetro.jcm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The example host: a plain Activity holding a LivePlayerView, under Robolectric. It plays the
 * stream given as -Dstream (titled -Dtitle), sends a danmaku and prints what the view shows.
 * Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerExample {
    @Test
    public void playAStream() {
        // Both properties fall back to defaults. Whatever URL ends up here is the one registered
        // below, so any stream named this way plays as 90 s of media.
        String url = System.getProperty("stream", "http://media.test/evening-news.mp4");
        String title = System.getProperty("title", "Evening news");

        // The host's part: its media player knows the stream (90 s), and the device is on Wi-Fi.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(90_000, 300));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Off Wi-Fi the view would ask before playing, and nothing here answers that dialog.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        LivePlayerView player = new LivePlayerView(activity);
        activity.setContentView(player);
        // The last argument true turns danmaku on; the view test shows that with danmaku off,
        // sendDanmaku drops its text.
        player.playUrl(url, title, false, true);
        player.play();
        // One second covers the 300 ms preparation, so the danmaku is sent to a view that is
        // already playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        player.sendDanmaku("Good evening!", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        System.out.println("title:       " + text(player, R.id.videotitle));
        System.out.println("time:        " + text(player, R.id.play_time) + " / " + text(player, R.id.total_time));
        System.out.println("play button: " + text(player, R.id.play_btn));
        System.out.println("playing:     " + player.isPlaying());
        for (BaseDanmaku danmaku : ((DanmakuView) player.findViewById(R.id.danmuku_view)).getDanmakus()) {
            System.out.println("danmaku:     " + danmaku.text);
        }
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * has no view with that id.
     */
    private static String text(LivePlayerView player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }
}
