/*
 * Builds three plugin jars in a temporary folder from the compiled testplugin classes, points
 * devout.plugins at that folder and loads it once before any test; the tests then check
 * registration, the four passes, config reloading and annotation lookup. PER_CLASS lets the
 * @BeforeAll be a member function and keeps one folder for all tests. Tests run in alphabetical
 * order of their names, so getTargets runs first and the passes run before reload.
 */
package com.github.elvadex.devoutserver.plugin

import com.github.elvadex.devoutserver.plugin.annotation.AnnotationManager
import com.github.elvadex.devoutserver.plugin.config.ConfigLoader
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import org.junit.jupiter.api.TestMethodOrder
import testplugin.Marked
import testplugin.TestConfig
import testplugin.TestPlugin
import testplugin2.OtherConfig
import java.nio.file.Files
import java.nio.file.Path
import java.util.jar.JarEntry
import java.util.jar.JarOutputStream
import kotlin.io.path.invariantSeparatorsPathString

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.MethodName::class)
class PluginManagerImplTest {
    private val folder = Files.createTempDirectory("plugins")

    /**
     * Jar entry names use forward slashes, which is why the callers key each entry by an
     * invariant-separator path.
     */
    private fun jar(name: String, entries: Map<String, ByteArray>) {
        JarOutputStream(Files.newOutputStream(folder.resolve(name))).use { out ->
            entries.forEach { (entry, bytes) -> out.putNextEntry(JarEntry(entry)); out.write(bytes) }
        }
    }

    @BeforeAll
    fun start() {
        // The test classes' root folder, where the testplugin package was compiled.
        val classes = Path.of(TestPlugin::class.java.protectionDomain.codeSource.location.toURI())
        val classFiles = Files.walk(classes.resolve("testplugin")).use { paths ->
            paths.filter(Files::isRegularFile).toList().associate { classes.relativize(it).invariantSeparatorsPathString to Files.readAllBytes(it) }
        }
        // a.jar has classes but no plugin.json, so start logs a warning and skips it.
        jar("a.jar", classFiles)
        // The port is the quoted text '25', yet the load line expects 25 for the raw value, the
        // Int? field and the Int field.
        jar("b.jar", classFiles + mapOf(
            "plugin.json" to """{"name": "test", "main": "testplugin.TestPlugin", "packageName": "testplugin"}""".toByteArray(),
            "config.yml" to "port: '25'\nserver:\n  motd: hi\nname: devout\n".toByteArray()
        ))
        // OtherPlugin's class is not packed into c.jar; the loader's parent, which holds the test
        // classes, supplies it.
        jar("c.jar", mapOf(
            "plugin.json" to """{"name": "other", "main": "testplugin2.OtherPlugin", "packageName": "testplugin2"}""".toByteArray(),
            "config.yml" to "name: other\n".toByteArray()
        ))
        // Set before start, which reads the property once.
        System.setProperty("devout.plugins", folder.toString())
        PluginManagerImpl.start()
    }

    @Test
    fun `start registers the plugin and skips a jar without descriptor`() {
        // start sorts the jar names, so b.jar's plugin comes before c.jar's and a.jar adds
        // nothing.
        assertEquals(listOf("test", "other"), PluginManagerImpl.keys.toList())
        assertEquals(folder.resolve("test"), PluginManagerImpl.getValue("test").dataDirectory)
    }

    @Test
    fun `passes fill the config before LOAD and run by priority`() {
        // The passes run in the same order as in main, with shutdown last.
        PluginManagerImpl.gotoPreInit()
        PluginManagerImpl.gotoInit()
        PluginManagerImpl.gotoPostInit()
        PluginManagerImpl.shutdown()
        assertEquals("other", OtherConfig.conf["name"])
        // initFirst is LOW and runs before init; "kept" shows that a missing key leaves the
        // field's initial value.
        assertEquals(listOf("load 25 25 25 hi devout DEVOUT kept", "initFirst", "init", "postInit", "shutdown"), TestConfig.ran)
    }

    @Test
    fun `reload reads the edited file`() {
        ConfigLoader.reload()
        // An unquoted 7 this time, read as a number.
        Files.writeString(folder.resolve("test/config.yml"), "port: 7\nname: edited\n")
        ConfigLoader.reload()
        assertEquals(listOf(7, "edited", "EDITED"), listOf(TestConfig.port, TestConfig.name, TestConfig.upper.get()))
    }

    @Test
    fun `getTargets finds fields, methods and classes of the plugin package`() {
        val (fields, methods, classes) = AnnotationManager.getTargets<Marked>(PluginManagerImpl.getValue("test"))
        assertEquals(listOf("field", "method", "TestPlugin"), listOf(fields.single().name, methods.single().name, classes.single().simpleName))
        // A null packageName means nothing is scanned, so all three sets are empty.
        val unscanned = TestPlugin().apply { origin = PluginDescription("none", "", null) }
        assertEquals(Triple(emptySet<Any>(), emptySet<Any>(), emptySet<Any>()), AnnotationManager.getTargets<Marked>(unscanned))
    }
}
