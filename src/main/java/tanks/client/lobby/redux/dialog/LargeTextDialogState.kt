/*
 * Holds the large-text dialog's styled message, which Configure replaces.
 */
package tanks.client.lobby.redux.dialog

import android.text.SpannableString
import android.text.Spanned

data class LargeTextDialogState(val message: Spanned = SpannableString(""))
