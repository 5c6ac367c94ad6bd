/*
 * Tutorial stage that asks the player to drive the tank to a fixed map point. Starting it shows a
 * message and the chassis control hint, drops the target point onto the ground, shows a
 * point-of-interest indicator there and hides most of the tank's HUD and turret helpers. Each tick
 * hides the hint once the player presses a move or turn input. The trigger check completes the
 * stage when a body comes within the radius horizontally, which unregisters both callbacks and
 * removes the indicator and point tracking.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.CustomTurretControllerEnabled
import alternativa.tanks.battle.objects.tank.components.DisableTurretAutoCentering
import alternativa.tanks.battle.objects.tank.components.DisableTurretCentering
import alternativa.tanks.battle.objects.tank.hud.HideCenteringButton
import alternativa.tanks.battle.objects.tank.hud.HideHealthIndicator
import alternativa.tanks.battle.objects.tank.hud.HideShotButton
import alternativa.tanks.battle.objects.tank.hud.HideSuppliesHudMessage
import alternativa.tanks.battle.objects.tank.hud.HideWeaponStatusIndicator
import alternativa.tanks.battle.objects.tank.hud.ultimate.HideUltimateButton
import alternativa.tanks.battle.triggers.Trigger
import alternativa.tanks.battle.tutorial.BaseTutorialStage
import alternativa.tanks.battle.tutorial.HideChassisControlHint
import alternativa.tanks.battle.tutorial.HidePointOfInterestIndicator
import alternativa.tanks.battle.tutorial.ShowChassisControlHint
import alternativa.tanks.battle.tutorial.ShowPointOfInterestIndicator
import alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender
import alternativa.tanks.battle.tutorial.tankcomponents.StartPointTracking
import alternativa.tanks.battle.tutorial.tankcomponents.StopPointTracking
import alternativa.tanks.battle.weapons.components.DisableWeaponMessage
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.input.GameAxis
import projects.tanks.battlefield.R

class TankMovementStage : BaseTutorialStage(), TickFunction, Trigger {

    override var isTutorialStageComplete = false
        private set

    override val tickGroup = TickGroup.EFFECTS

    /**
     * Holds the ray start until initNavPoint overwrites it with the ground point, so its height
     * here only sets where the downward ray begins.
     */
    private val navPoint = Vector3(271f, 1521f, 400f)
    /**
     * Horizontal completion radius; the indicator is given half and a quarter of it, i.e. 200 and
     * 100.
     */
    private val navCilinderRadius = 400f
    private var isChassisControlHintVisible = false

    override fun startTutorialStage() {
        showTutorialMessage(R.string.tutorial_chassis_control)
        // Both registrations are undone together in complete().
        world.addTrigger(this)
        world.addTickFunction(this)
        showChassisControlHint()
        initNavPoint()
        setupPlayerTank()
    }

    private fun showChassisControlHint() {
        isChassisControlHintVisible = true
        entity.send(ShowChassisControlHint)
    }

    private fun hideChassisControlHint() {
        TutorialStatisticsSender.onStartMovingInMoveStep()
        isChassisControlHintVisible = false
        entity.send(HideChassisControlHint)
    }

    private fun initNavPoint() {
        val hit = RayHit()
        // Casts straight down up to 10000 units against static geometry only.
        world.collisionDetector.raycastStatic(navPoint, Vector3(0f, 0f, -1f), 10000f, 0b11111111, hit)
        hit.position.z += 10f // add offset to position to place it above ground
        // With a vertical ray the XY stays 271, 1521; a ground hit at z = 0 gives a navPoint z of
        // 10.
        navPoint.init(hit.position)
        // The lambda fills the vector the indicator supplies with the grounded hit position.
        entity.send(ShowPointOfInterestIndicator(navCilinderRadius * 0.5f, navCilinderRadius * 0.25f, 800f,
            { it.init(hit.position) }))
    }

    private fun setupPlayerTank() {
        playerTank.send(DisableTurretCentering)
        playerTank.send(DisableTurretAutoCentering)
        playerTank.send(HideCenteringButton)
        playerTank.send(CustomTurretControllerEnabled)
        playerTank.send(HideHealthIndicator)
        playerTank.send(HideWeaponStatusIndicator)
        playerTank.send(HideSuppliesHudMessage)
        playerTank.send(HideUltimateButton)
        playerTank.send(HideShotButton)
        playerTank.send(PointerCameraController.Disable)
        playerTank.send(DisableWeaponMessage)
        // Reads navPoint, so it must run after initNavPoint has grounded it, as startTutorialStage
        // orders.
        playerTank.send(StartPointTracking { it.init(navPoint) },)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (shouldHideChassisControlHint()) {
            hideChassisControlHint()
        }
    }

    private fun shouldHideChassisControlHint(): Boolean {
        // The flag makes the hint hiding and its statistics call happen only once.
        if (!isChassisControlHintVisible) return false
        val moveForwardAxisValue = world.input.getAxisValue(GameAxis.MOVE_FORWARD)
        val rotateAxisValue = world.input.getAxisValue(GameAxis.TURN_RIGHT)
        // Any non-zero value counts, so reversing or turning left (negative values) also hides the
        // hint.
        return moveForwardAxisValue != 0f || rotateAxisValue != 0f
    }

    override fun checkTrigger(body: Body) {
        if (hasReachedNavPoint(body)) {
            complete()
        }
    }

    private fun hasReachedNavPoint(body: Body): Boolean {
        // Height is ignored and the bound is strict: a body at (471, 1521) is 200 away and
        // completes, one exactly 400 away does not.
        return body.state.position.distanceXY(navPoint) < navCilinderRadius
    }

    private fun complete() {
        TutorialStatisticsSender.onStepMoveTankToPoint()
        isTutorialStageComplete = true
        world.removeTickFunction(this)
        world.removeTrigger(this)
        // Sent even if tick already hid the hint, so the hint is gone whether or not the player
        // moved before arriving.
        entity.send(HideChassisControlHint)
        entity.send(HidePointOfInterestIndicator)
        playerTank.send(StopPointTracking)
    }
}
