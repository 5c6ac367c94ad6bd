/*
 * Receives payment transaction ids for this partner and takes no action on them.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.partners.impl.vkontakte.VkontaktePaymentModelBase

class VkontaktePaymentModel : VkontaktePaymentModelBase() {

    override fun receivePaymentTransaction(transactionId: String) {
    }

}
