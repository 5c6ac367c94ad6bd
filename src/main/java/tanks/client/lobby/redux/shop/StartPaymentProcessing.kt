package tanks.client.lobby.redux.shop

/**
 * A payment has started: the shop shows it as processing until FinishPaymentProcessing.
 */
class StartPaymentProcessing : ShopAction
