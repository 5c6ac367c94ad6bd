/*
 * Builds a Google sign-in intent and, once the hosting screen gets the result back, turns the
 * account's ID token into a Redux login-or-register action. enter only returns the intent. The
 * caller must launch it with RC_SIGN_IN as the request code, because onActivityResult ignores
 * every other code. An ApiException from the result is logged and ends in onError.
 */
package tanks.client.html5.mobile.lobby.components.entrance.networks

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import android.content.Intent
import androidx.fragment.app.Fragment
import com.minofen.redux.model.ReduxToModelGateway
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.LoginByExternalNetworkActions

class LoginByGoogleAccount (
    private val fragment: Fragment,
    private val onError: () -> Unit
) {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    companion object {

        // Request code checked in onActivityResult; the private setter lets other classes read it
        // but not change it.
        var RC_SIGN_IN: Int = 9000
            private set
    }

    fun enter(): Intent {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()
        val mGoogleSignInClient = GoogleSignIn.getClient(fragment.requireActivity().applicationContext, gso)
        return mGoogleSignInClient.signInIntent
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_SIGN_IN) {
            try {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                val account = task.getResult(ApiException::class.java)
                // The !! operators throw a NullPointerException if the account or its ID token is
                // null, and only ApiException is caught below, so that case never reaches onError.
                val idToken = account!!.idToken!!
                gateway.dispatch(LoginByExternalNetworkActions.LoginOrRegisterWithGoogle(idToken))
            } catch (e: ApiException) {
                AlternativaLogger.error(this, e)
                onError()
            }
        }
    }
}
