/*
 * Plain stand-in for the danmaku renderer's timer (not served), under the name the player uses.
 */
package master.flame.danmaku.danmaku.model;

/**
 * Empty, unlike the library's timer.
 */
public class DanmakuTimer {
}
