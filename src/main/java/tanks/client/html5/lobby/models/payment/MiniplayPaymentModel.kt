/*
 * Receives payment data (price, description, order id and sign) and takes no action, because the
 * handler is empty.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.partners.impl.miniplay.MiniplayPaymentModelBase

class MiniplayPaymentModel : MiniplayPaymentModelBase() {

    override fun receivePaymentData(price: Int, description: String, orderId: String, sign: String) {
    }

}
