/*
 * Lets each Texture key build its own GLTexture through createResource the first time the registry
 * sees it.
 */
package tanks.material.paint

import alternativa.utils.texture.Texture

internal class TextureRegistry : ResourcesRegistry<Texture>() {

    override fun createEntry(key: Texture, canBeRecycled: Boolean, smooth: Boolean, repeat: Boolean, transparent: Boolean): ResourcesRegistry.TextureResourceEntry {
        val resource = key.createResource(smooth, repeat, transparent)
        return TextureResourceEntry(resource)
    }
}
