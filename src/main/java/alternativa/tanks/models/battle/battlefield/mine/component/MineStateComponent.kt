/*
 * Keeps a mine entity's activation state and installed flag current by listening for entity
 * messages, so other components can read both fields. The state moves via init, activation-start
 * and activation-complete messages, while install sets the flag and removal from battle clears it.
 */
package alternativa.tanks.models.battle.battlefield.mine.component

import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.battle.battlefield.mine.MineState
import alternativa.tanks.models.battle.battlefield.mine.message.InitMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.InstallMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.MineActivationCompleteMessage
import alternativa.tanks.models.battle.battlefield.mine.message.MineActivationStartMessage

class MineStateComponent : EntityComponent() {

    var installed = false

    var state = MineState.NOT_ACTIVE

    override fun initComponent() {
        // The init message can set any state, overriding the NOT_ACTIVE default.
        entity.on<InitMineMessage> { state = it.state }
        entity.on<MineActivationStartMessage> { state = MineState.ACTIVATION }
        entity.on<MineActivationCompleteMessage> { state = MineState.ACTIVE }
        entity.on<InstallMineMessage> { installed = true }
        entity.on<RemoveFromBattleMessage> { installed = false }
    }
}
