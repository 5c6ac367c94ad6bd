/*
 * Shows a fragment immediately when its data is already loaded, otherwise shows a loader fragment
 * and polls on the "ui" handler. Polling shows the target fragment only once the data is loaded
 * and the current screen passes canShow.
 */
package tanks.client.html5.mobile.lobby.components.lobby

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import androidx.fragment.app.Fragment
import com.minofen.redux.Store
import tanks.client.html5.mobile.lobby.components.system.LobbyLoaderFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.ScreenId

class FragmentDataLoader(
    private val store: Store<TOState>,
    private val show: (Fragment) -> Unit
) {
    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    fun loadDataAndShowFragment(
        fragment: Fragment,
        loadData: () -> Unit,
        isLoadedFunction: () -> Boolean,
        canShow: (ScreenId) -> Boolean
    ) {
        // loadData is invoked only here, once; the polling passes it along but never calls it
        // again.
        loadData()
        // This fast path does not consult canShow, unlike the polling check.
        if (isLoadedFunction()) {
            show(fragment)
        } else {
            show(LobbyLoaderFragment())
            doLoad(fragment, loadData, isLoadedFunction, canShow)
        }
    }

    // Polls every 100 ms until the data is loaded and the current screen allows showing the fragment.
    private fun doLoad(
        fragment: Fragment,
        loadData: () -> Unit,
        isLoadedFunction: () -> Boolean,
        canShow: (ScreenId) -> Boolean
    ) {
        if (isLoadedFunction() && canShow(store.state.screen.current)) {
            show(fragment)
        } else {
            // There is no retry limit, so polling repeats until both conditions hold.
            uiHandler.postDelayed(
                HandlerTask {
                    doLoad(fragment, loadData, isLoadedFunction, canShow)
                },
                100
            )
        }

    }
}
