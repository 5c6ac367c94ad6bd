/*
 * Builds a GL resource from two KTX resources, one for the diffuse data and one for a separate
 * opacity buffer, both using the same smooth and repeat settings.
 */
package alternativa.utils.texture

import alternativa.buffer.ByteBufferProvider
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.KtxTextureResource
import alternativa.utils.resources.textures.TextureWithOpacityResource

class TextureWithOpacity(diffuse: ByteBufferProvider, val opacity: ByteBufferProvider) : Texture(diffuse) {
    override fun createResource(smooth: Boolean, repeat: Boolean, transparent: Boolean): GLTexture {
        // The transparent flag is not passed to either KTX resource.
        val bufferTexture = KtxTextureResource(diffuse, smooth, repeat)
        val opacityTexture = KtxTextureResource(opacity, smooth, repeat)
        return TextureWithOpacityResource(bufferTexture, opacityTexture)
    }
}
