/*
 * Thunk that consumes a purchase token through the shop's billing manager.
 */
package tanks.client.lobby.redux.shop

import tanks.client.lobby.redux.Thunk

class ConsumePurchase(val token: String) : Thunk<Unit>({
    /**
     * The safe call skips consumption when no billing manager exists yet.
     */
    it.state.shop.billingManager?.consume(token)
})
