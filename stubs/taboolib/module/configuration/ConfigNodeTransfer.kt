// Stand-in for TabooLib's ConfigNodeTransfer, which no reachable registry serves.
package taboolib.module.configuration

/**
 * Holds the result of [transfer] applied to a config node's raw value.
 */
class ConfigNodeTransfer<T, R>(private val transfer: (T) -> R) {
    private var result: R? = null

    @Suppress("UNCHECKED_CAST")
    fun update(value: Any) {
        result = transfer(value as T)
    }

    fun get(): R? = result
}
