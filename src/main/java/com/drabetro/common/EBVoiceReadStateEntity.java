/*
 * Mutable; the view test expects only state 1 to pause playback.
 */
package com.drabetro.common;

/**
 * EventBus event posted by whoever reads text aloud; state 1 means reading has started.
 */
public class EBVoiceReadStateEntity {
    public int state;
}
