/*
 * A thunk whose store type is fixed to TOState and which yields a T.
 */
package tanks.client.lobby.redux

import com.minofen.redux.Store
import com.minofen.redux.middlewares.AbstractThunk

open class Thunk<T>(
        thunk: (store: Store<TOState>) -> T
) : AbstractThunk<T, TOState>(thunk)
