/*
 * Tags a class with the two ShaderSourceProvider classes that supply its fragment and vertex
 * shader sources; with SOURCE retention it is not visible through runtime reflection.
 */
package com.obraro.mobile.shaders.annotations

import com.obraro.mobile.shaders.sources.ShaderSourceProvider
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.reflect.KClass

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
annotation class ShaderProgram(
    val fragment: KClass<out ShaderSourceProvider>,
    val vertex: KClass<out ShaderSourceProvider>
)
