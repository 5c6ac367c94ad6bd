/*
 * Holds one terminal entry, an image resource plus a URL; the no-argument constructor leaves both
 * lateinit fields unset.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.terminal

import alternativa.resources.types.ImageResource

class TerminalInstance {
    lateinit var image: ImageResource
    lateinit var url: String

    constructor()

    constructor(image: ImageResource, url: String) {
        this.image = image
        this.url = url
    }

    /**
     * Reading unset lateinit fields here throws.
     */
    override fun toString(): String {
        var result = "TerminalInstance ["
        result += "image = $image "
        result += "url = $url "
        return result + "]"
    }
}
