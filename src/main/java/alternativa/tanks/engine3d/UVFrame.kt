/*
 * Texture-space rectangle of one frame, given by its top-left and bottom-right UV corners.
 */
package alternativa.tanks.engine3d

data class UVFrame(val topLeftU: Float, val topLeftV: Float, val bottomRightU: Float, val bottomRightV: Float)
