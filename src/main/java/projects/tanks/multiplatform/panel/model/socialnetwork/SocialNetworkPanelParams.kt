/*
 * Holds one social network's panel settings: an optional authorization URL, a nullable enabled
 * flag, whether a link exists, and snId, all printed by toString.
 */
package projects.tanks.multiplatform.panel.model.socialnetwork

class SocialNetworkPanelParams {
    constructor() {
        enabled = false
    }

    var authorizationUrl: String? = null
    var enabled: Boolean? = false
    var linkExists: Boolean = false
    /**
     * The no-argument constructor leaves snId unset, so reading it, including through toString,
     * throws UninitializedPropertyAccessException until it is assigned.
     */
    lateinit var snId: String

    constructor(authorizationUrl: String?, enabled: Boolean?, linkExists: Boolean, snId: String) : this() {
        this.authorizationUrl = authorizationUrl
        this.enabled = enabled
        this.linkExists = linkExists
        this.snId = snId
    }

    override fun toString(): String {
        var toStringResult = "SocialNetworkPanelParams ["
        toStringResult+="authorizationUrl" + " = " + authorizationUrl + " "
        toStringResult+="enabled" + " = " + enabled + " "
        toStringResult+="linkExists" + " = " + linkExists + " "
        toStringResult+="snId" + " = " + snId + " "
        toStringResult+="]"
        return toStringResult
    }

   }
