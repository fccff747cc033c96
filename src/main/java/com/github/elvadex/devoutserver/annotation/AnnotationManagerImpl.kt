package com.github.elvadex.devoutserver.annotation

import com.github.elvadex.devoutserver.util.ClassUtil
import java.lang.reflect.Method

/**
 * The server's own counterpart of AnnotationManager: finds annotated methods in the server's
 * own classes.
 */
object AnnotationManagerImpl {
    /**
     * Scanned once, on first use, and only from the jar or folder that holds this class.
     */
    private val classes by lazy { ClassUtil.getClasses(AnnotationManagerImpl::class.java, "com.github.elvadex.devoutserver") }

    fun getMethods(annotation: Class<out Annotation>): List<Method> {
        return classes.flatMap { ClassUtil.getAnnotationMethod(it, annotation) }
    }
}
