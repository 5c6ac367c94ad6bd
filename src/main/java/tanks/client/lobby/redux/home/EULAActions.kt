/*
 * Persists EULA acceptance in storage and mirrors it into the EULA state. Init reads the stored
 * flag and Accept writes it, and both dispatch SetAccepted, the only action the reducer handles.
 */
package tanks.client.lobby.redux.home

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService

import com.minofen.redux.Action

import tanks.client.lobby.redux.Thunk

object EULAActions {
    private var key = "eula_accepted_v1"
    private val storage: StorageService by ServiceDelegate(StorageService::class, null)

    internal object SetAccepted : Action

    /**
     * Dispatches nothing when the flag is absent or false.
     */
    object Init : Thunk<Any>({ store ->
        if (storage.storage.getBoolean(key, false)) {
            store.dispatch(SetAccepted)
        }
    })

    object Accept : Thunk<Any>({ store ->
        storage.storage.putBoolean(key, true)
        store.dispatch(SetAccepted)
    })

    fun reduce(action: Any, state: EULA): EULA {
        return when (action) {
            is SetAccepted -> state.copy(alreadyAccepted = true)
            else -> {
                state
            }
        }
    }
}
