/*
 * Internal shop action delivering a newly built BillingManager to the store.
 */
package tanks.client.lobby.redux.shop

import tanks.client.lobby.redux.shop.billing.BillingManager

internal class CreatedBillingManager(val billingManager: BillingManager) : ShopAction
