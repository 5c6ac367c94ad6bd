/*
 * Receives payment transaction notices carrying a shop item id and a transaction id, and takes no
 * action on them.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.partners.impl.facebook.payment.FacebookPaymentModelBase

class FacebookPaymentModel : FacebookPaymentModelBase() {

    override fun receivePaymentTransaction(shopItemId: Long, transactionId: String) {
    }

}
