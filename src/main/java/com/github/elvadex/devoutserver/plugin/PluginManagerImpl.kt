package com.github.elvadex.devoutserver.plugin

import com.github.elvadex.devoutserver.annotation.AnnotationManagerImpl
import com.github.elvadex.devoutserver.plugin.annotation.AnnotationManager
import com.github.elvadex.devoutserver.server.lifecycle.Awake
import com.github.elvadex.devoutserver.server.lifecycle.LifeCycle
import com.github.elvadex.devoutserver.util.execute
import com.google.gson.Gson
import net.minestom.server.ServerProcess
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.IOException
import java.net.URLClassLoader
import java.nio.file.Files
import java.nio.file.Path
import java.util.jar.JarFile

object PluginManagerImpl : PluginManager() {
    val LOGGER: Logger = LoggerFactory.getLogger(PluginManagerImpl::class.java)
    lateinit var serverProcess: ServerProcess

    /**
     * Loads every jar in the plugin folder (the devout.plugins property, default plugins) in name
     * order. One class loader serves all jars and becomes this thread's context class loader, so
     * that plugin classes are found by name in the passes.
     */
    override fun start() {
        val folder = Files.createDirectories(Path.of(System.getProperty("devout.plugins", "plugins")))
        // Sorted by path, so loading and pass order follow jar file names: a.jar before b.jar.
        val jars = Files.list(folder).use { paths -> paths.filter { it.toString().endsWith(".jar") }.sorted().toList() }
        // The server's loader is the parent, so plugin classes resolve the server's own classes
        // through it.
        val loader = URLClassLoader(jars.map { it.toUri().toURL() }.toTypedArray(), javaClass.classLoader)
        Thread.currentThread().contextClassLoader = loader
        jars.forEach { jar ->
            try {
                val origin = JarFile(jar.toFile()).use { file ->
                    val entry = file.getJarEntry("plugin.json") ?: throw IOException("no plugin.json")
                    file.getInputStream(entry).reader().use { Gson().fromJson(it, PluginDescription::class.java) }
                }
                val plugin = loader.loadClass(origin.main).getConstructor().newInstance() as Plugin
                plugin.origin = origin
                plugin.file = jar
                plugin.dataDirectory = folder.resolve(origin.name)
                put(origin.name, plugin)
            } catch (e: Exception) {
                // Any failure (no descriptor, unknown main class, main not a Plugin) skips only
                // that jar. Its classes stay on the shared loader.
                LOGGER.warn("Skipped $jar: $e")
            }
        }
    }

    override fun init(serverProcess: ServerProcess) {
        this.serverProcess = serverProcess
    }

    override fun gotoPreInit() = goto(LifeCycle.LOAD)

    override fun gotoInit() = goto(LifeCycle.INIT)

    override fun gotoPostInit() = goto(LifeCycle.POST_INIT)

    override fun shutdown() = goto(LifeCycle.SHUTDOWN)

    /**
     * Runs the @Awake methods of [lifeCycle]: the server's own, then each plugin's in the order
     * they were added, stably sorted by priority.
     */
    private fun goto(lifeCycle: LifeCycle) {
        // Methods are scanned again on every pass. Server methods come first, and sortedBy is
        // stable, so at equal priority they run before plugin methods.
        val methods = AnnotationManagerImpl.getMethods(Awake::class.java) + values.flatMap { AnnotationManager.getTargets<Awake>(it).second }
        methods.map { it to it.getAnnotation(Awake::class.java) }
            .filter { it.second.lifeCycle == lifeCycle }
            .sortedBy { it.second.priority }
            .forEach { it.first.execute() }
    }
}
