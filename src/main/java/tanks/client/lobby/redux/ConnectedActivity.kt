package tanks.client.lobby.redux

import com.minofen.redux.RState
import com.minofen.redux.ReduxActivity
import com.minofen.redux.Store

/**
 * Fixes the global state type to TOState. Subclasses supply only their own state S, which mapStore
 * derives from the store and the previous S (null on the first call).
 */
abstract class ConnectedActivity<S : RState>(
	mapStore: (Store<TOState>, S?) -> S
) : ReduxActivity<S, TOState>(mapStore)
