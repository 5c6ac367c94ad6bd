/*
 * Pairs the vertex and fragment shader source strings of one program.
 */
package com.obraro.mobile.shaders.sources

interface ShaderProgramSources {
    val vertex: String
    val fragment: String
}
