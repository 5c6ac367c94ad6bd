/*
 * Builds a TextureAnimation from a multiframe texture resource. It slices the resource's frame
 * grid into UV frames, optionally in reverse order, and pairs them with the resource's fps.
 */
@file:JvmName("GraphicsUtilsKt")

package alternativa.tanks.utils

import alternativa.resources.types.MultiframeTextureResource
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.utils.resources.textures.GLTexture

fun createTextureAnimation(
    texture: GLTexture,
    resource: MultiframeTextureResource,
    reverse: Boolean = false
): TextureAnimation {
    val textures = GraphicsUtils.getUVFramesFromTexture(
        resource.imageWidth,
        resource.imageHeight,
        resource.frameWidth,
        resource.frameHeight,
        resource.numFrames.toInt()
    ).let { if (reverse) it.asReversed() else it }
    return TextureAnimation(
        texture,
        textures,
        resource.fps
    )
}
