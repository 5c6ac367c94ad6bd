/*
 * Implements the social-network panel callbacks for an existing link, a created link, a successful
 * unlink and a failed validation with empty bodies. None of these server results change anything
 * on this client.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.socialnetwork.SocialNetworkPanelModelBase

class SocialNetworkPanelModel : SocialNetworkPanelModelBase() {

    override fun linkAlreadyExists(socialNetworkId: String) {}
    override fun linkCreated(socialNetworkId: String) {}
    override fun unlinkSuccess(socialNetworkId: String) {}
    override fun validationFailed() {}
}
