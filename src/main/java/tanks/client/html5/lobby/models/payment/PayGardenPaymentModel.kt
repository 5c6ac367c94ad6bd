/*
 * Receives payment request URLs for this payment mode and does nothing with them.
 */
package tanks.client.html5.lobby.models.payment

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.payment.modes.paygarden.PayGardenPaymentModelBase
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

import tanks.client.lobby.redux.TOState

/**
 * The Redux gateway to the TOState store is supplied at construction and kept as a private field,
 * while receiveUrl stays empty.
 */
class PayGardenPaymentModel(private val gateway: ReduxToModelGateway<TOState>): PayGardenPaymentModelBase() {

    override fun receiveUrl(url: PaymentRequestUrl) {
    }

}
