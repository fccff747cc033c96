/*
 * Injects configuration into annotated fields of each plugin in PluginManagerImpl.values. For each
 * plugin, @Config fields are handled first: each receives a loaded Configuration, which is also
 * cached in files under the key "pluginName/value". @ConfigNode fields are handled next: each
 * reads one value from the cached configuration whose key matches its bind name, so this order
 * within a plugin is required. reload empties the cache and repeats the whole pass, which makes
 * every file be read from disk again.
 */
package com.github.elvadex.devoutserver.plugin.config

import com.github.elvadex.devoutserver.plugin.PluginManagerImpl
import com.github.elvadex.devoutserver.plugin.annotation.AnnotationManager
import com.github.elvadex.devoutserver.server.lifecycle.Awake
import com.github.elvadex.devoutserver.server.lifecycle.AwakePriority
import com.github.elvadex.devoutserver.server.lifecycle.LifeCycle
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.tabooproject.reflex.FastInstGetter
import taboolib.common5.Coerce
import taboolib.module.configuration.ConfigNodeFile
import taboolib.module.configuration.ConfigNodeTransfer
import taboolib.module.configuration.Configuration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object ConfigLoader {
    val LOGGER: Logger = LoggerFactory.getLogger(ConfigLoader::class.java)
    val files = hashMapOf<String, ConfigNodeFile>()
    val configNodes = ConcurrentHashMap<String, CopyOnWriteArrayList<ConfigNodeField>>()

    /**
     * Reads the files again from disk and fills the @Config and @ConfigNode fields again.
     */
    fun reload() {
        // Without clearing, every @Config would hit the cache branch and get the old configuration
        // back instead of a fresh read.
        files.clear()
        onLoad()
    }


    /**
     * Run by the lifecycle system in the LOAD phase at LOW priority, and also called directly by
     * reload.
     */
    @Awake(lifeCycle = LifeCycle.LOAD, priority = AwakePriority.LOW)
    fun onLoad() {
        PluginManagerImpl.values.forEach { plugin ->
            // ConfigFile
            AnnotationManager.getTargets<Config>(plugin).first.forEach { field ->
                val configFile = field.getAnnotation(Config::class.java).let { config ->
                    "${plugin.origin.name}/${config.value}" to config.target.ifEmpty { config.value }
                }
                // This is the object on which the field is set.
                val instance = FastInstGetter(field.declaringClass.name).instance
                // Files are cached per plugin by the annotation's value, so a second @Config of the
                // plugin with the same value reuses the first loaded configuration and never reads
                // its own target path.
                if (files.containsKey(configFile.first)) {
                    field[instance] = files[configFile.first]?.configuration
                } else {
                    // An empty target falls back to the value, so value "config.yml" with target
                    // "" writes and reads dataDirectory/config.yml.
                    plugin.savePackagedResource(configFile.second)
                    val file = plugin.dataDirectory.resolve(configFile.second).toFile()
                    val conf = Configuration.loadFromFile(file)
                    field[instance] = conf
                    val configNodeFile = ConfigNodeFile(conf, file)
                    files[configFile.first] = configNodeFile// 供节点使用
                }

            }
            // ConfigNode
            AnnotationManager.getTargets<ConfigNode>(plugin).first.forEach { field ->
                val configNode = field.getAnnotation(ConfigNode::class.java).let { configNode ->
                    val bind = configNode.bind.ifEmpty { "config.yml" }
                    // The Triple holds the path inside the file (defaulting to the field name),
                    // the bind name, and the cached configuration. For example, a field port with
                    // an empty bind reads "port" from the plugin's "config.yml" entry.
                    Triple(
                        configNode.value.ifEmpty { field.name },
                        bind,
                        files["${plugin.origin.name}/$bind"]?.configuration ?: run {
                            LOGGER.warn("$bind not defined: $field")
                            null
                        }
                    )
                }
                // 跳过null的配置
                val configuration = configNode.third ?: return@forEach
                // A missing path logs a warning and leaves the field's current value untouched.
                var data: Any = configuration[configNode.first] ?: return@forEach LOGGER.warn("${configNode.first} not found in ${configNode.second}")
                // A transfer field is never replaced; its existing object receives the raw value,
                // so it must already be initialised.
                if (field.type == ConfigNodeTransfer::class.java) {
                    val transfer = field[FastInstGetter(field.declaringClass.name).instance] as ConfigNodeTransfer<*, *>
                    transfer.update(data)
                } else {
                    // Primitive and boxed number, char and boolean types are coerced; any other
                    // type takes the raw value.
                    data = when (field.type.kotlin.javaObjectType) {
                        Byte::class.javaObjectType -> Coerce.toByte(data)
                        Short::class.javaObjectType -> Coerce.toShort(data)
                        Int::class.javaObjectType -> Coerce.toInteger(data)
                        Long::class.javaObjectType -> Coerce.toLong(data)
                        Float::class.javaObjectType -> Coerce.toFloat(data)
                        Double::class.javaObjectType -> Coerce.toDouble(data)
                        Char::class.javaObjectType -> Coerce.toChar(data)
                        Boolean::class.javaObjectType -> Coerce.toBoolean(data)
                        else -> {
                            data
                        }
                    }
                    field[FastInstGetter(field.declaringClass.name).instance] = data
                }
            }
        }
    }

}
