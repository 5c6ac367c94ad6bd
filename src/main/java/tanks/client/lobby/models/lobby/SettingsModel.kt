/*
 * Links user settings between the server and the Redux store. After loading completes, it uploads
 * client settings and subscribes so that UI actions for the personal-message mode and for opening
 * settings become server calls. Server callbacks that open settings push the current mode into the
 * store, and unloading removes the subscription.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode
import projects.tanks.multiplatform.panel.model.profile.usersettings.ClientStoredSettings
import projects.tanks.multiplatform.panel.model.profile.usersettings.SettingsModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.settings.InitPersonalMessageReceiveMode
import tanks.client.lobby.redux.settings.OpenSettings
import tanks.client.lobby.redux.settings.SetPersonalMessageReceiveMode

class SettingsModel(private val gateway: ReduxToModelGateway<TOState>) : SettingsModelBase(), ObjectLoadPostListener, ObjectUnloadListener {

    override fun objectLoadedPost() {
        // Each post-load upload builds a fresh ClientStoredSettings with only showDamageEnabled
        // set here. Every other field keeps whatever the constructor gives it.
        val clientStoredSettings = ClientStoredSettings().apply {
            showDamageEnabled = true
        }
        server.uploadClientSettings(clientStoredSettings)

        gateway.subscribe(this) {
            add(SetPersonalMessageReceiveMode::class) { server.setReceivePersonalMessages(it.mode) }
            add(OpenSettings::class) { server.showSettings() }
        }
    }

    override fun objectUnloaded() = gateway.unsubscribe(this)

    /**
     * Only the mode reaches the store, and realName and idNumber are not used. This produces the
     * same dispatch as openSettings.
     */
    override fun openAntiAddictionSettings(mode: PersonalMessageReceiveMode, realName: String?, idNumber: String?) {
        gateway.dispatch(InitPersonalMessageReceiveMode(mode))
    }

    override fun openSettings(mode: PersonalMessageReceiveMode) {
        gateway.dispatch(InitPersonalMessageReceiveMode(mode))
    }
}
