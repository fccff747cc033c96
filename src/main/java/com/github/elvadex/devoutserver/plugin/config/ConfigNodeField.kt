/*
 * Holds a reflected field with its owning instance, name and bind.
 */
package com.github.elvadex.devoutserver.plugin.config

import java.lang.reflect.Field

class ConfigNodeField(val field: Field, val instance: Any, val name: String, val bind: String)
