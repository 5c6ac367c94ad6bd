/*
 * Keeps VK login as a singleton. isActive checks whether the option applies to the device locale,
 * and enter starts the VK SDK login. onActivityResult hands the returned result back to the SDK,
 * which either dispatches the access token as a Redux login-or-register action or calls the
 * supplied onError.
 */
package tanks.client.html5.mobile.lobby.components.entrance.networks

import alternativa.ServiceDelegate
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.minofen.redux.model.ReduxToModelGateway
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.LoginByExternalNetworkActions

object LoginByVKAccount {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    /**
     * Each entry is tested with contains against the locale's language code. For example, a
     * language of "ru" makes isActive true, while "en" matches none of them.
     */
    private val allowedLangs = arrayOf("ru", "uk", "be", "bg", "lv", "et", "sr", "sl", "hy", "ka")

    fun isActive(context: Context)
            = allowedLangs.any { context.resources.configuration.locale.language.contains(it) }

    fun enter(activity: Activity) = VKSdk.login(activity)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, onError: () -> Unit) {
        VKSdk.onActivityResult(requestCode, resultCode, data, object : VKCallback<VKAccessToken> {
            override fun onResult(res: VKAccessToken) {
                val accessToken = res.accessToken
                gateway.dispatch(LoginByExternalNetworkActions.LoginOrRegisterWithVK(accessToken))
            }

            override fun onError(error: VKError)
                    = onError()
        })
    }
}
