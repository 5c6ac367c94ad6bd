/*
 * Displays the store's rulesUpdated.text as HTML with tappable links. The mapper copies that text
 * into State. onCreateView creates the TextView, and onChange renders each new State into it.
 */
package tanks.client.html5.mobile.lobby.components.eula

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minofen.redux.RState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

class EULAUpdatedFragment : ConnectedFragment<EULAUpdatedFragment.State>({ store, _ ->
    EULAUpdatedFragment.State(store.state.rulesUpdated.text)
}) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.eula_updated_fragment, container, false)
        textView = view.findViewById(R.id.eula_updated_fragment_text)
        // Without LinkMovementMethod, URL spans in the parsed HTML would not respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        return view
    }

    // Relies on onCreateView having run first; textView is lateinit, so reading it earlier throws.
    override fun onChange(state: State, oldState: State?) {
        // API 24 and later use the mode-aware overload with compact spacing; older versions fall
        // back to the one-argument form.
        textView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(state.text, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(state.text)
        }
    }

    data class State(
            val text: String?
    ) : RState

    private lateinit var textView: TextView
}
