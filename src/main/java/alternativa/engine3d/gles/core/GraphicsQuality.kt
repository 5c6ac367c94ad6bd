/*
 * Fixed quality presets: LOW uses resolution divisor 2 and NORMAL uses 1, and only ULTRA enables
 * shadows, lights, decals and dust.
 */
package alternativa.engine3d.gles.core

enum class GraphicsQuality(
    val resolutionDivisor: Int,
    val shadowsEnabled: Boolean,
    val lightsEnabled: Boolean,
    val decalsEnabled: Boolean,
    val dustEnabled: Boolean
) {

    LOW(2, false, false, false, false),
    NORMAL(1, false, false, false, false),
    ULTRA(1, true, true, true, true)

}
