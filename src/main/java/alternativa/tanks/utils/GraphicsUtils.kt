/*
 * Slices a texture atlas into a row-major grid of UV rectangles normalized to 0..1, stopping after
 * a frame cap.
 */
package alternativa.tanks.utils

import alternativa.tanks.engine3d.UVFrame

object GraphicsUtils {
    fun getUVFramesFromTexture(
        textureWidth: Int,
        textureHeight: Int,
        frameWidth: Int,
        frameHeight: Int,
        maxFrames: Int
    ): List<UVFrame> {
        // A frame wider than the texture is clamped to the texture width, so each axis has at
        // least one frame when the texture size is positive.
        val frameW = frameWidth.coerceAtMost(textureWidth)
        val framesX = textureWidth / frameW
        val frameH = frameHeight.coerceAtMost(textureHeight)
        val framesY = textureHeight / frameH
        val maxFramesInTexture = framesX * framesY
        val realMaxFrames =
            if (maxFrames in 1..maxFramesInTexture - 1) maxFrames else maxFramesInTexture
        val uvFrames = mutableListOf<UVFrame>()
        var framesAdded = 0
        loopY@ for (y in 0 until framesY) {
            val initV = y * frameH
            val finalV = initV + frameH
            for (x in 0 until framesX) {
                val initU = x * frameW
                val finalU = initU + frameW
                uvFrames.add(
                    UVFrame(
                        initU / textureWidth.toFloat(),
                        initV / textureHeight.toFloat(),
                        finalU / textureWidth.toFloat(),
                        finalV / textureHeight.toFloat()
                    )
                )
                framesAdded++
                if (framesAdded == realMaxFrames) {
                    // The labeled break leaves both loops once the cap is reached.
                    break@loopY
                }
            }
        }

        return uvFrames
    }

}
