/*
 * Reacts to a kill-streak event in battle by showing an orange HUD text message and, if one is
 * configured, playing a sound. The level index picks an entry from the init parameters. The boss
 * of the current game object decides which message text is used and whose uid is put into it. The
 * message reaches the Redux store through the gateway, and the sound plays through the battle
 * world's audio.
 */
package tanks.client.html5.lobby.models.other

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.objects.tank.components.GetUserInfo
import alternativa.tanks.entity.send
import alternativa.tanks.models.battle.GameModeWithBoss

import com.minofen.redux.Dispatchable
import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.KillStreakCC
import projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.KillStreakModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageType

class KillStreakModel : KillStreakModelBase() {
    private val battleService : BattleService by ServiceDelegate()
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val getUserInfo = GetUserInfo()

    /**
     * Function activate killstreak event
     * @param index index of level killstreak event
     */
    override fun killStreakAchived(index: Int) {
        // The index must lie within initParam.items, or the lookup throws.
        val killStreakItem = initParam.items[index]
        val localTank = (Model.currentObject.adapt<GameModeWithBoss>(GameModeWithBoss::class)).getBoss()

        // The boss text is chosen only when the boss is tagged LocalTank and the item has a boss
        // message. Otherwise the victims' text is used.
        val message = if (localTank != null && localTank.tag == "LocalTank")
            killStreakItem.messageToBoss ?: killStreakItem.messageToVictims
        else killStreakItem.messageToVictims
        val userInfo =
            localTank?.let { getUserInfo.send(it).userInfo }
        // No message is dispatched when there is no boss or the boss has no user info. The sound
        // below still plays.
        if (userInfo != null) {
            gateway.dispatch(BattleMessageActions.AddTextMessage(
                BattleMessageType.ORANGE,
                message.replace("%1",userInfo.uid)) as Dispatchable<*>)
        }

        // Items without a sound play nothing.
        killStreakItem.sound?.let {
            battleService.world.audio.createSound(it.audioData).play()
        }
    }

}
