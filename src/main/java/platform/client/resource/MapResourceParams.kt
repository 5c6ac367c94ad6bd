/*
 * Holds one map's rendering settings as an immutable value: dynamic shadow direction and colours,
 * fog range, colour and alpha, an environment sound, a lighting coefficient, and six skybox faces
 * plus the skybox's rotation axis and speed.
 */
package platform.client.resource

/**
 * Every one of the twenty properties has a default of zero or an empty string, so Kotlin also
 * generates a no-argument constructor.
 */
data class MapResourceParams(
    val dynamicShadowAngleX: Float = 0.0F,
    val dynamicShadowAngleZ: Float = 0.0F,
    val dynamicShadowLightColor: String = "",
    val dynamicShadowShadowColor: String = "",
    val environmentSound: Long = 0L,
    val fogAlpha: Float = 0.0F,
    val fogColor: String = "",
    val fogFar: Float = 0.0F,
    val fogNear: Float = 0.0F,
    val lightingSFXCoeff: Float = 0.0F,
    val skyBoxRevolutionAxisX: Float = 0.0F,
    val skyBoxRevolutionAxisY: Float = 0.0F,
    val skyBoxRevolutionAxisZ: Float = 0.0F,
    val skyBoxRevolutionSpeed: Float = 0.0F,
    val skyboxBackSide: Long = 0L,
    val skyboxBottomSide: Long = 0L,
    val skyboxFrontSide: Long = 0L,
    val skyboxLeftSide: Long = 0L,
    val skyboxRightSide: Long = 0L,
    val skyboxTopSide: Long = 0L
)
