/*
 * Lets the player choose how to sign in. When ChinaSDKService reports itself active, the password
 * button and the default description are hidden and the service's own login button is shown;
 * otherwise only the password button is kept. The constructor resets the navigation back stack and
 * disables back, so this screen becomes the root of the entrance flow. Views are bound in
 * onCreateView, which must run before onResume uses them. The password button dispatches a
 * navigation to LoginByPassword, which EntranceFragment reacts to by swapping children. The state
 * selector always returns the same LoginState object, so onChange has nothing to compare.
 */
package tanks.client.html5.mobile.lobby.components.entrance

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.minofen.redux.RState

import projects.tanks.android.sdk.impl.ChinaSDKService

import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.EntranceHashStorage
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.section.BackgroundActions

class EntranceChooseMethodFragment : ConnectedFragment<EntranceChooseMethodFragment.LoginState>({ _, _ -> EntranceChooseMethodFragment.LoginState }) {

    // Runs at construction, before the fragment is attached, so every new instance
    // (EntranceFragment creates one per matching state change) resets the back stack and disables
    // back again.
    init {
        store.dispatch(NavigationActions.ResetBackStack)
        store.dispatch(NavigationActions.DisableBack)
    }

    object LoginState : RState

    private lateinit var toLoginButton: CornerButton
    private lateinit var chinaSDKLoginButton: View
    private lateinit var entranceDescription: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.entrance_choose_method_fragment, container, false)
        toLoginButton = view.findViewById(R.id.entrance_choose_login_by_password_button)
        chinaSDKLoginButton = view.findViewById(R.id.china_sdk_login_button)
        entranceDescription = view.findViewById(R.id.entrance_description)

        // The method set is chosen once per view creation; a later change in
        // ChinaSDKService.isActive() shows only after the view is recreated.
        if (ChinaSDKService.isActive()) {
            configureChinaSDKMethods()
        } else {
            configureStandardLoginMethods()
        }

        toLoginButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Entrance.LoginByPassword))
        }

        store.dispatch(BackgroundActions.SetBackground(R.drawable.system_dialog_background))

        return view
    }

    private fun configureChinaSDKMethods() {
        // The description is hidden first and shown again only when the service supplies text, so
        // a null entranceDescription leaves it hidden.
        toLoginButton.nonDisplay()
        entranceDescription.nonDisplay()

        val logo = chinaSDKLoginButton.findViewById<ImageView>(R.id.china_logo)
        logo.setImageDrawable(ChinaSDKService.loginButtonImage)

        val button = chinaSDKLoginButton.findViewById<AppCompatTextView>(R.id.china_button)
        button.setText(ChinaSDKService.loginButtonText)

        ChinaSDKService.entranceDescription?.let {
            entranceDescription.setText(it)
            entranceDescription.show()
        }

        // With disableFirstAutoEntrance set and a stored entrance hash, the service login starts
        // at once instead of waiting for a tap; on that path no click listener is attached to the
        // button.
        if (store.state.entranceState.disableFirstAutoEntrance && EntranceHashStorage.hasEntranceHash()) {
            ChinaSDKService.onLoginButtonClick()
        } else {
            chinaSDKLoginButton.setOnClickListener { ChinaSDKService.onLoginButtonClick() }
        }
    }

    private fun configureStandardLoginMethods() {
        chinaSDKLoginButton.nonDisplay()
    }

    private fun onError() {
        showErrorSigningDialog(requireContext())
    }

    private fun showAll() {
        toLoginButton.show()
    }

    private fun hideAll() {
        toLoginButton.hide()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        Log.e("login", "Resume")
        // Mirrors the branch in onCreateView: the service resumes its own form, otherwise the
        // password button is made visible again.
        if (ChinaSDKService.isActive()) {
            ChinaSDKService.resumeLoginForm()
        } else {
            showAll()
        }
    }

    override fun onChange(state: LoginState, oldState: LoginState?) {
    }
}
