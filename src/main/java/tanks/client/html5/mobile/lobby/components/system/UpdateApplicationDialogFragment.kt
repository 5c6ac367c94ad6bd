package tanks.client.html5.mobile.lobby.components.system

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import tanks.client.android.ui.components.CornerButton
import tanks.client.html5.mobile.lobby.components.R

/**
 * Shown instead of every other screen when the server no longer supports this client's version:
 * says so, and its button opens the application's page in the store to update it. The client
 * can't go on, so the screen has no way back.
 */
class UpdateApplicationDialogFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.update_application_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CornerButton>(R.id.update_application_button).setOnClickListener {
            openStorePage()
        }
    }

    /**
     * Opens the store application at this application's page, or the page on the web when no
     * store application is there.
     */
    private fun openStorePage() {
        val packageName = requireContext().packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
