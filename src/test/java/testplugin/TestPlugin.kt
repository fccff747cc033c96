/*
 * Holds the test plugin's classes. Marked sits on a class, a field and a method for the getTargets
 * test. TestConfig's @Config and @ConfigNode fields receive values from config.yml, and its @Awake
 * methods add their names to ran.
 */
package testplugin

import com.github.elvadex.devoutserver.plugin.Plugin
import com.github.elvadex.devoutserver.plugin.config.Config
import com.github.elvadex.devoutserver.plugin.config.ConfigNode
import com.github.elvadex.devoutserver.server.lifecycle.Awake
import com.github.elvadex.devoutserver.server.lifecycle.AwakePriority
import com.github.elvadex.devoutserver.server.lifecycle.LifeCycle
import taboolib.module.configuration.ConfigNodeTransfer
import taboolib.module.configuration.Configuration

/**
 * It can mark classes, fields and functions, so the lookup finds one of each.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class Marked

@Marked
class TestPlugin : Plugin() {
    @Marked
    val field = 0

    @Marked
    fun method() {}
}

/**
 * The test plugin's configuration and lifecycle methods; [ran] records what the passes ran.
 */
object TestConfig {
    val ran = ArrayList<String>()

    @Config
    lateinit var conf: Configuration

    @ConfigNode("port")
    var port: Int? = null

    /**
     * Reads the same key as port, but into a non-null Int.
     */
    @ConfigNode("port")
    var portNumber = 0

    @ConfigNode("server.motd")
    var motd: String? = null

    /**
     * An empty value, so the key is the field's own name.
     */
    @ConfigNode
    var name: String? = null

    @ConfigNode("missing")
    var missing = "kept"

    /**
     * Gets the raw node value, and get returns it in upper case.
     */
    @ConfigNode("name")
    val upper = ConfigNodeTransfer<String, String> { it.uppercase() }

    @Awake(LifeCycle.LOAD)
    fun load() {
        ran += "load ${conf["port"]} $port $portNumber $motd $name ${upper.get()} $missing"
    }

    @Awake(LifeCycle.INIT)
    fun init() {
        ran += "init"
    }

    /**
     * Declared after init but LOW, so it runs first in the INIT pass.
     */
    @Awake(LifeCycle.INIT, AwakePriority.LOW)
    fun initFirst() {
        ran += "initFirst"
    }

    @Awake(LifeCycle.POST_INIT)
    fun postInit() {
        ran += "postInit"
    }

    @Awake(LifeCycle.SHUTDOWN)
    fun shutdown() {
        ran += "shutdown"
    }
}
