/*
 * Watches battle spaces while they load and turns a load-time error into a restart prompt.
 * Creating a space with a negative id raises one shared loading flag and attaches an error handler
 * to that space.
 */
package tanks.client.html5.mobile.hud

import alternativa.ServiceDelegate
import alternativa.client.registry.SpaceRegistryListener
import alternativa.client.type.ISpace

import android.content.Context

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.battlefield.hud.R

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.system.SystemActions

object BattleLoaderWatchdog : SpaceRegistryListener {
    private val context: Context by ServiceDelegate()
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun spaceCreated(space: ISpace) {
        if (space.isBattleSpace()) {
            battleLoading = true
            space.addOnErrorHandler {
                // Errors after battleLoaded() are ignored. The flag is shared by every battle
                // space, so it reflects the most recently created one.
                if (battleLoading) {
                    val message = context.getString(R.string.battle_loader_error_message)
                    gateway.dispatch(SystemActions.ShowRestartApplicationMessage(message))
                    space.close()
                }
            }
        }
    }

    private fun ISpace.isBattleSpace() = id < 0

    private var battleLoading = false

    fun battleLoaded() {
        battleLoading = false
    }
}
