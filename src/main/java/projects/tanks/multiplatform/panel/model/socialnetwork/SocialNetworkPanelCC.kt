/*
 * Carries whether a password has been created and the parameters for each social network, and
 * prints both in toString.
 */
package projects.tanks.multiplatform.panel.model.socialnetwork

class SocialNetworkPanelCC {
    var passwordCreated = false
    /**
     * The no-argument constructor leaves this unassigned, so reading it first, toString included,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var socialNetworkParams: List<SocialNetworkPanelParams>

    constructor() {}

    constructor(passwordCreated: Boolean, socialNetworkParams: List<SocialNetworkPanelParams>) {
        this.passwordCreated = passwordCreated
        this.socialNetworkParams = socialNetworkParams
    }

    override fun toString(): String {
        var str = "SocialNetworkPanelCC ["
        str += "passwordCreated = $passwordCreated "
        str += "socialNetworkParams = $socialNetworkParams "
        return "$str]"
    }
}
