/*
 * Stand-in for the player library's base view (not served). It plays through Android's
 * android.media.MediaPlayer, so the decoder is the device's, and reports each player event to
 * changeUIWithState: -1 error, 1 preparing, 2 prepared, 3 playing, 5 completed, 6 buffering.
 */
package com.zt.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zt.player.ijk.widget.media.IjkPlayerSettings;

public abstract class BaseIjkVideoView extends FrameLayout implements View.OnClickListener {
    protected OrientationHelper orientationHelper = new OrientationHelper();
    protected ViewGroup surfaceContainer;
    protected View backBtn;
    protected View fullScreenBtn;
    protected int originWidth;
    protected int originHeight;
    private MediaPlayer mediaPlayer;
    private String videoPath;
    private int bufferedPercentage;

    public BaseIjkVideoView(Context context) {
        this(context, null);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getLayoutId(), this);
        surfaceContainer = findViewById(getSurfaceContainerId());
        backBtn = findViewById(getBackBtnId());
        fullScreenBtn = findViewById(getFullScreenBtnId());
    }

    /** Whether touches on the small view seek and set the volume; the stand-in has no gestures. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /** The same at full screen. */
    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
    }

    public void setOriginWidth(int originWidth) {
        this.originWidth = originWidth;
    }

    public void setOriginHeight(int originHeight) {
        this.originHeight = originHeight;
    }

    public int getOriginHeight() {
        return originHeight;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    /** Prepares the path and starts it once prepared; a path the player can't open is an error. */
    protected void handleStartBtnClick() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            listenTo(mediaPlayer);
        } else {
            mediaPlayer.reset();
        }
        bufferedPercentage = 0;
        addRenderView();
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepareAsync();
            changeUIWithState(1);
        } catch (Exception e) {
            changeUIWithState(-1);
        }
    }

    private void listenTo(MediaPlayer player) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                changeUIWithState(2);
                start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                changeUIWithState(5);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                changeUIWithState(-1);
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    changeUIWithState(6);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    changeUIWithState(3);
                }
                return false;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferedPercentage = percent;
                setBufferProgress(percent);
            }
        });
    }

    private void addRenderView() {
        surfaceContainer.removeAllViews();
        if (playWithNoUI()) {
            return;
        }
        if (getSettings().getEnableTextureView()) {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(new Surface(texture));
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
            surfaceContainer.addView(textureView);
        } else if (getSettings().getEnableSurfaceView()) {
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(holder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
            surfaceContainer.addView(surfaceView);
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            changeUIWithState(3);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    protected void changeUIWithState(int currentState) {
    }

    protected abstract int getLayoutId();

    protected abstract int getSurfaceContainerId();

    protected abstract int getPlayBtnId();

    protected abstract int getBackBtnId();

    protected abstract int getFullScreenBtnId();

    protected abstract int getVideoLockedBtnId();

    protected abstract int getHdBtnId();

    protected abstract int getAllowPlayState();

    protected abstract IjkPlayerSettings getSettings();

    protected abstract boolean playWithNoUI();

    protected abstract void setBufferProgress(int percent);

    protected abstract void handleHDBtnClick();

    protected abstract void initHDPopupWindow();

    protected abstract void hideNormalControlView();

    protected abstract void hideTinyControlView();

    protected abstract void surfaceContainerClick();

    protected abstract void showDisallowDialog();

    protected abstract void setFullScreenBtnZoomInIcon();

    protected abstract void setFullScreenBtnZoomOutIcon();

    public abstract void resetProgressAndTime();

    public abstract void changeToFullScreen();

    public abstract void changeToNormalScreen();

    /** Turns the screen with the device; the stand-in never turns it. */
    public static class OrientationHelper {
        public void setOrientationEnable(boolean orientationEnable) {
        }
    }
}
