/*
 * Shows a modal alert with the localized entrance login error text and an OK button that only
 * dismisses it.
 */
package tanks.client.html5.mobile.lobby.components.entrance

import android.app.AlertDialog
import android.content.Context

import tanks.client.html5.mobile.lobby.components.R

fun showErrorSigningDialog(context: Context) {
    AlertDialog.Builder(context)
        .setMessage(context.getString(R.string.entrance_login_error_text))
        .setNeutralButton(android.R.string.ok) { _, _ -> }
        .show()
}
