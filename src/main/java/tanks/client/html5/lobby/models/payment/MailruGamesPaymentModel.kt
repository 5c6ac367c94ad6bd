/*
 * Receives order id, price and description of a payment transaction, and does nothing with them.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.partners.impl.mailru.payment.MailruGamesPaymentModelBase

class MailruGamesPaymentModel : MailruGamesPaymentModelBase() {

    override fun receivePaymentTransaction(orderId: String, price: Double, description: String) {
    }

}
