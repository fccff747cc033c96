// Stand-in for TabooLib's Configuration, which no reachable registry serves; SnakeYAML parses.
package taboolib.module.configuration

import org.yaml.snakeyaml.Yaml
import java.io.File

class Configuration(private val root: Map<*, *>) {
    /**
     * The value at [path], following dots into nested sections; null for a missing key.
     */
    operator fun get(path: String): Any? {
        return path.split('.').fold<String, Any?>(root) { node, key -> (node as? Map<*, *>)?.get(key) }
    }

    companion object {
        fun loadFromFile(file: File): Configuration {
            return Configuration(file.reader().use { Yaml().load<Map<*, *>?>(it) } ?: emptyMap<Any, Any>())
        }
    }
}
