/*
 * A data-free action singleton, so every dispatch sends the same instance.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action

internal object HideShopNewItemNotification : Action
