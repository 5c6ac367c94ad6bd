/*
 * Builds a `Sprite3D` from width and height, scales it by the same value on all three axes and
 * sets its origin. Its single texture is created on request through the injected factory.
 */
package alternativa.proplib.objects

import alternativa.engine3d.objects.Sprite3D
import alternativa.utils.texture.Texture

/**
 * PropObject with [Sprite3D].
 * @param name prop's name.
 */
class PropSprite(
        name: String,
        private val textureFileName: String,
        private val textureFactory: (prop: PropSprite, textureFileName: String) -> Texture,
        originX: Float = 0.5f,
        originY: Float = 0.5f,
        val scale: Float = 1f,
        var width: Float = 1f,
        var height: Float = 1f
) : PropObject<Sprite3D>(name) {

    /**
     * Built once at construction, so assigning `width` or `height` later does not resize this
     * sprite.
     */
    override val object3d: Sprite3D = Sprite3D(width, height).apply {
        scaleX = scale
        scaleY = scale
        scaleZ = scale
        // Inside `apply`, the bare names refer to the constructor parameters, so `this.` is needed
        // to target the sprite's fields.
        this.originX = originX
        this.originY = originY
    }

    fun getTexture(): Texture {
        return textureFactory(this, textureFileName)
    }
}
