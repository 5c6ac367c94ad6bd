/*
 * Renders the message of the large text dialog. ConnectedFragment maps the store's
 * largeTextDialogState into a State holding the Spanned message, and onChange copies that message
 * into the message TextView of the layout inflated in onCreateView.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

class LargeDialogPart : ConnectedFragment<LargeDialogPart.State>(
    { store, _ ->
        State(store.state.largeTextDialogState.message)
    }
) {
    data class State(val message: Spanned) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.large_text_dialog_part, container, false)
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        // The view is null before onCreateView and after it is torn down, so the safe calls skip
        // the update rather than throw.
        val view = view
        val message = view?.findViewById<TextView>(R.id.message)
        message?.text = state.message
    }
}
