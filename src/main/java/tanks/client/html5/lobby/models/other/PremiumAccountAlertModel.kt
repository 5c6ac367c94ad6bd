/*
 * Receives the request to show the premium welcome alert and shows nothing, because the override
 * body is empty.
 */
package tanks.client.html5.lobby.models.other

import projects.tanks.multiplatform.panel.model.premiumaccount.alert.PremiumAccountAlertModelBase

class PremiumAccountAlertModel : PremiumAccountAlertModelBase() {

    override fun showWelcomeAlert(wasShowAlertForFirstPurchasePremium: Boolean) {}

}
