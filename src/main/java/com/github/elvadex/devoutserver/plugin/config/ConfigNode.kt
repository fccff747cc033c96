package com.github.elvadex.devoutserver.plugin.config

/**
 * Fills the field with the key [value] (default: the field's name) of the @Config file [bind]
 * (default: config.yml).
 */
@Target(AnnotationTarget.FIELD)
annotation class ConfigNode(val value: String = "", val bind: String = "")
