/*
 * Exposes one shader source string through a single read-only property.
 */
package com.obraro.mobile.shaders.sources

interface ShaderSourceProvider {
    val source: String
}
