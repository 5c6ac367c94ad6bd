/*
 * Wraps a function that takes a Shop store and returns T as an AbstractThunk.
 */
package tanks.client.lobby.redux.shop

import com.minofen.redux.Store
import com.minofen.redux.middlewares.AbstractThunk

open class ShopThunk<T>(thunk: (Store<Shop>) -> T) : AbstractThunk<T, Shop>(thunk)
