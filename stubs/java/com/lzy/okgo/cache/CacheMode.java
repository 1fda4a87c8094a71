// Stand-in for OkGo 3 (com.lzy.net:okgo), which no registry serves. Requests run on OkHttp.
package com.lzy.okgo.cache;

/** How a request uses the response cache. */
public enum CacheMode {
    /** Always ask the network and keep no copy. */
    NO_CACHE
}
