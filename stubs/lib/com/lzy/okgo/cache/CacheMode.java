// Stands in for OkGo's cache mode (com.lzy.okgo.cache), which no registry serves. Only the mode the app sets.
package com.lzy.okgo.cache;

/**
 * 缓存模式. The app only ever asks for no cache, so nothing is cached.
 */
public enum CacheMode {
    NO_CACHE
}
