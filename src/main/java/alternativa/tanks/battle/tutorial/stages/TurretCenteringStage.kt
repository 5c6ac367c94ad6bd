/*
 * Runs a two-phase turret tutorial step. First the turret is turned automatically to an angle at
 * least 30 degrees off centre, while the pointer and shot-button camera controllers, weapon,
 * joystick, shot button and chassis control are turned off. Then the player is shown the centering
 * button and must bring the turret back to zero. Each phase ends through a TurretDirectionWatcher,
 * which checks the turret direction every tick after physics and runs a callback once the turret
 * is within half a degree of its target. The first callback starts the button phase, and the
 * second marks the stage complete and turns the controls and HUD back on.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.math.equal
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.EnableTurretAutoCentering
import alternativa.tanks.battle.objects.tank.components.EnableTurretCentering
import alternativa.tanks.battle.objects.tank.components.GetTurretDirection
import alternativa.tanks.battle.objects.tank.components.LocalTurretControlEvent
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.objects.tank.hud.HideJoystick
import alternativa.tanks.battle.objects.tank.hud.HideShotButton
import alternativa.tanks.battle.objects.tank.hud.ShowCenteringButton
import alternativa.tanks.battle.objects.tank.hud.ShowJoystick
import alternativa.tanks.battle.objects.tank.hud.ShowShotButton
import alternativa.tanks.battle.tutorial.BaseTutorialStage
import alternativa.tanks.battle.tutorial.HideCenteringButtonHint
import alternativa.tanks.battle.tutorial.ShowCenteringButtonHint
import alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender
import alternativa.tanks.battle.weapons.components.DisableWeaponMessage
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.camera.ShotButtonCameraController
import alternativa.tanks.entity.send
import kotlin.math.abs
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType

class TurretCenteringStage : BaseTutorialStage() {
    companion object {
        // 30 degrees in radians
        private const val MIN_ANGLE = 0.5235988f
    }

    /**
     * Stays false through both phases and becomes true only in complete(), after the player has
     * centred the turret.
     */
    override var isTutorialStageComplete = false
        private set

    /**
     * One query object is reused for every lookup, and sending it to the tank fills in its
     * direction.
     */
    private val directionQuery = GetTurretDirection()

    override fun startTutorialStage() {
        showTutorialMessage(R.string.tutorial_turret_centering)

        rotateTurret()
        entity.send(DropTutorialRepairKit)
    }

    private fun rotateTurret() {
        playerTank.send(PointerCameraController.Disable)
        playerTank.send(ShotButtonCameraController.Disable)
        playerTank.send(LocalTurretControlEvent)
        playerTank.send(DisableWeaponMessage)
        playerTank.send(HideJoystick)
        playerTank.send(HideShotButton)
        // Keeps the chassis locked for the whole stage. The only unlock is in complete().
        lockChassisControl()

        val targetDirection = getTargetDirection()
        playerTank.getComponent<Turret>()
                .setControlState(TurretControlType.TARGET_ANGLE_LOCAL, targetDirection, 3)
        // The watcher gets the same target the turret was told to reach, so the button phase
        // begins only after the scripted turn has actually arrived.
        TurretDirectionWatcher(targetDirection) { completeRotationStage() }.start()
    }

    /**
     * Keeps the current side of the turret but pushes it out to at least MIN_ANGLE. For example,
     * 0.2 becomes 0.5235988, -0.1 becomes -0.5235988, and 1.0 stays 1.0. An exact 0 goes to the
     * positive side.
     */
    private fun getTargetDirection(): Float {
        val query: GetTurretDirection = directionQuery.send(playerTank)
        var direction = query.direction
        if (abs(direction) < MIN_ANGLE) {
            direction = if (direction < 0.0f) {
                -MIN_ANGLE
            } else {
                MIN_ANGLE
            }
        }
        return direction
    }

    private fun completeRotationStage() {
        // Ends the scripted turn before the player is given the centering control.
        playerTank.getComponent<Turret>().stopRotation()
        startButtonStage()
    }

    private fun startButtonStage() {
        entity.send(ShowCenteringButtonHint)
        playerTank.send(EnableTurretCentering)
        playerTank.send(ShowCenteringButton)
        // Targets 0, so the stage completes only once the player has brought the turret back to
        // centre.
        TurretDirectionWatcher(0.0f) { complete() }.start()
    }

    private fun complete() {
        TutorialStatisticsSender.onStepTurretReset()
        isTutorialStageComplete = true
        entity.send(HideCenteringButtonHint)
        playerTank.send(ShowShotButton)
        // Besides undoing the hiding and disabling done in rotateTurret, this also turns on
        // automatic turret centering.
        playerTank.send(EnableTurretAutoCentering)
        playerTank.send(PointerCameraController.Enable)
        playerTank.send(ShotButtonCameraController.Enable)
        playerTank.send(ShowJoystick)
        unlockChassisControl()
    }

    private inner class TurretDirectionWatcher(
            private val targetDirection: Float,
            private val onComplete: () -> Unit
    ) : TickFunction {
        /**
         * Running after physics means each check reads the direction produced by the current
         * tick's physics step.
         */
        override val tickGroup = TickGroup.AFTER_PHYSICS
        private val turret = playerTank.getComponent<Turret>()

        fun start() {
            world.addTickFunction(this)
        }

        override fun tick(time: Int, deltaMillis: Int) {
            // tolerance of half a degree in radians
            if (equal(turret.direction, targetDirection, 0.008726646f)) {
                // The watcher removes itself before calling back, so it fires only once, even if
                // the callback starts another watcher.
                world.removeTickFunction(this)
                onComplete()
            }
        }
    }
}
