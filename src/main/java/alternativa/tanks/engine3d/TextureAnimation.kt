/*
 * Pairs a GL texture with a list of UV frames and a frame rate, and creates sprite or animated
 * materials that share that texture.
 */
package alternativa.tanks.engine3d

import alternativa.utils.resources.textures.GLTexture

import tanks.material.paint.animated.AnimatedMaterial
import tanks.material.paint.sprite.SpriteMaterial

class TextureAnimation(private val resource: GLTexture, var frames: List<UVFrame>, var fps: Float = 0F) {
    fun createSpriteMaterial(): SpriteMaterial = SpriteMaterial(resource)
    fun createAnimatedMaterial(): AnimatedMaterial = AnimatedMaterial(resource)
}
