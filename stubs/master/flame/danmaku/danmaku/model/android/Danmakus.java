/*
 * Plain stand-in for the danmaku renderer's collection (not served), under the name the player uses.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Empty, unlike the library's collection.
 */
public class Danmakus implements IDanmakus {
}
