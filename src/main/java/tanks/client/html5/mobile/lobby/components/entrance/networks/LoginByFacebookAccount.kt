/*
 * Runs a Facebook login for a fragment and turns the returned access token into a Redux
 * login-or-register action. enter ends any earlier session, registers a callback on the
 * CallbackManager and then starts the login with the email read permission. The hosting screen
 * must forward its activity results to onActivityResult so that the manager can deliver them to
 * that callback. Cancel and failure both end in the onError lambda.
 */
package tanks.client.html5.mobile.lobby.components.entrance.networks

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import android.content.Intent
import androidx.fragment.app.Fragment
import com.minofen.redux.model.ReduxToModelGateway
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.LoginByExternalNetworkActions

class LoginByFacebookAccount (
    private val fragment: Fragment,
    private val onError: () -> Unit
) {

    /**
     * Shared by the callback registered in enter and by onActivityResult, so login results reach
     * the callback only through this one instance.
     */
    private val manager = CallbackManager.Factory.create()
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    fun enter(){
        val loginManager = LoginManager.getInstance()
        tryLogout(loginManager)
        loginManager.registerCallback(manager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                val token = loginResult.accessToken.token
                gateway.dispatch((LoginByExternalNetworkActions::LoginOrRegisterWithFacebook)(token))
            }

            override fun onCancel()
                = onError()

            override fun onError(exception: FacebookException) {
                AlternativaLogger.error(this, exception)
                onError()
            }
        })
        loginManager.logInWithReadPermissions(fragment, listOf("email"))
    }

    private fun tryLogout(loginManager: LoginManager)  {
        try {
            // Drop any previous Facebook session before a new login
            loginManager.logOut()
        }
        catch (ex: Throwable){
            // A failed logout is only logged, so enter still goes on to register the callback and
            // start the login.
            AlternativaLogger.warn(this, ex)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        manager.onActivityResult(requestCode, resultCode, data)
    }
}
