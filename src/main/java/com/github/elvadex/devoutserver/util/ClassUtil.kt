package com.github.elvadex.devoutserver.util

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.nio.file.Files
import java.nio.file.Path
import java.util.jar.JarFile
import kotlin.io.path.invariantSeparatorsPathString

object ClassUtil {
    /**
     * The classes under [packageName], sub-packages included, in the jar or class folder that
     * [clazz] was loaded from; loaded through its class loader without initialising them.
     */
    fun getClasses(clazz: Class<*>, packageName: String): List<Class<*>> {
        // A class folder when run from a build directory, the jar itself when packaged.
        val root = Path.of(clazz.protectionDomain.codeSource.location.toURI())
        val names = if (Files.isDirectory(root)) {
            // Relative paths with forward slashes match jar entry names, so one filter serves
            // both. Directory entries drop out at the .class check.
            Files.walk(root).use { paths -> paths.map { root.relativize(it).invariantSeparatorsPathString }.toList() }
        } else {
            JarFile(root.toFile()).use { jar -> jar.entries().toList().map { it.name } }
        }
        // The trailing slash keeps "com/a" from matching "com/ab/X.class".
        val path = packageName.replace('.', '/') + "/"
        return names.filter { it.startsWith(path) && it.endsWith(".class") }
            .map { Class.forName(it.removeSuffix(".class").replace('/', '.'), false, clazz.classLoader) }
    }

    fun getAnnotationMember(clazz: Class<*>, annotation: Class<out Annotation>): List<Field> {
        // Only fields declared on this class itself, not inherited ones. They are made accessible
        // so private ones can be read and set.
        return clazz.declaredFields.filter { it.isAnnotationPresent(annotation) }.onEach { it.isAccessible = true }
    }

    fun getAnnotationMethod(clazz: Class<*>, annotation: Class<out Annotation>): List<Method> {
        return clazz.declaredMethods.filter { it.isAnnotationPresent(annotation) }.onEach { it.isAccessible = true }
    }

    /**
     * A Kotlin object holds its one instance in a static INSTANCE field of its own type.
     */
    fun isSingleton(clazz: Class<*>): Boolean {
        // The type check rules out a static INSTANCE field of some other type.
        return clazz.declaredFields.any { it.name == "INSTANCE" && it.type == clazz && Modifier.isStatic(it.modifiers) }
    }

    fun getInstance(clazz: Class<*>): Any? {
        // Throws NoSuchFieldException where the class has no INSTANCE field, so check isSingleton
        // first.
        return clazz.getDeclaredField("INSTANCE").get(null)
    }
}
