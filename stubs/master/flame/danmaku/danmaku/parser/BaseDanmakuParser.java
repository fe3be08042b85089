/*
 * Plain stand-in for the danmaku renderer's parser (not served), under the name the player uses.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Only parse(); the library's parser has more.
 */
public abstract class BaseDanmakuParser {
    /** The first danmakus. */
    protected abstract IDanmakus parse();
}
