package com.github.elvadex.devoutserver.plugin

/**
 * A plugin's descriptor, read from plugin.json in its jar: its name, the entry class [main], and
 * the package that AnnotationManager scans (null: none).
 */
class PluginDescription(val name: String, val main: String, val packageName: String?)
