/*
 * Holds the constructor data for the Asiasoft login model: three icon resources and an initial
 * URL. These are set either by the four-argument constructor or by assigning them after the empty
 * constructor.
 */
package projects.tanks.multiplatform.partners.impl.asiasoft

import alternativa.resources.types.ImageResource

open class AsiasoftLoginCC {
    lateinit var facebookIcon: ImageResource
    lateinit var googleIcon: ImageResource
    lateinit var initialUrl: String
    lateinit var playIdIcon: ImageResource

    /**
     * This leaves every lateinit field unset, and reading one (toString reads them all) throws
     * until it has been assigned.
     */
    constructor()

    constructor(facebookIcon: ImageResource, googleIcon: ImageResource, initialUrl: String, playIdIcon: ImageResource) {
        this.facebookIcon = facebookIcon
        this.googleIcon = googleIcon
        this.initialUrl = initialUrl
        this.playIdIcon = playIdIcon
    }

    /**
     * Produces output like "AsiasoftLoginCC [facebookIcon = X googleIcon = Y initialUrl = Z
     * playIdIcon = W ]", with a space before the closing bracket.
     */
    override fun toString(): String {
        var res = ""
        res += "AsiasoftLoginCC ["
        res += "facebookIcon = "
        res += "$facebookIcon "
        res += "googleIcon = "
        res += "$googleIcon "
        res += "initialUrl = "
        res += "$initialUrl "
        res += "playIdIcon = "
        res += "$playIdIcon "
        res += "]"
        return res
    }
}
