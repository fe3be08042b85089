/*
 * Stand-in for the player library (not served): which render view the player draws on.
 */
package com.zt.player.ijk.widget.media;

public class IjkPlayerSettings {
    private boolean enableSurfaceView;
    private boolean enableTextureView;

    public void setEnableSurfaceView(boolean enable) {
        enableSurfaceView = enable;
    }

    public void setEnableTextureView(boolean enable) {
        enableTextureView = enable;
    }

    public boolean getEnableSurfaceView() {
        return enableSurfaceView;
    }

    public boolean getEnableTextureView() {
        return enableTextureView;
    }
}
