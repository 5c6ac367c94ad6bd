/*
 * Describes one social network entrance option: its identifier, an optional authorization URL and
 * whether it is enabled, with a toString that lists all three.
 */
package projects.tanks.multiplatform.entrance.model.entrance.externalentrance

class SocialNetworkEntranceParams {
    var authorizationUrl: String? = null

    /**
     * Defaults to false, but the constructor can set it to null.
     */
    var enabled: Boolean? = false

    lateinit var snId: String 

    constructor()

    constructor( authorizationUrl: String?,  enabled: Boolean?,  snId: String) {
        this.authorizationUrl = authorizationUrl
        this.enabled = enabled
        this.snId = snId
    }

    override fun toString(): String {
        var res = "SocialNetworkEntranceParams [" 
        res = res + ("authorizationUrl = ") + authorizationUrl + " "
        res = res + ("enabled = ") + enabled + " "
        res = res + ("snId = ") + snId + " "
        res += "]"
        return res
    }

}
