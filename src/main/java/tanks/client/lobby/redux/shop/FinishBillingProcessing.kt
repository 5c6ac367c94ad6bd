package tanks.client.lobby.redux.shop

/**
 * The billing flow has ended, whatever its outcome.
 */
class FinishBillingProcessing : ShopAction
