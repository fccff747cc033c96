package com.github.elvadex.devoutserver.server.lifecycle

/**
 * Declared in running order: LOW runs before NORMAL.
 */
enum class AwakePriority {
    /**
     * Priorities are compared by ordinal, so reordering these constants changes run order.
     */
    LOW,
    NORMAL
}
