/*
 * Copies a classpath resource file or directory tree onto the local filesystem. The resource URL
 * becomes a Path, with a zip filesystem mounted first when the resource lives inside a jar. The
 * tree is then walked so that each directory is recreated and each file is copied under the
 * target, relative to the resource root. With overwrite set, an existing target is deleted first;
 * otherwise files already present are kept.
 */
package com.github.elvadex.devoutserver.util

import java.io.IOException
import java.net.URISyntaxException
import java.nio.file.FileSystem
import java.nio.file.FileSystems
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes
import java.util.Comparator

import kotlin.jvm.JvmStatic

/**
 * 加载资源文件
 */
object ResourceUtils {
    /**
     * 从jar包中释放脚本文件或文件夹
     * @param source 源目录/文件的路径
     * @param targetDir 目标目录的路径
     */
    @JvmStatic
    @Throws(URISyntaxException::class, IOException::class)
    fun extractResource(source: String, targetDir: String = source, overwrite: Boolean = false) {
        val resourceURL = ResourceUtils::class.java.getResource("/$source") ?: throw IOException("Resource not found: $source")

        val uri = resourceURL.toURI()
        var fileSystem: FileSystem? = null
        // A jar: URI cannot become a Path until a filesystem for that jar is open, and the finally
        // block closes it again.
        if (uri.toString().startsWith("jar:")) {
            fileSystem = FileSystems.newFileSystem(uri, mapOf("create" to "true"))
        }
        try {
            val jarPath = Paths.get(uri)
            val target = Path.of(targetDir)

            if (Files.exists(target) && overwrite) {
                // The reverse order deletes children before their parents, because a non-empty
                // directory cannot be deleted.
                Files.walk(target).use { walk ->
                    walk.sorted(Comparator.reverseOrder()).forEach { Files.delete(it) }
                }
            }

            Files.walkFileTree(jarPath, object : SimpleFileVisitor<Path>() {
                override fun preVisitDirectory(dir: Path, attrs: BasicFileAttributes): FileVisitResult {
                    val currentTarget = target.resolve(jarPath.relativize(dir).toString())
                    Files.createDirectories(currentTarget)
                    return FileVisitResult.CONTINUE
                }

                override fun visitFile(file: Path, attrs: BasicFileAttributes): FileVisitResult {
                    // Relativize returns a path on the jar filesystem, so it is turned into a
                    // string before resolving it against the default-filesystem target. For a
                    // single-file resource the relative path is empty, so the file lands at the
                    // target itself.
                    val targetFile = target.resolve(jarPath.relativize(file).toString())
                    if (!Files.exists(targetFile)) {
                        Files.copy(file, targetFile)
                    }
                    return FileVisitResult.CONTINUE
                }
            })
        } finally {
            fileSystem?.close()
        }
    }
}
