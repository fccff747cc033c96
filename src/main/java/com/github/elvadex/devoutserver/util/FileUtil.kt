/*
 * Recursively collects every regular file beneath a directory, descending into subdirectories
 * depth-first.
 */
package com.github.elvadex.devoutserver.util

import com.github.elvadex.devoutserver.DevoutServer
import java.io.File

fun getAllFiles(dir: File): ArrayList<File> {
    val list = ArrayList<File>()
    // A missing or unlistable directory gives an empty result instead of failing on null.
    val files = dir.canonicalFile.listFiles() ?: arrayOf() // 如果 files 为 null，则赋值为一个空数组
    DevoutServer.LOGGER.info("Getting all script files ${files.joinToString { it.path }}")
    files.forEach { file ->
        if (file.isDirectory) {
            list.addAll(getAllFiles(file))
        } else {
            list.add(file)
        }
    }
    return list
}
