/*
 * Describes a texture's size and sampling flags, and attaches it to a named shader sampler.
 */
package alternativa.utils.resources.textures

interface GLTexture {

    val width: Int
    val height: Int
    val aspectRatio: Float
        get() = width.toFloat() / height
    val repeat: Boolean
    val transparent: Boolean
    val hasAlphaMap: Boolean
        get() = false

    fun attach(activator: GLTextureActivator, samplerName: String, locationOffset: Int = 0)

    fun dispose()

}
