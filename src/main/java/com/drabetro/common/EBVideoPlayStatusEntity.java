/*
 * Immutable; the view test expects owner to be the id given to setOwner, such as "news-1", and
 * playing to be true once play starts.
 */
package com.drabetro.common;

/**
 * EventBus event posted when a player of owner starts or stops playing.
 */
public class EBVideoPlayStatusEntity {
    public final String owner;
    public final boolean playing;

    public EBVideoPlayStatusEntity(String owner, boolean playing) {
        this.owner = owner;
        this.playing = playing;
    }
}
