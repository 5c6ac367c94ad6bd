/*
 * Overrides each partner-entrance callback with an empty body, including the partner object, login
 * and password failures, existing links, registration and tutorial, so none of them affects the
 * client.
 */
package tanks.client.html5.lobby.models.entrance

import alternativa.client.type.IGameObject
import projects.tanks.multiplatform.entrance.model.entrance.partners.CompositePartnerModelBase

class CompositePartnerModel : CompositePartnerModelBase() {

    override fun linkAlreadyExists() {
    }

    override fun loginFailed() {
    }

    override fun setPartnerObject(partnerObject: IGameObject) {
    }

    override fun showTutorial() {
    }

    override fun startPartnerRegistration() {
    }

    override fun wrongPassword() {
    }

}
