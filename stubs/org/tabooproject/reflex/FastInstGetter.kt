// Stand-in for the reflex library's FastInstGetter, which no reachable registry serves.
package org.tabooproject.reflex

import java.lang.reflect.Modifier

/**
 * The INSTANCE of the class named [className] (null where it has none), looked up through the
 * thread's context class loader.
 */
class FastInstGetter(className: String) {
    val instance: Any? = Class.forName(className, true, Thread.currentThread().contextClassLoader)
        .declaredFields.find { it.name == "INSTANCE" && Modifier.isStatic(it.modifiers) }
        ?.apply { isAccessible = true }?.get(null)
}
