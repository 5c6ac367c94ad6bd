/*
 * Base class for the settings screens. It supplies an empty onChange, so subclasses that ignore
 * store changes need not override it.
 */
package tanks.client.html5.mobile.lobby.components.settings

import com.minofen.redux.RState
import com.minofen.redux.Store

import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState

abstract class AbstractSettingsFragment<S: RState>(mapStore: (Store<TOState>, S?) -> S) : ConnectedFragment<S>(mapStore) {
  override fun onChange(state: S, oldState: S?) {}
}
