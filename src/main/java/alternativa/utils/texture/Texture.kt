/*
 * Holds diffuse texture data and by default turns it into a KTX GL resource with the given smooth,
 * repeat and transparent flags; subclasses override createResource.
 */
package alternativa.utils.texture

import alternativa.buffer.ByteBufferProvider
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.KtxTextureResource

open class Texture(val diffuse: ByteBufferProvider) {
    open fun createResource(smooth: Boolean, repeat: Boolean, transparent: Boolean): GLTexture {
        return KtxTextureResource(diffuse, smooth, repeat, transparent)
    }
}
