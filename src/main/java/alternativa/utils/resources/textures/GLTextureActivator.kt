/*
 * Activates a TextureSlot under a sampler name, with an optional location offset.
 */
package alternativa.utils.resources.textures

interface GLTextureActivator {

    fun activateTexture(name: String, textureSlot: TextureSlot, locationOffset: Int = 0)

}
