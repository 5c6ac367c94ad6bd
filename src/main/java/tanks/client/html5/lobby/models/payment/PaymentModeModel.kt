/*
 * Uses the payment-mode model base unchanged and holds a Redux gateway to the TOState store, taken
 * at construction.
 */
package tanks.client.html5.lobby.models.payment

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.payment.modes.PaymentModeModelBase

import tanks.client.lobby.redux.TOState

class PaymentModeModel(private val gateway: ReduxToModelGateway<TOState>) : PaymentModeModelBase()
