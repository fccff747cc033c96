/*
 * Converts ampersand color codes into section-sign codes, and strips section-sign codes from text.
 */
package com.github.elvadex.devoutserver.util

import java.util.regex.Pattern

val STRIP_COLOR_PATTERN: Pattern = Pattern.compile("(?i)§[0-9A-FK-OR]")

fun String.colored(): String {
    return this.replace("&", "§")
}

fun String.uncolored(): String {
    return STRIP_COLOR_PATTERN.matcher(this).replaceAll("")
}
