package com.github.elvadex.devoutserver.plugin.config

/**
 * Fills the field with the configuration [target] (default: [value]) in the plugin's data folder,
 * registered under [value] for @ConfigNode fields to bind to.
 */
@Target(AnnotationTarget.FIELD)
annotation class Config(val value: String = "config.yml", val target: String = "")
