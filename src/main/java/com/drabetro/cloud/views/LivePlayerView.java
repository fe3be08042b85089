/*
 * A video and live-stream player view built on an ijk-based base player, with custom controls, a
 * replay overlay, a failure overlay and an optional danmaku (scrolling comment) layer drawn over
 * the picture. Callers set the source with playUrl and then call play; a network and Wi-Fi check
 * runs before the player gets the path, and later play and pause toggles go through the same kind
 * of check. The base class reports player states through changeUIWithState, and this view turns
 * most of them into messages for its own Handler, which updates controls, overlays and the
 * listener. A self-reposting runnable drives the progress bar once a second for streams that have
 * a duration. The isLive, isDestroyed, isDanmakuOn and shouldRestorePosition flags are shared
 * across these paths and decide which steps run.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.Rate;
import com.drabetro.cloud.utils.ImageDisplayUtils;
import com.drabetro.cloud.utils.ScreenSizeUtils;
import com.drabetro.common.EBVideoPlayStatusEntity;
import com.drabetro.common.EBVoiceReadStateEntity;
import com.drabetro.jcm.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.ViewUtil;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.zt.player.BaseIjkVideoView;
import com.zt.player.CTUtils;
import com.zt.player.ijk.widget.media.IjkPlayerSettings;

import java.util.HashMap;

import de.greenrobot.event.EventBus;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class LivePlayerView extends BaseIjkVideoView {
    private FrameLayout videoFrame;
    private ImageView audioImage;
    private LinearLayout loadingProgressLayout;
    private LinearLayout bottomLayout;
    private RelativeLayout topLayout;
    private RelativeLayout videoResume;
    private LinearLayout seekbarLayout;
    private TextView videoBackBtn;
    private TextView danmakuSwitch;
    private TextView playBtn;
    private TextView videoTitle;
    private TextView playTime;
    private TextView totalTime;
    private SeekBar seekBar;
    private int screenWidth;
    private int screenHeight;
    private FrameLayout surfaceLayout;
    private Rate rate;
    private String owner;
    private String videoUrl;
    /**
     * Starts true and is overwritten by playUrl and again by changeUIWithState state 2, which sets
     * it from the duration. When true, the seek bar, total time, progress timer and position
     * restore are all skipped.
     */
    private boolean isLive = true;

    /**
     * Handler message codes. They are compile-time constants, which lets the Handler's switch use
     * them as case labels.
     */
    private final int msgNetError = -2;
    private final int msgErrorState = -1;
    private final int msgHideControls = 1;
    private final int msgProgressTick = 2;
    private final int msgVideoPlayOver = 5;
    private RelativeLayout failLayout;
    /**
     * Set by onDestroy and cleared by playUrl; while it is set, togglePlay will not resume
     * playback.
     */
    private boolean isDestroyed = false;
    /**
     * Whether the caller enabled danmaku for this source. This is separate from the switch
     * button's tag, which holds the viewer's on/off choice.
     */
    private boolean isDanmakuOn = false;
    private boolean isLiveAudio = false;
    private DanmakuContext danmakuContext;
    private DanmakuView danmakuView;
    /**
     * Kept in a field because resuming may wait on a Wi-Fi dialog, and startWithRestore reads it
     * only when playback actually starts.
     */
    boolean shouldRestorePosition;

    public LivePlayerView(Context context) {
        super(context);
        initViews(context);
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LivePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus finds the handler by the method name passed here, so renaming
        // onVoiceReadStateChanged stops delivery without any compile error.
        EventBus.getDefault().register(this, "onVoiceReadStateChanged", EBVoiceReadStateEntity.class);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void onVoiceReadStateChanged(EBVoiceReadStateEntity entity) {
        // Only state 1 has an effect: it pauses video and danmaku together. Every other state is
        // ignored.
        if (entity.state == 1) {
            pausePlayback();
        }
    }

    /**
     * Runs after the field initializers, so touchListener, seekBarListener and handler already
     * exist when they are attached here. The findViewById lookups are not null-checked and expect
     * the layout from getLayoutId to be present.
     */
    private void initViews(final Context context) {
        orientationHelper.setOrientationEnable(false);
        setIsTouchWiget(false);
        setIsTouchWigetFull(false);

        audioImage = findViewById(R.id.audio_image);
        screenWidth = ScreenSizeUtils.getScreenWidth(context);
        screenHeight = ScreenSizeUtils.getScreenHeight(context);

        videoFrame = findViewById(R.id.video_frame);
        videoFrame.setOnTouchListener(touchListener);

        surfaceLayout = findViewById(R.id.surface_container);
        surfaceLayout.setOnTouchListener(touchListener);
        failLayout = findViewById(R.id.fail_layout);
        loadingProgressLayout = findViewById(R.id.loading_progress_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        seekbarLayout = findViewById(R.id.ll_seekbar);
        topLayout = findViewById(R.id.top_layout);
        videoResume = findViewById(R.id.video_resume);
        videoResume.setOnClickListener(this);
        videoBackBtn = findViewById(R.id.iv_videoback);
        BgTool.setTextColorAndIcon(context, videoBackBtn, R.string.text_icon_contribution_back);

        playBtn = findViewById(R.id.play_btn);
        playBtn.setOnClickListener(this);
        videoTitle = findViewById(R.id.videotitle);

        playTime = findViewById(R.id.play_time);
        totalTime = findViewById(R.id.total_time);

        seekBar = findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // Keeps the seek bar in its pressed visual state from the start.
        seekBar.setPressed(true);

        initDanmaku();
        //竖屏宽高
        setVideoSize(screenWidth, screenWidth * 9 / 16);
    }

    /**
     * Sizes only videoFrame and records the size as the origin size, which changeToNormalScreen,
     * restoreOriginalSize and applyFullLayout read back later.
     */
    public void setVideoSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = videoFrame.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        videoFrame.setLayoutParams(layoutParams);

        setOriginWidth(width);
        setOriginHeight(height);
    }

    private void initDanmaku() {
        danmakuSwitch = findViewById(R.id.danmaku_switch);
        // The tag holds the viewer's on/off choice as a Boolean; the casts in this file expect it
        // to be set before any read.
        danmakuSwitch.setTag(true);
        updateDanmakuSwitch();
        danmakuSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean switchState;
                // Flips the stored Boolean. Only the drawing view is shown or hidden here;
                // isDanmakuOn is untouched, so sendDanmaku still adds items while the layer is
                // hidden.
                if (!(boolean) danmakuSwitch.getTag()) {
                    switchState = true;
                } else {
                    switchState = false;
                }
                danmakuSwitch.setTag(switchState);
                danmakuView.setVisibility(switchState ? VISIBLE : GONE);
                updateDanmakuSwitch();
            }
        });

        danmakuView = findViewById(R.id.danmuku_view);
        danmakuView.enableDanmakuDrawingCache(true);
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Line limits and overlap rules are keyed by danmaku type and passed to the context below.
        maxLinesPair.put(1, 5);

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        danmakuContext = DanmakuContext.create();

        danmakuContext.setDanmakuStyle(2, 3.0f).
                setDuplicateMergingEnabled(false).setScrollSpeedFactor(2.0f).setScaleTextSize(1.2f).
                setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair).setDanmakuMargin(40);
        // The view is prepared in playUrl; once it reports prepared, drawing starts at once. The
        // other callbacks are not needed here.
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                danmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }
        });
    }

    private void updateDanmakuSwitch() {
        BgTool.setTextColorAndIcon(getContext(), danmakuSwitch,
                (boolean) danmakuSwitch.getTag() ? R.string.text_icon_danmaku_on : R.string.text_icon_danmaku_off);
    }

    /**
     * Drops the item when the caller has not enabled danmaku, when the view was released, when the
     * context is missing, or when the text is empty.
     */
    public void sendDanmaku(String content, boolean withBorder) {
        if (!isDanmakuOn || danmakuView == null
                || danmakuContext == null || StringUtils.isEmpty(content))
            return;
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku != null) {
            danmaku.text = content;
            danmaku.padding = 5;
            danmaku.textSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP);
            danmaku.textColor = Color.WHITE;
            // Stamping the view's current time makes the item appear now rather than at a past or
            // future point of its timeline.
            danmaku.setTime(danmakuView.getCurrentTime());
            if (withBorder) {
                // Without the flag, no border color is set on the item.
                danmaku.borderColor = Color.GREEN;
            }
            danmakuView.addDanmaku(danmaku);
        }
    }

    public void pauseDanmaku() {
        if (!isDanmakuOn || danmakuView == null) {
            return;
        }
        // Pausing before the first prepare in playUrl is skipped, because the view has no running
        // timeline yet.
        if (danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    public void resumeDanmaku() {
        if (!isDanmakuOn || danmakuView == null) {
            return;
        }
        // Resumes only a prepared view that is paused, so calling this while it is already running
        // does nothing.
        if (danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    /**
     * After release the field is null, so sendDanmaku, pauseDanmaku and resumeDanmaku return early
     * from then on.
     */
    public void releaseDanmaku() {
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Lets the host handle the full-screen and back buttons; this view sets no click handler of
     * its own on either.
     */
    public void setClickListener(View.OnClickListener l) {
        this.fullScreenBtn.setOnClickListener(l);
        this.videoBackBtn.setOnClickListener(l);
    }

    /**
     * Requires a prior playUrl; with no URL stored, dispatchPlay reports a failure instead.
     */
    public void play() {
        dispatchPlay();
    }

    /**
     * The bottom bar's visibility decides the direction for both bars, so they always animate
     * together from here.
     */
    private void toggleControls() {
        if (bottomLayout.getVisibility() == VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    private void showControls() {
        ViewUtil.setMarqueeText(videoTitle);
        ViewUtil.EntryFromButtom(getContext(), bottomLayout);
        ViewUtil.EntryFromTop(getContext(), topLayout);
    }

    private void hideControls() {
        ViewUtil.LeaveFromButtom(getContext(), bottomLayout);
        ViewUtil.LeaveFromTop(getContext(), topLayout);
    }

    private void showTopLayout() {
        ViewUtil.setMarqueeText(videoTitle);
        ViewUtil.EntryFromTop(getContext(), topLayout);
    }

    private void showBottomLayout() {
        ViewUtil.EntryFromButtom(getContext(), bottomLayout);
    }

    private void hideTopLayout() {
        ViewUtil.LeaveFromTop(getContext(), topLayout);
    }

    private void hideBottomLayout() {
        ViewUtil.LeaveFromButtom(getContext(), bottomLayout);
    }

    /**
     * Sets a fixed bar-only layout: touches on the frame no longer toggle the bars, and the seek
     * row, top bar, full-screen button, back button and title are hidden.
     */
    public void applyLiveLayout(boolean show) {
        videoFrame.setOnTouchListener(null);
        seekbarLayout.setVisibility(GONE);
        bottomLayout.setVisibility(VISIBLE);
        topLayout.setVisibility(GONE);
        playBtn.setVisibility(VISIBLE);
        fullScreenBtn.setVisibility(GONE);
        backBtn.setVisibility(GONE);
        videoTitle.setVisibility(GONE);
    }

    public void playUrl(String strUrl, String title) {
        playUrl(strUrl, title, true);
    }

    public void playUrl(String strUrl, String title, boolean isLive) {
        playUrl(strUrl, title, isLive, false);
    }

    /**
     * Stores the source and resets per-source state but does not start the player; play must be
     * called next. The shorter overloads default to a live stream with danmaku off.
     */
    public void playUrl(String strUrl, String title, boolean isLive, boolean isDanmakuOn) {
        this.videoUrl = strUrl;
        videoResume.setVisibility(GONE);
        setPlayBtnBack(true);
        isDestroyed = false;
        videoTitle.setText(title);
        this.isLive = isLive;
        this.isDanmakuOn = isDanmakuOn;
        setDanmakuVisi(isDanmakuOn);
        // The danmaku view is prepared only once. Later playUrl calls reuse the running view.
        if (!danmakuView.isPrepared()) {
            danmakuView.prepare(danmakuParser, danmakuContext);
        }
        // Buffering is counted per source, so each new URL starts again from zero.
        bufferCount = 0;
    }

    private void setDanmakuVisi(boolean isVisi) {
        danmakuSwitch.setVisibility(isVisi ? VISIBLE : GONE);
        // The layer shows only when the caller enabled danmaku and the viewer's switch is on; the
        // switch button itself depends only on the first.
        danmakuView.setVisibility(isVisi && (boolean) danmakuSwitch.getTag() ? VISIBLE : GONE);
    }

    public void setDanmakuOn(boolean isDanmakuOn) {
        this.isDanmakuOn = isDanmakuOn;
        setDanmakuVisi(isDanmakuOn);
    }

    /**
     * true selects the play2 icon and false the pause2 icon.
     */
    private void setPlayBtnBack(boolean playing) {
        BgTool.setTextColorAndIcon(getContext(), playBtn,
                playing ? R.string.text_icon_play2 : R.string.text_icon_pause2);
    }

    /**
     * The Handler message is processed later in the loop, so checkNetworkBeforePlay, and possibly
     * confirmPlay, run before the overlays are hidden.
     */
    private void dispatchPlay() {
        if (StringUtils.isEmpty(videoUrl)) {
            handler.sendEmptyMessage(msgErrorState);
        } else {
            handler.sendEmptyMessage(msgHideControls);
            checkNetworkBeforePlay();
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set before the superclass teardown so togglePlay refuses to resume from this
        // point on. The progress timer stops with the player; the next prepare starts it again.
        isDestroyed = true;
        handler.removeCallbacks(progressRunnable);
        super.onDestroy();
    }

    private void confirmPlay() {
        setPlayBtnBack(true);
        startPlayer();
    }

    /**
     * Hands the path to the base player, starts it through the base start-button logic, then posts
     * an EBVideoPlayStatusEntity carrying owner and true on EventBus.
     */
    private void startPlayer() {
        setVideoPath(videoUrl);
        handleStartBtnClick();
        postPlayStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                togglePlay(false);
                break;
            case R.id.video_resume:
                // Replay after the end: jump to the start, resume through the network check, and
                // restart the progress timer that the play-over message stopped.
                hideVideoResume();
                seekToPosition(0);
                togglePlay(false);
                startProgressTimer();
                break;
        }
    }

    @Override
    protected void handleHDBtnClick() {
    }

    @Override
    protected void initHDPopupWindow() {

    }

    @Override
    protected void hideNormalControlView() {

    }

    @Override
    protected void hideTinyControlView() {

    }

    /**
     * Toggles based on the player's real state, not the button icon. The resume branch goes
     * through the network check, which can show a dialog first.
     */
    public void togglePlay(boolean restorePosition) {
        shouldRestorePosition = restorePosition;
        if (!isPlaying()) {
            if (isDestroyed) {
                return;
            }
            checkNetworkAndResume();
        } else {
            pausePlayback();
        }
    }

    public void pausePlayback() {
        setPlayBtnBack(false);
        pausePlayer();
        pauseDanmaku();
    }

    private void pausePlayer() {
        pause();
    }

    private void seekToPosition(int position) {
        seekTo(position);
    }

    private void resumePlayback() {
        setPlayBtnBack(true);
        startWithRestore();
        resumeDanmaku();
    }

    /**
     * For non-live sources asked to restore, the stored value is a percentage. With a duration of
     * 200000 and a stored 30, it seeks to 200000 * 30 / 100 = 60000 and shows loading if less than
     * 30 percent is buffered.
     */
    private void startWithRestore() {
        start();
        postPlayStatus();
        if (shouldRestorePosition && !isLive) {
            int progress = XmlUtils.getInstance(getContext()).getKeyIntValue("videoPosition", -1);  //resume position
            // -1 is the default passed when nothing is stored, so no seek happens.
            if (progress != -1) {
                int time = getDuration() * progress / 100;
                seekBar.setProgress(progress);
                seekTo(time);
                if (getBufferedPercentage() < progress) {
                    showLoading();
                } else {
                    hideLoading();
                }
                seekBar.setProgress(progress);
            }
        }
    }

    private void postPlayStatus() {
        EventBus.getDefault().post(new EBVideoPlayStatusEntity(owner, true));
    }

    /**
     * Pauses the player, the danmaku and the button icon, then rewinds to 0 without releasing
     * anything.
     */
    public void stopPlayback() {
        pausePlayback();
        seekTo(0);
    }

    private void showControlsAfterPrepare() {
        topLayout.setVisibility(VISIBLE);
        bottomLayout.setVisibility(VISIBLE);
        if (!isLive) {
            // Live streams report no usable duration, so their total-time text is left as it is.
            totalTime.setText(CTUtils.stringForTime(getDuration()));
        }

    }

    private void showLoading() {
        loadingProgressLayout.setVisibility(VISIBLE);
    }

    private void hideLoading() {
        loadingProgressLayout.setVisibility(INVISIBLE);
    }

    public void restoreOriginalSize() {
        ViewGroup.LayoutParams lp = videoFrame.getLayoutParams();
        lp.height = getOriginHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoFrame.setLayoutParams(lp);
    }

    /**
     * Resizes the frame and surface to the aspect from rate, using getX as width and getY as
     * height. It does nothing until setRatio supplies a rate with both parts non-zero.
     */
    public void setR(boolean isLand) {

        if (rate == null) {
            return;
        }

        int rateWidth = rate.getX();
        int rateHeight = rate.getY();
        if (rateWidth == 0 || rateHeight == 0) {
            return;
        }

        ViewGroup.LayoutParams params = videoFrame.getLayoutParams();
        FrameLayout.LayoutParams paramsSuface = (FrameLayout.LayoutParams) surfaceLayout.getLayoutParams();
        if (isLand) {
            // Landscape uses the portrait screen width captured in initViews as the height. With
            // 1080 and a 16:9 rate, the surface becomes 1920 x 1080, centered.
            paramsSuface.width = (int) (screenWidth * ((float) rateWidth / rateHeight));
            paramsSuface.height = screenWidth;
            paramsSuface.gravity = Gravity.CENTER;
            surfaceLayout.setLayoutParams(paramsSuface);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = screenWidth;
            videoFrame.setLayoutParams(params);
        } else {

            paramsSuface.width = screenWidth;
            // Portrait keeps the full width. With 1080 and 16:9, the height is (int) (1080 *
            // 0.5625) = 607.
            paramsSuface.height = (int) (screenWidth * ((float) rateHeight / rateWidth));
            paramsSuface.gravity = Gravity.CENTER;
            surfaceLayout.setLayoutParams(paramsSuface);
            params.width = screenWidth;
            params.height = (int) (screenWidth * ((float) rateHeight / rateWidth));
            videoFrame.setLayoutParams(params);
        }

    }


    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Maps the bar's percent to a time. With a duration of 300000 and progress 40 it
                // seeks to 120000, and shows loading if the buffered percent is below 40.
                int time = getDuration() * progress / 100;
                seekBar.setProgress(progress);
                seekTo(time);
                if (getBufferedPercentage() < progress) {
                    showLoading();
                } else {
                    hideLoading();
                }
            } else {
                // Changes from updateProgress are not from the user, so each tick also hides the
                // loading indicator.
                hideLoading();
            }
        }
    };

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (videoResume.getVisibility() != VISIBLE) {
                        toggleControls();
                    }
                    break;
            }
            // Returning true consumes ACTION_DOWN as well, which is what lets this listener
            // receive the matching ACTION_UP.
            return true;
        }
    };

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(msgProgressTick);
            // The runnable reposts itself every second until stopProgressTimer or onDestroy removes
            // it. It never stops on its own.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Each call posts one more copy of the runnable, so two starts give two chains.
     * removeCallbacks in stopProgressTimer and onDestroy clears every pending post of it.
     */
    private void startProgressTimer() {
        if (!isLive) {
            handler.postDelayed(progressRunnable, 1000);
        }
    }

    private void stopProgressTimer() {
        if (!isLive) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Converts the position to a percent: position 45000 of 180000 gives 25. Within the last 100
     * of the duration, the display is put back to 00:00 and 0.
     */
    private void updateProgress() {
        if (!isLive) {
            if (getCurrentPosition() > 0) {
                playTime.setText(CTUtils.stringForTime(getCurrentPosition()));
                int progress = getCurrentPosition() * 100 / getDuration();
                seekBar.setProgress(progress);
                seekBar.setSecondaryProgress(getBufferedPercentage());
                if (getCurrentPosition() > getDuration() - 100) {
                    playTime.setText("00:00");
                    seekBar.setProgress(0);
                }
            } else {
                playTime.setText("00:00");
                seekBar.setProgress(0);
            }
        }
    }

    /**
     * Built in a field initializer, so it is tied to the looper of the thread that constructs the
     * view. Every state change below runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The failure path: it stops the timer and tears down the player through
                // onDestroy, which also blocks later togglePlay resumes until playUrl clears the
                // flag.
                case msgErrorState:
                    if (onStateChangeListener != null) {
                        onStateChangeListener.onPlayFailed();
                    }
                    stopProgressTimer();
                    onDestroy();
                    failLayout.setVisibility(VISIBLE);
                    hideBottomLayoutImmediately();
                    hideLoading();
                    break;
                case msgHideControls:
                    if (videoResume.getVisibility() == VISIBLE) {
                        hideVideoResume();
                    }
                    failLayout.setVisibility(INVISIBLE);
                    break;
                case msgProgressTick:
                    updateProgress();
                    break;
                case msgVideoPlayOver:
                    // Calls getIntegarl with the key SYS_READ, then shows the replay overlay, sets
                    // the paused icon and resets the bar and time before notifying the listener.
                    ActivityUtils.getIntegarl(getContext(), "SYS_READ");
                    stopProgressTimer();
                    videoResume.setVisibility(VISIBLE);
                    setPlayBtnBack(false);
                    resetProgressAndTime();
                    if (onStateChangeListener != null) {
                        onStateChangeListener.onPlayReset();
                    }
                    break;
                // Lost network: it shows a toast and the failure overlay, pauses, tears down the
                // player and hides both bars before reporting onPlayFailed.
                case msgNetError:
                    ToastUtils.show(getContext(), getContext().getString(R.string.nonet));
                    failLayout.setVisibility(VISIBLE);
                    pausePlayback();
                    onDestroy();
                    hideBottomLayoutImmediately();
                    hideTopLayoutImmediately();
                    hideLoading();
                    if (onStateChangeListener != null) {
                        onStateChangeListener.onPlayFailed();
                    }
                    break;
            }
        }
    };

    private void hideVideoResume() {
        videoResume.setVisibility(INVISIBLE);
    }

    private void showSeekbar() {
        if (!isLive) {
            seekbarLayout.setVisibility(VISIBLE);
        } else {
            seekbarLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Three outcomes: no network posts the error message, a non-Wi-Fi network asks first and plays
     * only on the positive button, and Wi-Fi plays at once.
     */
    private void checkNetworkBeforePlay() {
        if (!AppUtil.isNetworkAvailable(getContext())) {
            handler.sendEmptyMessage(msgNetError);
        } else {
            if (!AppUtil.isWifi(getContext())) {
                DialogUtils.showIsWifi(getContext(), getContext().getString(R.string.ts), getContext().getString(R.string.ts_wifi), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        confirmPlay();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Returning here makes playback wait for the dialog; without it, confirmPlay would
                // run before the viewer chose.
                return;
            }
            confirmPlay();
        }
    }

    /**
     * Meant for network-change callbacks. It acts only while playing: losing the network fails
     * playback, and moving to a non-Wi-Fi network pauses and asks whether to resume.
     */
    public void checkNetworkOnChange() {
        if (isPlaying() && !AppUtil.isNetworkAvailable(getContext())) {
            handler.sendEmptyMessage(msgNetError);
        } else {
            if (isPlaying() && !AppUtil.isWifi(getContext())) {
                pausePlayback();
                DialogUtils.showIsWifi(getContext(), getContext().getString(R.string.ts), getContext().getString(R.string.ts_wifi), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resumePlayback();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        hideLoadingImmediately();
                    }
                });
            }
        }
    }

    /**
     * Same decision as checkNetworkBeforePlay, but it resumes the player already loaded instead of
     * setting the path again.
     */
    public void checkNetworkAndResume() {
        if (!AppUtil.isNetworkAvailable(getContext())) {
            handler.sendEmptyMessage(msgNetError);
        } else {
            if (!AppUtil.isWifi(getContext())) {
                DialogUtils.showIsWifi(getContext(), getContext().getString(R.string.ts), getContext().getString(R.string.ts_wifi), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resumePlayback();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                return;
            }
            resumePlayback();
        }
    }

    public void setRatio(Rate rate) {
        this.rate = rate;
    }

    public void setVideoBackVisibility(int visibility) {
        videoBackBtn.setVisibility(visibility);
    }

    public void hideTopLayoutImmediately() {
        topLayout.setVisibility(GONE);
    }

    public void showTopLayoutImmediately() {
        topLayout.setVisibility(VISIBLE);
    }

    public void showBottomLayoutImmediately() {
        bottomLayout.setVisibility(VISIBLE);
    }

    public void hideBottomLayoutImmediately() {
        bottomLayout.setVisibility(GONE);
    }

    public void hideLoadingImmediately() {
        loadingProgressLayout.setVisibility(GONE);
    }

    /**
     * Replaces the internal toggle listener on the surface container and frame, and adds one to
     * the danmaku layer, so the host takes over touch handling.
     */
    public void setSurfaceViewListener(OnTouchListener l) {
        surfaceContainer.setOnTouchListener(l);
        videoFrame.setOnTouchListener(l);
        danmakuView.setOnTouchListener(l);
    }

    public void setSurfaceViewBackground(String url) {
        AppImageUtils.setImageForView(surfaceContainer, url,
                ImageOptionsUtils.getNoDiskCacheOption());
    }

    public void setTitle(String title) {
        videoTitle.setText(title);
    }

    /**
     * Does nothing while the replay or failure overlay is visible. The top bar's GONE state picks
     * show or hide, and the flags choose which bars follow.
     */
    public void updateControlsVisibility(boolean top, boolean bottom) {
        if (videoResume.getVisibility() == VISIBLE) {
            return;
        }
        if (failLayout.getVisibility() == VISIBLE) {
            return;
        }
        if (topLayout.getVisibility() == GONE) {
            if (top) {
                showTopLayout();
            }
            if (bottom) {
                showBottomLayout();
            }
        } else {
            if (top) {
                hideTopLayout();
            }
            if (bottom) {
                hideBottomLayout();
            }
        }
    }

    public int getTopLayoutVisible() {
        return topLayout.getVisibility();
    }

    @Override
    public void resetProgressAndTime() {
        seekBar.setProgress(0);
        playTime.setText("00:00");
    }

    public void setVideoStatusVisi(int visi) {
        View videoStatus = findViewById(R.id.video_status);
        videoStatus.setVisibility(visi);
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        int color = getResources().getColor(R.color.color_c80404);
        videoStatus.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, color));
        TextView liveDot = findViewById(R.id.live_dot);
        // The cast expects live_dot's background in the layout to be an AnimationDrawable; a
        // different background type throws here.
        AnimationDrawable animationDrawable = (AnimationDrawable) liveDot.getBackground();
        animationDrawable.start();
    }

    public void setPvCount(int count) {
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        int bgColor = getResources().getColor(R.color.color_66000000);
        TextView pv_count = findViewById(R.id.pv_count);
        pv_count.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, bgColor));
        // Shows the count formatted by FiveNewsItemBottomView.formatCount, followed by the
        // take_part_in string.
        pv_count.setText(FiveNewsItemBottomView.formatCount(getContext(), count)
                + getResources().getString(R.string.take_part_in));
    }

    @Override
    protected void setFullScreenBtnZoomOutIcon() {
        BgTool.setTextColorAndIcon(getContext(), (TextView) fullScreenBtn, R.string.text_icon_video_zoom_out);
    }

    @Override
    protected void setFullScreenBtnZoomInIcon() {
        BgTool.setTextColorAndIcon(getContext(), (TextView) fullScreenBtn, R.string.text_icon_video_zoom_in);
    }

    public void applyNormalLayout() {
        setFullScreenBtnZoomInIcon();
        ViewGroup.LayoutParams lp = videoFrame.getLayoutParams();
        // The screen dimensions captured in portrait are swapped here, giving a landscape-sized
        // frame.
        lp.width = screenHeight;
        lp.height = screenWidth;
        videoFrame.setLayoutParams(lp);
    }

    public void applyFullLayout() {
        setFullScreenBtnZoomOutIcon();
        // Builds LinearLayout.LayoutParams, which assumes videoFrame's parent is a LinearLayout.
        videoFrame.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getOriginHeight()));
    }

    /**
     * Resizes the whole view, unlike the apply*Layout methods, which resize only videoFrame.
     */
    @Override
    public void changeToFullScreen() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
    }

    @Override
    public void changeToNormalScreen() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = originWidth;
        layoutParams.height = originHeight;
        setLayoutParams(layoutParams);
    }

    @Override
    protected void changeUIWithState(int currentState) {
        super.changeUIWithState(currentState);
        switch (currentState) {
            // State -1 fails playback through the Handler and hides the surface.
            case -1:
                handler.sendEmptyMessage(msgErrorState);
                surfaceContainer.setVisibility(GONE);
                break;
            case 1:
                showLoading();
                break;
            // State 2 reveals the surface, decides live or not from the duration, and starts the
            // bar, timer and controls for non-live sources.
            case 2:
                surfaceContainer.setVisibility(VISIBLE);
                // a stream without a known duration is treated as live
                isLive = getDuration() <= 0;
                showSeekbar();
                startProgressTimer();
                showControlsAfterPrepare();
                break;
            case 3:
                hideLoading();
                break;
            // State 5 is handled as the end of playback through msgVideoPlayOver; state 6 only
            // increases the buffering count that getBufferCount reports.
            case 5:
                handler.sendEmptyMessage(msgVideoPlayOver);
                break;
            case 6:
                bufferCount++;
                break;
        }
    }

    @Override
    protected void surfaceContainerClick() {

    }

    @Override
    protected int getPlayBtnId() {
        return R.id.play_btn;
    }

    @Override
    protected int getBackBtnId() {
        return R.id.iv_videoback;
    }

    @Override
    protected int getFullScreenBtnId() {
        return R.id.viewzoom;
    }

    @Override
    protected int getVideoLockedBtnId() {
        return 0;
    }

    @Override
    protected int getHdBtnId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_player_view_layout;
    }

    @Override
    protected int getSurfaceContainerId() {
        return R.id.surface_container;
    }

    @Override
    protected int getAllowPlayState() {
        return 0;
    }

    @Override
    protected void showDisallowDialog() {

    }

    @Override
    protected IjkPlayerSettings getSettings() {
        IjkPlayerSettings ijkPlayerSettings = new IjkPlayerSettings();
        // Selects TextureView rendering and turns SurfaceView rendering off.
        ijkPlayerSettings.setEnableSurfaceView(false);
        ijkPlayerSettings.setEnableTextureView(true);
        return ijkPlayerSettings;
    }

    @Override
    protected void setBufferProgress(int percent) {
    }

    /**
     * In audio mode the video surface and full-screen button are hidden and imageUrl is shown in
     * their place. playWithNoUI then tells the base player to run without UI.
     */
    public void setLiveAudio(boolean liveAudio, String imageUrl) {
        isLiveAudio = liveAudio;
        surfaceLayout.setVisibility(liveAudio ? GONE : VISIBLE);
        audioImage.setVisibility(liveAudio ? VISIBLE : GONE);
        fullScreenBtn.setVisibility(liveAudio ? GONE : VISIBLE);
        if (liveAudio) {
            ImageDisplayUtils.displayImage(getContext(), imageUrl, audioImage,
                    R.drawable.loadfail_big_default_bg, ImageOptionsUtils.getListOptions(2));
        }
    }

    @Override
    protected boolean playWithNoUI() {
        return isLiveAudio;
    }

    private int bufferCount;

    public int getBufferCount() {
        return bufferCount;
    }

    /**
     * Returns position over duration as a decimal string: 30000 of 120000 gives "0.25". A zero
     * duration returns "0" instead of dividing.
     */
    public String getVideoPlayRation() {
        if (getDuration() == 0)
            return "0";
        return "" + ((float) getCurrentPosition()) / getDuration();
    }


    /**
     * Gives the danmaku view an empty initial set, so every item on screen comes from sendDanmaku.
     */
    private BaseDanmakuParser danmakuParser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    private PlayStateListener onStateChangeListener;

    public void setOnStateChangeListener(PlayStateListener l) {
        onStateChangeListener = l;
    }

    /**
     * onPlayFailed fires from the error and no-network messages; onPlayReset fires when playback
     * reaches the end.
     */
    public interface PlayStateListener {
        void onPlayFailed();

        void onPlayReset();
    }
}
