/*
 * Receives payment transaction ids for this partner and takes no action on them, because the
 * handler is empty.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.partners.impl.kongregate.KongregatePaymentModelBase

class KongregatePaymentModel : KongregatePaymentModelBase() {

    override fun receivePaymentTransaction(transactionId: String) {
    }

}
