package tanks.client.lobby.redux.shop

import com.minofen.redux.Action

/**
 * An action of the shop: shopReducer hands the ones it does not handle itself to the categories,
 * items and promo code reducers.
 */
interface ShopAction : Action
