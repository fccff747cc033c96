/*
 * Plugin registry keyed by string and kept in insertion order, whose subclasses implement the
 * startup, init-phase and shutdown hooks.
 */
package com.github.elvadex.devoutserver.plugin

import net.minestom.server.ServerProcess

abstract class PluginManager : LinkedHashMap<String, Plugin>() {
    abstract fun start()
    abstract fun gotoPreInit()
    abstract fun init(serverProcess: ServerProcess)
    abstract fun gotoInit()
    abstract fun gotoPostInit()
    abstract fun shutdown()
}
