/*
 * Opens the license agreement in one of two ways, depending on whether ChinaSDKService is active.
 * When it is active, the SDK's agreement text is shown in the app as a large-text dialog driven by
 * store actions. Otherwise an ACTION_VIEW intent opens EULALinks.eulaLink in an external viewer.
 */
package tanks.client.html5.mobile.lobby.components.eula

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.minofen.redux.Store
import com.pixplicity.htmlcompat.HtmlCompat
import projects.tanks.android.sdk.impl.ChinaSDKService
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.LargeTextDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogActions

object EulaPoliticsViewer {

  fun view(store: Store<TOState>, context: Context) {
    if (ChinaSDKService.isActive()) {
      val spanned = HtmlCompat.fromHtml(context, ChinaSDKService.eulaText, 0)
      // Content and the close-button setting are dispatched before Show, so the store already
      // holds them when the dialog appears.
      store.dispatch(LargeTextDialogActions.Configure(spanned))
      store.dispatch(StandardDialogActions.Configure(isCloseButtonShow = true))
      store.dispatch(DialogActions.Show(DialogType.LARGE_TEXT))
    } else {
      // NEW_TASK is needed because callers pass an application context, not an activity;
      // NO_HISTORY keeps the opened page off the back stack.
      ContextCompat.startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(EULALinks.eulaLink)).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
      }, null)
    }
  }
}
