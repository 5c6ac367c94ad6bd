package tanks.client.lobby.redux

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.minofen.redux.RState
import com.minofen.redux.Store

/**
 * A ConnectedActivity that takes the whole screen: from onCreate on it keeps the screen on and
 * hides the status bar and the navigation buttons. The system bars come back for a moment on a
 * swipe from the edge (immersive sticky), and a subclass hides them again with these methods.
 */
abstract class FullScreenConnectedActivity<S : RState>(
    mapStore: (Store<TOState>, S?) -> S
) : ConnectedActivity<S>(mapStore) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        hideSystemUI()
    }

    /** Hides the status bar and the navigation buttons, the content laid out beneath both. */
    fun hideSystemUI() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /** Hides the navigation buttons again, leaving the other system UI flags as they are. */
    fun hideSystemNavigationButtons() {
        window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}
