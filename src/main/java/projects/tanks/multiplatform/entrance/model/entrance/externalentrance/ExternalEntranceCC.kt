/*
 * Carries the list of social network entrance parameters that the external entrance model's
 * constructor codec decodes.
 */
package projects.tanks.multiplatform.entrance.model.entrance.externalentrance

class ExternalEntranceCC {
    /**
     * Stays unset after the no-argument constructor, and toString then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var socialNetworkParams: List<SocialNetworkEntranceParams> 

    constructor()

    constructor( socialNetworkParams: List<SocialNetworkEntranceParams>) {
        this.socialNetworkParams = socialNetworkParams
    }

    override fun toString(): String {
        var res = "ExternalEntranceCC [" 
        res = res + ("socialNetworkParams = ") + socialNetworkParams + " "
        res += "]"
        return res
    }

}
