/*
 * Receives payment request URLs and error signals for this payment mode. Both handlers are empty,
 * so neither changes client state.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.panel.model.payment.modes.qiwi.QiwiPaymentModelBase
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

/**
 * Ignored
 */
class QiwiPaymentModel : QiwiPaymentModelBase() {

    override fun error() {
    }

    override fun receiveUrl(url: PaymentRequestUrl) {
    }

}
