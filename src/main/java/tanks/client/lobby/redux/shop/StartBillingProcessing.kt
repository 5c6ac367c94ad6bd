package tanks.client.lobby.redux.shop

/**
 * The billing flow has started: the shop shows it as processing until FinishBillingProcessing.
 */
class StartBillingProcessing : ShopAction
