/*
 * Finds the fields, methods and classes in a plugin's package that carry a given annotation. It
 * scans only the member kinds that the annotation's @Target allows, and it caches each plugin's
 * class list.
 */
package com.github.elvadex.devoutserver.plugin.annotation

import com.github.elvadex.devoutserver.plugin.Plugin
import com.github.elvadex.devoutserver.util.ClassUtil
import java.lang.reflect.Field
import java.lang.reflect.Method

@Suppress("UNCHECKED_CAST")
object AnnotationManager {
    /**
     * Cache of scanned classes per plugin, filled on the first lookup and never cleared here.
     */
    val pluginClassMap = HashMap<Plugin, Set<Class<*>>>()


    inline fun <reified V : Annotation> getTargets(plugin: Plugin): Triple<HashSet<Field>, HashSet<Method>, HashSet<Class<*>>> {
        // A plugin whose origin has no package name yields three empty sets.
        val packageName = plugin.origin.packageName ?: return Triple(HashSet(), HashSet(), HashSet())
        val classesToScan = pluginClassMap.getOrPut(plugin) {
            ClassUtil.getClasses(plugin.javaClass, packageName).toSet()
        }
        val annotationClass = V::class.java
        // The !! throws if the annotation has no @Target; an annotation allowing FIELD and CLASS
        // fills only the first and third sets.
        val targets = annotationClass.getAnnotation(Target::class.java)!!.allowedTargets
        val fields: HashSet<Field> = HashSet()
        val methods: HashSet<Method> = HashSet()
        val classes: HashSet<Class<*>> = HashSet()
        targets.forEach {
            when (it) {
                AnnotationTarget.FIELD -> classesToScan.forEach { clazz ->
                    fields += ClassUtil.getAnnotationMember(clazz, annotationClass)
                }

                AnnotationTarget.FUNCTION -> classesToScan.forEach { clazz ->
                    methods += ClassUtil.getAnnotationMethod(clazz, annotationClass)
                }

                AnnotationTarget.CLASS -> classes.addAll(classesToScan.filter { clazz ->
                    clazz.isAnnotationPresent(annotationClass)
                })

                else -> {}
            }
        }
        return Triple(fields, methods, classes)
    }
}
