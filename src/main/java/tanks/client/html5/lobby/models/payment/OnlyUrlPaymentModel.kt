/*
 * Accepts payment request URLs for this payment mode with an empty handler, so nothing is opened
 * or stored.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.panel.model.payment.modes.onlyurl.OnlyUrlPaymentModelBase
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

/**
 * Ignored
 */
class OnlyUrlPaymentModel : OnlyUrlPaymentModelBase() {

    override fun receiveUrl(url: PaymentRequestUrl) {
    }

}
