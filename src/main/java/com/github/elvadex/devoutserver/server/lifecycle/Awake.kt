package com.github.elvadex.devoutserver.server.lifecycle

/**
 * Marks a method that the pass of [lifeCycle] runs; within a pass, lower priorities run first.
 */
@Target(AnnotationTarget.FUNCTION)
annotation class Awake(val lifeCycle: LifeCycle, val priority: AwakePriority = AwakePriority.NORMAL)
