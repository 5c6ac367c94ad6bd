/*
 * Payload-free singleton shop action marking payment processing as finished.
 */
package tanks.client.lobby.redux.shop

object FinishPaymentProcessing : ShopAction
