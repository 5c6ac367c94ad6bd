/*
 * Pairs a diffuse texture with an opacity texture, takes its size and repeat setting from the
 * diffuse one, and binds both under related sampler names.
 */
package alternativa.utils.resources.textures

/**
 * Контейнер текстур, который содержит диффузную текстуру и текстуру прозрачности.
 */
open class TextureWithOpacityResource(val diffuse: TextureSlot, val opacity: TextureSlot) : GLTexture {

    override val width: Int = diffuse.width
    override val height: Int = diffuse.height
    override val repeat: Boolean = diffuse.repeat
    override val transparent: Boolean = true
    override val hasAlphaMap: Boolean = true

    override fun attach(activator: GLTextureActivator, samplerName: String, locationOffset: Int) {
        activator.activateTexture(samplerName, diffuse, locationOffset)
        // The opacity sampler name is the given name plus "_opacity", so "tex" becomes
        // "tex_opacity". Each name is cached in one map shared by all instances.
        val opacityName = opacitySamplerNames.getOrPut(samplerName) { "${samplerName}_opacity" }
        activator.activateTexture(opacityName, opacity, locationOffset)
    }

    override fun dispose() {
        diffuse.dispose()
        opacity.dispose()
    }

    private companion object {
        val opacitySamplerNames: MutableMap<String, String> = mutableMapOf()
    }
}
