/*
 * Routes textures and bitmap providers to two separate reference-counted registries, each sharing
 * one GLTexture per key. Provider keys are function objects compared by identity, so release needs
 * the same instance that was passed to get.
 */
package tanks.material.paint

import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.texture.Texture

import android.graphics.Bitmap

class TextureResourcesRegistry {

    private val bitmapRegistry = BitmapRegistry()
    private val textureRegistry = TextureRegistry()

    operator fun get(texture: Texture, smooth: Boolean = true, repeat: Boolean = false, transparent: Boolean = false): GLTexture {
        return textureRegistry.get(
            texture,
            smooth = smooth,
            repeat = repeat,
            transparent = transparent
        )
    }

    /**
     * Here repeat comes before smooth, while the inner get takes smooth first; the call below
     * reorders them by position.
     */
    operator fun get(provider: () -> Bitmap, canBeRecycled: Boolean = true, repeat: Boolean = false, smooth: Boolean = true, transparent: Boolean = false): GLTexture {
        return bitmapRegistry.get(provider, canBeRecycled, smooth, repeat, transparent)
    }

    fun release(texture: Texture) {
        textureRegistry.release(texture)
    }

    fun release(bitmap: () -> Bitmap) {
        bitmapRegistry.release(bitmap)
    }

    fun clear() {
        textureRegistry.clear()
        bitmapRegistry.clear()
    }
}
