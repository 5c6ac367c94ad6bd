/*
 * Builds the GL resource for diffuse data paired with an opacity slot by wrapping a KTX resource
 * of the diffuse data together with that slot.
 */
package alternativa.utils.texture

import alternativa.buffer.ByteBufferProvider
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.KtxTextureResource
import alternativa.utils.resources.textures.OpaqueEtc1TextureResource
import alternativa.utils.resources.textures.TextureSlot

class OpaqueEtc1Texture(diffuse: ByteBufferProvider, val opacity: TextureSlot) : Texture(diffuse) {
    override fun createResource(smooth: Boolean, repeat: Boolean, transparent: Boolean): GLTexture {
        // The transparent flag is not passed to the KTX resource here.
        val bufferTexture = KtxTextureResource(diffuse, smooth, repeat)
        return OpaqueEtc1TextureResource(bufferTexture, opacity)
    }
}
