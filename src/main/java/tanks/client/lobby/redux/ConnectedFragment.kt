package tanks.client.lobby.redux

import com.minofen.redux.RState
import com.minofen.redux.ReduxFragment
import com.minofen.redux.Store

/**
 * Fixes the global state type to TOState. Subclasses supply only their own state S, which mapStore
 * derives from the store and the previous S (null on the first call).
 */
abstract class ConnectedFragment<S : RState>(
	mapStore: (Store<TOState>, S?) -> S
) : ReduxFragment<S, TOState>(mapStore)
