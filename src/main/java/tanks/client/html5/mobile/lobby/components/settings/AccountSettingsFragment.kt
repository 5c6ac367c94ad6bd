/*
 * Builds the account settings screen, with logout, the EULA and privacy links, and a rename row.
 * The State holds only the rename-enabled flag from the store, and onChange shows or hides the
 * rename row from it. onCreateView sets the click handlers on the freshly inflated views. The
 * lazily found rename row gets its listener in onViewCreated, once the view exists.
 */
package tanks.client.html5.mobile.lobby.components.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.minofen.redux.RState

import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.dialog.types.UserRenameDialog
import tanks.client.html5.mobile.lobby.components.eula.EulaPoliticsViewer
import tanks.client.html5.mobile.lobby.components.eula.EulaPrivacyViewer
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.EntranceAction
import projects.tanks.android.sdk.impl.ChinaSDKService

class AccountSettingsFragment : AbstractSettingsFragment<AccountSettingsFragment.State>(
  mapStore = { store, _ -> State(
    isRenameEnabled = store.state.userRenameState.isRenameEnabled
  ) } ) {
  
  private val changeUidRow by lazyView<View>(R.id.change_uid_row)
  
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val root = inflater.inflate(R.layout.settings_accounts, container, false)!!
  
    root.findViewById<ImageView>(R.id.logout_button)?.setOnClickListener {
      // When the China SDK is active, logout waits for the SDK's confirmation callback, which
      // dispatches Logout. Otherwise Logout is dispatched at once.
      if (ChinaSDKService.isActive()) {
        ChinaSDKService.onUserConfirmLogout = { store.dispatch(EntranceAction.Logout) }
        ChinaSDKService.userTryLogout.invoke()
      } else {
        store.dispatch(EntranceAction.Logout)
      }
    }
    
    root.findViewById<View>(R.id.eula_politics_link).setOnClickListener {
      EulaPoliticsViewer.view(store, requireActivity().applicationContext)
    }
    root.findViewById<View>(R.id.eula_privacy_link).setOnClickListener {
      EulaPrivacyViewer.view(store, requireActivity().applicationContext)
    }
  
    return root
  }
  
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    changeUidRow.setOnClickListener { UserRenameDialog.show() }
    super.onViewCreated(view, savedInstanceState)
  }
  
  override fun onChange(state: State, oldState: State?) {
    // This reads the store directly instead of the passed state, whose isRenameEnabled is mapped
    // from the same store field.
    changeUidRow.visible(store.state.userRenameState.isRenameEnabled)
  }
  
  data class State(
    val isRenameEnabled: Boolean
  ) : RState
}
