/*
 * Creates a directory and extracts the named bundled resources into it, but only when the
 * directory did not already exist.
 */
package com.github.elvadex.devoutserver.util

import java.io.File

fun createIfNotExists(name: String, vararg fileNames: String) {
    // if not exists, create
    val dir = File(name)
    if (!dir.exists()) {
        dir.mkdir()
        fileNames.forEach { fileName ->
            safe {
                ResourceUtils.extractResource("$name/$fileName")
            }

        }
    }
}
