/*
 * Receives a shop order id, a description and a price given as a string, and takes no action on
 * them.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.partners.impl.odnoklassniki.payment.OdnoklassnikiPaymentModelBase

class OdnoklassnikiPaymentModel : OdnoklassnikiPaymentModelBase() {

    override fun receivePaymentTransaction(shopOrderId: String, description: String, price: String) {
    }

}
