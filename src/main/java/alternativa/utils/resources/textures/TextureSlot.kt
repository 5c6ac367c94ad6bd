/*
 * Base for single-texture resources: holds the GL texture name, which stays -1 until a subclass's
 * create assigns one.
 */
package alternativa.utils.resources.textures

import alternativa.utils.resources.GLResource

/**
 * Ресурс, обертка над GLTexture.
 */
abstract class TextureSlot : GLResource(), GLTexture {
    /**
     * Номер текстуры в видеопамяти.
     */
    open var texture = -1

    override fun attach(activator: GLTextureActivator, samplerName: String, locationOffset: Int) {
        activator.activateTexture(samplerName, this, locationOffset)
    }

}
