/*
 * Opens the privacy policy the same way the agreement viewer opens the EULA. With ChinaSDKService
 * active, its privacy text is parsed and shown in a large-text dialog through store actions.
 * Otherwise EULALinks.privacyLink opens in an external viewer via ACTION_VIEW.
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

object EulaPrivacyViewer {
  fun view(store: Store<TOState>, context: Context) {
    if (ChinaSDKService.isActive()) {
      // Flags value 0 passes no extra options to the HTML parser.
      val spanned = HtmlCompat.fromHtml(context, ChinaSDKService.privacyText, 0)
      store.dispatch(LargeTextDialogActions.Configure(spanned))
      store.dispatch(StandardDialogActions.Configure(isCloseButtonShow = true))
      store.dispatch(DialogActions.Show(DialogType.LARGE_TEXT))
    } else {
      // Starting from an application context requires NEW_TASK; NO_HISTORY drops the viewer
      // activity once the user leaves it.
      ContextCompat.startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(EULALinks.privacyLink)).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
      }, null)
    }
  }
}
