package com.github.elvadex.devoutserver

import com.github.elvadex.devoutserver.plugin.PluginManagerImpl
import net.minestom.server.MinecraftServer
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object DevoutServer {
    val LOGGER: Logger = LoggerFactory.getLogger(DevoutServer::class.java)

    /**
     * Starts the server on the devout.host (default: all interfaces) and devout.port (default:
     * 25565) properties, running the plugins' passes around the bind.
     */
    @JvmStatic
    fun main(args: Array<String>) {
        val server = MinecraftServer.init()
        PluginManagerImpl.init(MinecraftServer.process())
        PluginManagerImpl.start()
        // LOAD and INIT run before the bind, POST_INIT only after server.start returns.
        PluginManagerImpl.gotoPreInit()
        PluginManagerImpl.gotoInit()
        // Registered before the bind, so the SHUTDOWN pass runs with the server's other shutdown
        // tasks.
        MinecraftServer.getSchedulerManager().buildShutdownTask { PluginManagerImpl.shutdown() }
        server.start(System.getProperty("devout.host", "0.0.0.0"), Integer.getInteger("devout.port", 25565))
        PluginManagerImpl.gotoPostInit()
    }
}
