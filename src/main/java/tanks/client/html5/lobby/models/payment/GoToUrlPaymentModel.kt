/*
 * Accepts payment request URLs with an empty handler, so receiving a URL changes no client state.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.panel.model.payment.modes.gotourl.GoToUrlPaymentModelBase
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

/**
 * Ignored
 */
class GoToUrlPaymentModel : GoToUrlPaymentModelBase() {

    /**
     * The URL is neither opened nor stored.
     */
    override fun receiveUrl(url: PaymentRequestUrl) {
    }

}
