/*
 * Plain stand-in for the danmaku renderer's danmaku collection (not served), under the name the
 * player uses.
 */
package master.flame.danmaku.danmaku.model;

/**
 * Empty; the library's declares collection methods.
 */
public interface IDanmakus {
}
