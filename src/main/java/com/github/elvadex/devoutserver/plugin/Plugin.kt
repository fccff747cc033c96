package com.github.elvadex.devoutserver.plugin

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.util.jar.JarFile

/**
 * The base of a plugin jar's entry class. PluginManagerImpl creates it through its no-arg
 * constructor and sets the members below.
 */
abstract class Plugin {
    lateinit var origin: PluginDescription
    lateinit var file: Path
    lateinit var dataDirectory: Path

    /**
     * Copies the resource [name] out of the plugin's own jar into [dataDirectory], unless the file
     * is already there.
     */
    fun savePackagedResource(name: String) {
        val target = dataDirectory.resolve(name)
        // An existing file is never overwritten, so edits to it survive restarts.
        if (Files.exists(target)) return
        Files.createDirectories(target.parent)
        JarFile(file.toFile()).use { jar ->
            val entry = jar.getJarEntry(name) ?: throw IOException("Resource not found: $name")
            jar.getInputStream(entry).use { Files.copy(it, target) }
        }
    }
}
