/*
 * Links ChinaSDKService logins to the server login once the model object loads. Each user id the
 * SDK reports is posted to the platform handler, whose task calls a wrapped form of server.login
 * with that id. An unknown user id notice is ignored, and an expired token is only logged.
 */
package tanks.client.lobby.models.entrance.networks

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.handler.PlatformHandler

import android.util.Log

import projects.tanks.android.sdk.impl.ChinaSDKService
import projects.tanks.multiplatform.partners.impl.china.auth.ChinaSDKEntranceModelBase

class ChinaSDKEntrance : ChinaSDKEntranceModelBase(), ObjectLoadListener {
    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

    override fun objectLoaded() {
        val onLogin = { data: String -> server.login(data) }
        val loginCallback = getFunctionWrapper(onLogin)
        // The SDK reports logins on its own thread; pass them on through the platform handler
        ChinaSDKService.setLoginHandler { userId ->
            handler.post({ loginCallback(userId) })
        }
    }

    override fun setUnknownUserId() = Unit

    override fun expiredToken() {
        Log.e("", "token expired")
    }
}
