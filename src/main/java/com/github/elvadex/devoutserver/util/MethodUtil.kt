/*
 * Invokes a reflected method on its declaring class's singleton instance, or otherwise with no
 * receiver.
 */
package com.github.elvadex.devoutserver.util

import java.lang.reflect.Method

fun Method.execute(vararg args: Any) {
    if (ClassUtil.isSingleton(declaringClass)) {
        invoke(ClassUtil.getInstance(declaringClass), *args)
    }
    else {
        invoke(null, *args)
    }
}
