/*
 * Shows a full-screen loading view with an animated indicator image for as long as the view
 * exists. The store mapping always returns NoState and onChange does nothing, so store updates
 * never alter the screen. The animation is built and started in onCreateView and cancelled in
 * onDestroyView; that order matters because the field is lateinit and is only set once a view has
 * been created.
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

import tanks.client.android.ui.extension.createLoadIndicatorAnimation
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

class FullScreenLoaderFragment : ConnectedFragment<NoState>({ _, _ -> NoState }) {

    private lateinit var animation: AnimatorSet

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.full_screen_loader, container, false)
        val indicator = view.findViewById<ImageView>(R.id.indicator)
        // The cast needs the layout's indicator image to use a LayerDrawable; any other drawable
        // type throws ClassCastException here.
        val drawable = indicator.drawable as LayerDrawable
        animation = createLoadIndicatorAnimation(drawable)
        animation.start()
        return view
    }

    override fun onDestroyView() {
        // Stops the animator before the view goes away; a recreated view builds and starts a new
        // animation.
        animation.cancel()
        super.onDestroyView()
    }


    override fun onChange(state: NoState, oldState: NoState?) {

    }
}
