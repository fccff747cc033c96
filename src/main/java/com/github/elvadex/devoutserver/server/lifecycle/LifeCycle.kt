package com.github.elvadex.devoutserver.server.lifecycle

/**
 * The passes of PluginManager, one constant each.
 */
enum class LifeCycle {
    /**
     * This order runs nothing; DevoutServer calls each pass in turn.
     */
    LOAD,
    INIT,
    POST_INIT,
    SHUTDOWN
}
