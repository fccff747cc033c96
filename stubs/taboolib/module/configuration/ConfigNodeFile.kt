// Stand-in for TabooLib's ConfigNodeFile, which no reachable registry serves.
package taboolib.module.configuration

import java.io.File

class ConfigNodeFile(val configuration: Configuration, val file: File)
