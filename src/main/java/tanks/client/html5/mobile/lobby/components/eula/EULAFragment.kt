/*
 * Shows a full-screen agreement overlay bound to the store's eula.alreadyAccepted flag. It
 * dispatches Init on construction and hides its whole view once acceptance is recorded. Accept
 * dispatches Accept and then removes the fragment from its parent fragment. The two link buttons
 * hand off to EulaPoliticsViewer and EulaPrivacyViewer.
 */
package tanks.client.html5.mobile.lobby.components.eula

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minofen.redux.RState
import projects.tanks.android.sdk.impl.ChinaSDKService
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.home.EULAActions
import kotlin.system.exitProcess

/**
 * The mapper reads only eula.alreadyAccepted and ignores ownProps.
 */
class EULAFragment() : ConnectedFragment<EULAFragment.State>({ store, ownProps ->
    EULAFragment.State(store.state.eula.alreadyAccepted)
}) {

    init {
        store.dispatch(EULAActions.Init)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.eula_fragment, container, false).apply {
            // Swallow touches so they don't reach views underneath
            setOnTouchListener { v, event ->
                true
            }
            val politics = this.findViewById<View>(R.id.eula_politics)
            val rules = this.findViewById<View>(R.id.eula_rules)
            this.findViewById<View>(R.id.eula_accept).setOnClickListener {
                store.dispatch(EULAActions.Accept)
                removeFragment()
            }
            this.findViewById<View>(R.id.eula_decline).also {
                // Decline is shown only while ChinaSDKService is active; otherwise it is gone and
                // accepting is the only choice.
                it.visibleOrGone(ChinaSDKService.isActive())
            }.setOnClickListener {
                // Declining ends the whole process with status 0, not just this screen.
                exitProcess(0)
            }
            politics.setOnClickListener {
                EulaPoliticsViewer.view(store, requireActivity().applicationContext)
            }
            rules.setOnClickListener {
                EulaPrivacyViewer.view(store, requireActivity().applicationContext)
            }
        }
    }

    data class State(
            val alreadyAccepted: Boolean
    ) : RState

    override fun onChange(state: State, oldState: State?) {
        // State can change before the view exists; with no view there is nothing to hide, so the
        // update is skipped.
        val view = view ?: return
        view.visibleOrGone(!state.alreadyAccepted)
    }

    private fun removeFragment() {
        // Without a parent fragment the chain yields null, nothing is committed and this fragment
        // stays in place.
        val transaction = parentFragment?.childFragmentManager?.beginTransaction()
        transaction?.remove(this)
        transaction?.commit()
    }
}
