/*
 * Drives LivePlayerView inside a Robolectric activity whose main looper is advanced by hand, while
 * Robolectric's MediaPlayer shadow plays the registered media info. setUp registers three URLs,
 * builds the view with an owner and this class as its PlayStateListener, selects Wi-Fi and
 * subscribes to the default EventBus. Each test then plays, advances virtual time with run, and
 * checks visibility, text, positions, status events and the onPlayFailed and onPlayReset counters.
 * Work that ends off the main thread, such as image loading and the points request, is awaited
 * with waitFor, which sleeps in real time.
 */
package com.drabetro.cloud.views;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabetro.cloud.entities.Rate;
import com.drabetro.common.EBVideoPlayStatusEntity;
import com.drabetro.common.EBVoiceReadStateEntity;
import com.drabetro.jcm.R;
import com.drabetro.server.PointsService;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import master.flame.danmaku.ui.widget.DanmakuView;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerViewTest implements LivePlayerView.PlayStateListener {
    /**
     * VOD is 120 s of media, LIVE has no duration (-1), and BROKEN fails 200 ms into playback; any
     * other URL has no registered media info.
     */
    private static final String VOD = "http://media.test/vod.mp4";
    private static final String LIVE = "http://media.test/live.m3u8";
    private static final String BROKEN = "http://media.test/broken.mp4";
    private static final String IMAGE = "file://" + new File("src/main/res/drawable/loadfail_big_default_bg.png").getAbsolutePath();

    private ActivityController<Activity> controller;
    private Activity activity;
    private LivePlayerView view;
    /**
     * 120 s long, with preparation finishing 500 ms after it starts. It is a field because setUp
     * registers this very object, so a test can schedule events on it before playing.
     */
    private ShadowMediaPlayer.MediaInfo vodInfo = new ShadowMediaPlayer.MediaInfo(120_000, 500);
    private final List<EBVideoPlayStatusEntity> statuses = new ArrayList<>();
    /**
     * JUnit makes a new instance for each test, so both counters start at 0 in every test.
     */
    private int failed;
    private int reset;

    @Before
    public void setUp() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOD), vodInfo);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LIVE), new ShadowMediaPlayer.MediaInfo(-1, 500));
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(120_000, 500);
        // The error comes 200 ms into playback, which is 700 ms after play with the 500 ms
        // preparation, so it falls inside the 1000 ms that play runs.
        broken.scheduleErrorAtOffset(200, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BROKEN), broken);
        // setup() takes the activity through create, start and resume, so the view is attached to
        // a resumed activity.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        view = new LivePlayerView(activity);
        activity.setContentView(view);
        view.setOwner("news-1");
        view.setOnStateChangeListener(this);
        // Wi-Fi is the default, so play starts without asking; tests switch to mobile data or to
        // no network when they need to.
        network(ConnectivityManager.TYPE_WIFI);
        // EventBus 2 finds subscriber methods by the name onEvent, so onEvent below receives the
        // view's status posts.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is process-wide; without unregistering, posts made in later tests would
        // also reach this instance.
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    /**
     * EventBus 2 calls onEvent on the posting thread, so statuses is already filled when the call
     * that posted returns.
     */
    public void onEvent(EBVideoPlayStatusEntity status) {
        statuses.add(status);
    }

    @Override
    public void onPlayFailed() {
        failed++;
    }

    @Override
    public void onPlayReset() {
        reset++;
    }

    /**
     * Passing null clears the active network, which AppUtil reads as no network. Any other value
     * sets a connected network of that ConnectivityManager type.
     */
    private void network(Integer type) {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due by then; run(0) only
     * runs tasks that are already due.
     */
    private void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls up to 100 times, 50 ms of real time apart (about 5 s). Each round runs due main-looper
     * tasks, so results posted back from background threads get delivered. The final assert fails
     * the test if the condition never held.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            run(0);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * run(1000) covers the 500 ms preparation of the registered media, so a VOD is playing by the
     * time this returns. The third playUrl argument is always false here.
     */
    private void play(String url, boolean danmakuOn) {
        view.playUrl(url, "Evening news", false, danmakuOn);
        view.play();
        run(1000);
    }

    private <T extends View> T find(int id) {
        return view.findViewById(id);
    }

    private int visibility(int id) {
        return find(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /**
     * Checks that the latest AlertDialog is the mobile-data question, with title R.string.ts and
     * message R.string.ts_wifi. Then it clicks the given button and runs due tasks so the view can
     * react.
     */
    private void answerDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.ts), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.ts_wifi), shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        run(0);
    }

    /**
     * Sends a lone ACTION_UP at (0,0), with no ACTION_DOWN before it; the tests expect the view's
     * touch handling to act on this event alone.
     */
    private void tap(int id) {
        find(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void constructorsInflateTheLayoutAtScreenWidthBySixteenToNine() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        for (LivePlayerView made : new LivePlayerView[]{view, new LivePlayerView(activity, null),
                new LivePlayerView(activity, null, 0)}) {
            ViewGroup.LayoutParams frame = made.findViewById(R.id.video_frame).getLayoutParams();
            assertEquals(width, frame.width);
            // The expected height uses integer division; a width of 320 gives 180.
            assertEquals(width * 9 / 16, frame.height);
        }
    }

    @Test
    public void playOnWifiShowsTheSpinnerThenTheBarsAndTotalTime() {
        view.playUrl(VOD, "Evening news", false);
        view.play();
        // Preparation takes 500 ms, so at run(0) the spinner must still be up; 1000 ms later the
        // player plays and the 120_000 ms duration reads 02:00.
        run(0);
        assertEquals(VISIBLE, visibility(R.id.loading_progress_layout));
        run(1000);
        assertTrue(view.isPlaying());
        assertEquals(INVISIBLE, visibility(R.id.loading_progress_layout));
        assertEquals(VISIBLE, visibility(R.id.top_layout));
        assertEquals(VISIBLE, visibility(R.id.bottom_layout));
        assertEquals(VISIBLE, visibility(R.id.ll_seekbar));
        assertEquals("02:00", text(R.id.total_time));
        // The first status event must carry the owner set in setUp and playing true.
        assertEquals("news-1", statuses.get(0).owner);
        assertTrue(statuses.get(0).playing);
    }

    @Test
    public void aStreamWithoutDurationIsLiveWhateverPlayUrlSaid() {
        // The LIVE media info has duration -1; even though playUrl got false as its third
        // argument, the seek bar must be hidden and the total time must read 00:00.
        play(LIVE, false);
        assertEquals(INVISIBLE, visibility(R.id.ll_seekbar));
        assertEquals("00:00", text(R.id.total_time));
    }

    @Test
    public void withoutNetworkPlayFailsWithAToast() {
        // With no active network, play must fail before playing: a toast with R.string.nonet, the
        // failure overlay up, both bars gone and exactly one onPlayFailed.
        network(null);
        play(VOD, false);
        assertFalse(view.isPlaying());
        assertEquals(activity.getString(R.string.nonet), ShadowToast.getTextOfLatestToast());
        assertEquals(VISIBLE, visibility(R.id.fail_layout));
        assertEquals(GONE, visibility(R.id.top_layout));
        assertEquals(GONE, visibility(R.id.bottom_layout));
        assertEquals(1, failed);
    }

    @Test
    public void onMobileDataPlayAsksFirst() {
        // On mobile data every play asks first. Cancel leaves the view stopped, and confirm starts
        // preparation, which needs the extra run(1000) before isPlaying is true.
        network(ConnectivityManager.TYPE_MOBILE);
        play(VOD, false);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(view.isPlaying());
        play(VOD, false);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        run(1000);
        assertTrue(view.isPlaying());
    }

    @Test
    public void failuresShowTheFailureOverlayAndRefusePlayUntilTheNextPlayUrl() {
        // An empty URL, an unregistered URL and BROKEN must each end in the failure overlay and
        // one onPlayFailed, so three in all.
        for (String url : new String[]{"", "http://media.test/unknown.mp4", BROKEN}) {
            play(url, false);
            assertFalse(url, view.isPlaying());
            assertEquals(url, VISIBLE, visibility(R.id.fail_layout));
        }
        assertEquals(3, failed);
        network(ConnectivityManager.TYPE_MOBILE);
        // After a failure, togglePlay must refuse to start: on mobile data no dialog appears. A
        // new playUrl clears that state, and the next togglePlay asks again.
        view.togglePlay(false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        view.playUrl(VOD, "Evening news");
        view.togglePlay(false);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void playButtonPausesAndResumesAndTheIconFollows() {
        play(VOD, false);
        // The button label is read as text; the test expects "Pause" while paused and "Play" while
        // playing.
        find(R.id.play_btn).performClick();
        assertFalse(view.isPlaying());
        assertEquals("Pause", text(R.id.play_btn));
        find(R.id.play_btn).performClick();
        assertTrue(view.isPlaying());
        assertEquals("Play", text(R.id.play_btn));
        run(5000);
        // After 5 s of playback, stopPlayback must bring the position back to 0.
        view.stopPlayback();
        run(0);
        assertFalse(view.isPlaying());
        assertEquals(0, view.getCurrentPosition());
    }

    @Test
    public void resumingWithRestoreSeeksToTheSavedPercentage() {
        // With 40 saved under videoPosition, togglePlay(true) must seek to 40% of 120_000 ms,
        // which is 48_000. It must also set the bar to 40 and show the spinner while the seek
        // runs.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("videoPosition", 40).commit();
        play(VOD, false);
        view.pausePlayback();
        view.togglePlay(true);
        run(0);
        assertEquals(48_000, view.getCurrentPosition());
        assertEquals(40, ((SeekBar) find(R.id.seekbar)).getProgress());
        assertEquals(VISIBLE, visibility(R.id.loading_progress_layout));
    }

    @Test
    public void progressFollowsThePlayerAndDraggingSeeks() {
        play(VOD, false);
        // Together with play's 1000 ms, the time must read 00:30 and the bar 25, which is 30 s of
        // 120 s as a percentage.
        run(30_500);
        SeekBar seekBar = find(R.id.seekbar);
        assertEquals("00:30", text(R.id.play_time));
        assertEquals(25, seekBar.getProgress());
        // A user drag to 50 must seek to 50% of 120_000 ms, which is 60_000.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 50, true);
        run(0);
        assertEquals(60_000, view.getCurrentPosition());
        assertEquals(VISIBLE, visibility(R.id.loading_progress_layout));
        // A drag to 0 must hide the spinner at once, before the looper runs.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 0, true);
        assertEquals(INVISIBLE, visibility(R.id.loading_progress_layout));
        // After onDestroy, no task may be left on the main looper, so nothing keeps updating the
        // view.
        view.onDestroy();
        run(1000);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void theEndShowsReplayEarnsPointsAndReplayRestarts() throws Exception {
        PointsService points = new PointsService(activity.getString(R.string.points_service_url));
        try {
            play(VOD, false);
            // Running 120 s passes the end of VOD. The replay button must show, the time and bar
            // must return to 0, the button must read "Pause", and onPlayReset must fire once.
            run(120_000);
            assertFalse(view.isPlaying());
            assertEquals(VISIBLE, visibility(R.id.video_resume));
            assertEquals("00:00", text(R.id.play_time));
            assertEquals(0, ((SeekBar) find(R.id.seekbar)).getProgress());
            assertEquals("Pause", text(R.id.play_btn));
            assertEquals(1, reset);
            // The end must also send one "SYS_READ" request. getIntegarl sends from its own
            // thread, hence waitFor; the finally stops the service even when an assertion fails.
            waitFor(() -> points.count("SYS_READ") == 1);
        } finally {
            points.stop();
        }
        // Replay must restart from the beginning: after 1.5 s the time reads 00:01.
        find(R.id.video_resume).performClick();
        assertTrue(view.isPlaying());
        assertEquals(INVISIBLE, visibility(R.id.video_resume));
        run(1500);
        assertEquals("00:01", text(R.id.play_time));
    }

    @Test
    public void danmakuAreSentOnlyWhenOnAndTheSwitchHidesThem() {
        // Passing true to play turns danmaku on, which shows the switch and prepares the
        // DanmakuView.
        play(VOD, true);
        DanmakuView danmakuView = find(R.id.danmuku_view);
        assertEquals(VISIBLE, visibility(R.id.danmaku_switch));
        assertTrue(danmakuView.isPrepared());
        // Only "Hello" may be added, with border colour 0xff00ff00 because its second argument is
        // true; the empty text sent with false must not be added.
        view.sendDanmaku("Hello", true);
        view.sendDanmaku("", false);
        assertEquals(1, danmakuView.getDanmakus().size());
        assertEquals("Hello", danmakuView.getDanmakus().get(0).text);
        assertEquals(0xff00ff00, danmakuView.getDanmakus().get(0).borderColor);

        // The switch hides the DanmakuView and reads "Off"; a second click shows it again.
        find(R.id.danmaku_switch).performClick();
        assertEquals(GONE, danmakuView.getVisibility());
        assertEquals("Off", text(R.id.danmaku_switch));
        find(R.id.danmaku_switch).performClick();
        assertEquals(VISIBLE, danmakuView.getVisibility());
        view.pauseDanmaku();
        assertTrue(danmakuView.isPaused());
        view.resumeDanmaku();
        assertFalse(danmakuView.isPaused());

        // With danmaku off, sends are dropped and the switch is gone; releaseDanmaku must leave
        // the DanmakuView unprepared.
        view.setDanmakuOn(false);
        view.sendDanmaku("Dropped", false);
        assertEquals(1, danmakuView.getDanmakus().size());
        assertEquals(GONE, visibility(R.id.danmaku_switch));
        view.releaseDanmaku();
        assertFalse(danmakuView.isPrepared());
    }

    @Test
    public void tapsAndCallsToggleTheBarsUnlessAnOverlayIsUp() {
        play(VOD, false);
        // Taps on the frame toggle both bars: the first tap hides them, the second shows them
        // again.
        tap(R.id.video_frame);
        assertEquals(GONE, visibility(R.id.top_layout));
        assertEquals(GONE, visibility(R.id.bottom_layout));
        tap(R.id.video_frame);
        assertEquals(VISIBLE, view.getTopLayoutVisible());
        assertEquals(VISIBLE, visibility(R.id.bottom_layout));

        // updateControlsVisibility(true, false) must hide only the top bar. After
        // hideBottomLayoutImmediately, (true, true) must bring both bars back.
        view.updateControlsVisibility(true, false);
        assertEquals(GONE, view.getTopLayoutVisible());
        assertEquals(VISIBLE, visibility(R.id.bottom_layout));
        view.hideBottomLayoutImmediately();
        view.updateControlsVisibility(true, true);
        assertEquals(VISIBLE, view.getTopLayoutVisible());
        assertEquals(VISIBLE, visibility(R.id.bottom_layout));

        // Running 120 s ends the VOD, so the replay overlay is up; with it showing, the top bar
        // must still be visible after the tap and the update.
        run(120_000);
        tap(R.id.video_frame);
        view.updateControlsVisibility(true, true);
        assertEquals(VISIBLE, view.getTopLayoutVisible());
    }

    @Test
    public void titleBackButtonAndLiveLayout() {
        view.setTitle("Morning news");
        view.setVideoBackVisibility(GONE);
        assertEquals("Morning news", text(R.id.videotitle));
        assertEquals(GONE, visibility(R.id.iv_videoback));
        view.showTopLayoutImmediately();
        // applyLiveLayout(true) must hide the seek bar, the top bar and the zoom button, even
        // right after showTopLayoutImmediately; a tap must then show the bottom bar.
        view.applyLiveLayout(true);
        assertEquals(GONE, visibility(R.id.ll_seekbar));
        assertEquals(GONE, visibility(R.id.top_layout));
        assertEquals(GONE, visibility(R.id.viewzoom));
        tap(R.id.video_frame);
        assertEquals(VISIBLE, visibility(R.id.bottom_layout));
    }

    @Test
    public void sizesFollowTheRatioAndTheScreenModes() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams frame = find(R.id.video_frame).getLayoutParams();
        ViewGroup.LayoutParams surface = find(R.id.surface_container).getLayoutParams();
        // A ratio with y 0 must leave the frame at width * 9 / 16.
        view.setRatio(new Rate(16, 0));
        view.setR(true);
        assertEquals(width * 9 / 16, frame.height);

        // With 16:9 and setR(true), the surface must be width * 16 / 9 wide and width high, and
        // the frame width high; a width of 320 gives a 568 by 320 surface.
        view.setRatio(new Rate(16, 9));
        view.setR(true);
        assertEquals((int) (width * 16 / 9f), surface.width);
        assertEquals(width, surface.height);
        assertEquals(width, frame.height);
        // setR(false) returns the frame to width by width * 9 / 16, so 320 by 180.
        view.setR(false);
        assertEquals(width, frame.width);
        assertEquals((int) (width * 9 / 16f), frame.height);

        // setVideoSize(300, 200) gives the size later layouts use. Full screen makes the view
        // MATCH_PARENT high, and normal screen brings it back to 200.
        view.setVideoSize(300, 200);
        view.changeToFullScreen();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
        view.changeToNormalScreen();
        assertEquals(200, view.getLayoutParams().height);
        // The normal layout must make the frame as wide as the screen height and label the zoom
        // button Enlarge; the full layout must keep it 200 high and label it Shrink.
        view.applyNormalLayout();
        assertEquals(height, find(R.id.video_frame).getLayoutParams().width);
        assertEquals("Enlarge", text(R.id.viewzoom));
        view.applyFullLayout();
        assertEquals(200, find(R.id.video_frame).getLayoutParams().height);
        assertEquals("Shrink", text(R.id.viewzoom));
        view.setR(false);
        view.restoreOriginalSize();
        assertEquals(200, find(R.id.video_frame).getLayoutParams().height);
    }

    @Test
    public void liveAudioShowsTheCoverAndPlaysWithoutARenderView() throws Exception {
        play(VOD, false);
        // Ordinary playback renders into a TextureView inside surface_container.
        assertTrue(((ViewGroup) find(R.id.surface_container)).getChildAt(0) instanceof TextureView);
        // Live audio must hide the surface and the zoom button and show the cover. The cover shows
        // the default drawable until IMAGE loads as a rounded drawable.
        view.setLiveAudio(true, IMAGE);
        ImageView cover = find(R.id.audio_image);
        assertEquals(VISIBLE, cover.getVisibility());
        assertEquals(GONE, visibility(R.id.surface_container));
        assertEquals(GONE, visibility(R.id.viewzoom));
        assertEquals(R.drawable.loadfail_big_default_bg, shadowOf(cover.getDrawable()).getCreatedFromResId());
        waitFor(() -> cover.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        // Playing again in live-audio mode must still work, but with no render view in
        // surface_container.
        play(VOD, false);
        assertTrue(view.isPlaying());
        assertEquals(0, ((ViewGroup) find(R.id.surface_container)).getChildCount());
    }

    @Test
    public void liveBadgeBlinksAndTheCountIsFormatted() {
        // The badge must get a GradientDrawable background, and the live dot's AnimationDrawable
        // must be running.
        view.setVideoStatusVisi(VISIBLE);
        assertEquals(VISIBLE, visibility(R.id.video_status));
        assertTrue(find(R.id.video_status).getBackground() instanceof GradientDrawable);
        assertTrue(((AnimationDrawable) find(R.id.live_dot).getBackground()).isRunning());
        view.setPvCount(999);
        assertEquals("999 taking part", text(R.id.pv_count));
        // 12_345 formats as 12.3 thousand, because formatCount truncates 123.45 hundreds to 123
        // and divides by 10.
        view.setPvCount(12_345);
        assertEquals("12.3k taking part", text(R.id.pv_count));
    }

    @Test
    public void surfaceBackgroundLoadsTheImage() throws Exception {
        // The image is loaded in the background and set as surface_container's background once it
        // completes, hence waitFor.
        view.setSurfaceViewBackground(IMAGE);
        waitFor(() -> find(R.id.surface_container).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void networkChangesWhilePlaying() {
        play(VOD, false);
        // A change to mobile data while playing must pause and ask. Confirm resumes playback;
        // cancel leaves it stopped with the spinner gone.
        network(ConnectivityManager.TYPE_MOBILE);
        view.checkNetworkOnChange();
        assertFalse(view.isPlaying());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(view.isPlaying());
        view.checkNetworkOnChange();
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(view.isPlaying());
        assertEquals(GONE, visibility(R.id.loading_progress_layout));

        // Losing the network must not show the failure overlay by itself; only the next togglePlay
        // shows it.
        network(null);
        view.checkNetworkOnChange();
        run(0);
        assertEquals(INVISIBLE, visibility(R.id.fail_layout));
        view.togglePlay(false);
        run(0);
        assertEquals(VISIBLE, visibility(R.id.fail_layout));
    }

    @Test
    public void readingAloudPausesPlayback() {
        play(VOD, false);
        EBVoiceReadStateEntity state = new EBVoiceReadStateEntity();
        // The same event object is changed and posted twice: state 2 must leave playback running,
        // and state 1 must pause it.
        state.state = 2;
        EventBus.getDefault().post(state);
        assertTrue(view.isPlaying());
        state.state = 1;
        EventBus.getDefault().post(state);
        assertFalse(view.isPlaying());
    }

    @Test
    public void bufferingIsCountedPerPlayUrlAndTheRatioFollowsThePosition() {
        // Before anything plays, the ratio reads "0".
        assertEquals("0", view.getVideoPlayRation());
        // vodInfo is the registered object, so this 500 ms buffer underrun, 1 s into playback,
        // applies to the VOD played next.
        vodInfo.scheduleBufferUnderrunAtOffset(1000, 500);
        play(VOD, false);
        run(2000);
        assertEquals(1, view.getBufferCount());
        view.pausePlayback();
        // 30_000 of 120_000 ms gives the ratio "0.25".
        view.seekTo(30_000);
        run(0);
        assertEquals("0.25", view.getVideoPlayRation());
        // A new playUrl must reset the buffer count to 0.
        view.playUrl(VOD, "Evening news");
        assertEquals(0, view.getBufferCount());
    }

    @Test
    public void handsOnClicksAndTouches() {
        List<View> clicked = new ArrayList<>();
        // The click listener must receive the zoom and back buttons, in the order they were
        // clicked.
        view.setClickListener(clicked::add);
        find(R.id.viewzoom).performClick();
        find(R.id.iv_videoback).performClick();
        assertEquals(List.of(find(R.id.viewzoom), find(R.id.iv_videoback)), clicked);
        List<View> touched = new ArrayList<>();
        // The surface listener must receive touches on both the video frame and the danmaku view.
        view.setSurfaceViewListener((v, event) -> touched.add(v));
        tap(R.id.video_frame);
        tap(R.id.danmuku_view);
        assertEquals(List.of(find(R.id.video_frame), find(R.id.danmuku_view)), touched);
    }
}
