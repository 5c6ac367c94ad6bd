/*
 * Hosts the lobby tutorial's hint layer. It reads two flags from the store's lobbyTutorialState
 * and copies the disabled flag into TutorialHintService. It then adds or removes a
 * TutorialHintsFragment in R.id.tutorial, so that the fragment is present only while the tutorial
 * is in progress.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

/**
 * isTutorialDisabled is true only once the tutorial state is initialized and reports nothing in
 * progress. Before initialization both flags are false, so no hints fragment is kept and the
 * service is not marked disabled.
 */
class TutorialManagerFragment : ConnectedFragment<TutorialManagerFragment.State>({ store, state ->
    State(
            isTutorialInProgress = store.state.lobbyTutorialState.isTutorialInProgress,
            isTutorialDisabled = store.state.lobbyTutorialState.isInitialized && !store.state.lobbyTutorialState.isTutorialInProgress
    )
}) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tutorial_manager_layout, container, false)
    }

    override fun onChange(state: State, oldState: State?) {
        TutorialHintService.isTutorialDisabled = state.isTutorialDisabled
        // A state change that reports the tutorial in progress adds a
        // TutorialHintsFragment to R.id.tutorial when none is there yet.
        if (state.isTutorialInProgress) {
            if (childFragmentManager.findFragmentById(R.id.tutorial) == null) {
                childFragmentManager.beginTransaction()
                        .add(R.id.tutorial, TutorialHintsFragment())
                        .commit()
            }
        } else {
            // Any state that is not in progress removes whatever fragment sits in R.id.tutorial,
            // including before initialization. When the container is empty this does nothing.
            val fragment = childFragmentManager.findFragmentById(R.id.tutorial)
            if (fragment != null) {
                childFragmentManager.beginTransaction()
                        .remove(fragment)
                        .commit()
            }
        }
    }

    data class State(val isTutorialInProgress: Boolean, val isTutorialDisabled: Boolean) : RState
}
