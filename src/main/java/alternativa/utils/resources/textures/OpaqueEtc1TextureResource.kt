package alternativa.utils.resources.textures

/**
 * Контейнер текстуры из двух изображений в формате ETC1 rgb8 компрессия: диффуз и алфа.
 */
class OpaqueEtc1TextureResource(diffuse: TextureSlot, opacity: TextureSlot) : TextureWithOpacityResource(diffuse, opacity) {

    /**
     * Reported as opaque even though it carries an opacity texture.
     */
    override val transparent: Boolean = false
}
