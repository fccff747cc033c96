package testplugin2

import com.github.elvadex.devoutserver.plugin.Plugin
import com.github.elvadex.devoutserver.plugin.config.Config
import taboolib.module.configuration.Configuration

/**
 * A second plugin, with a config.yml of its own.
 */
class OtherPlugin : Plugin()

/**
 * Its config.yml comes from c.jar, whose descriptor names testplugin2 as the scanned package.
 */
object OtherConfig {
    @Config
    lateinit var conf: Configuration
}
