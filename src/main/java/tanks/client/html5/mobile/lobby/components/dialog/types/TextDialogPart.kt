/*
 * Binds a text-only dialog body to the store: the selector passed to ConnectedFragment picks
 * textDialogState.message, and each onChange writes that message into the inflated view.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

/**
 * Fragment that shows simple text dialog
 */
class TextDialogPart : ConnectedFragment<TextDialogPart.State>({ store, _ -> State(store.state.textDialogState.message) }) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.text_dialog_part, container, false)
    }

    // Casts the fragment's root view to TextView, so text_dialog_part must keep a TextView as its
    // root or this throws.
    override fun onChange(state: State, oldState: State?) {
        (view as TextView).text = state.message
    }

    data class State(val message: CharSequence) : RState
}
