/*
 * Base for tutorial stages that gives them shared helpers: showing or clearing a tutorial message
 * through the Redux gateway, and locking or unlocking the local tank's chassis control. Services
 * are looked up through ServiceDelegate, and the tank is found in the world by its tag.
 */
package alternativa.tanks.battle.tutorial

import alternativa.ServiceDelegate
import alternativa.tanks.battle.objects.tank.TankControlLockBits
import alternativa.tanks.battle.objects.tank.components.LockChassisControl
import alternativa.tanks.battle.objects.tank.components.UnlockChassisControl
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.services.hud.BattleHudService
import android.content.Context
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleTutorialActions

abstract class BaseTutorialStage : EntityComponent(), TutorialStage {
    protected val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    protected val context: Context by ServiceDelegate()
    protected val battleHudService: BattleHudService by ServiceDelegate()

    /**
     * Resolved once, on first use; if no entity is tagged LocalTank, an empty entity is created
     * and kept instead.
     */
    protected val playerTank: BattleEntity by lazy { world.findEntityByTag("LocalTank") ?: world.createEntity { } }

    protected fun showTutorialMessage(messageId: Int, vararg params: Any) {
        // Formats with params only when some are given, using messageId as an Android string
        // resource.
        val message = if (params.isEmpty()) {
            context.getString(messageId)
        } else {
            context.getString(messageId, *params)
        }

        gateway.dispatch(BattleTutorialActions.ShowMessage(message))
    }

    protected fun hideTutorialMessage() {
        gateway.dispatch(BattleTutorialActions.ClearMessage)
    }

    protected fun lockChassisControl() {
        playerTank.send(LockChassisControl(TankControlLockBits.DISABLED))
    }

    protected fun unlockChassisControl() {
        playerTank.send(UnlockChassisControl(TankControlLockBits.DISABLED))
    }
}
