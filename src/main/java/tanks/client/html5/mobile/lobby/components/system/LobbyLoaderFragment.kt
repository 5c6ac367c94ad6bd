/*
 * Shows the lobby loading view, an indicator image animated from view creation until view
 * destruction. The store mapping ignores the store and always returns NoState, and onChange does
 * nothing, so store changes never touch the view. The animation field is lateinit and is assigned
 * in onCreateView, so onDestroyView depends on a view having been created first.
 */
package tanks.client.html5.mobile.lobby.components.system

import android.animation.AnimatorSet
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.minofen.redux.NoState
import com.minofen.redux.RState

import tanks.client.android.ui.extension.createLoadIndicatorAnimation
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

class LobbyLoaderFragment : ConnectedFragment<NoState>({ store, _ -> NoState }) {

    private lateinit var animation: AnimatorSet

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.lobby_loader, container, false)
        val indicator = view.findViewById<ImageView>(R.id.indicator)
        // The cast requires the lobby_loader indicator to use a LayerDrawable.
        val drawable = indicator.drawable as LayerDrawable
        animation = createLoadIndicatorAnimation(drawable)
        animation.start()
        return view
    }

    override fun onDestroyView() {
        // Cancelling before super stops the animation while the view still exists.
        animation.cancel()
        super.onDestroyView()
    }

    override fun onChange(state: NoState, oldState: NoState?) {

    }

    data class State(val show: Boolean) : RState
}
