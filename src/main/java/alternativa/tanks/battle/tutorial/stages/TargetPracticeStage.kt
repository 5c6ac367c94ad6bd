/*
 * Runs a tutorial stage in which the player first turns the turret toward a bot and then shoots
 * it. initComponent looks up the shared components, subscribes to TargetLocked and starts building
 * the bot in a coroutine. startTutorialStage shows the camera hint, keeps the weapon trigger off,
 * spawns the bot if it already exists, starts point tracking and adds a tick watcher that hides
 * the camera hint after the turret turns. On TargetLocked, shooting controls appear, and the first
 * shot press hides the shooting hint. The bot config calls complete, which stops tracking, clears
 * the indicators and marks the stage finished.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.CustomTurretControllerDisabled
import alternativa.tanks.battle.objects.tank.components.GetTurretDirection
import alternativa.tanks.battle.objects.tank.hud.HideJoystick
import alternativa.tanks.battle.objects.tank.hud.ShowHealthIndicator
import alternativa.tanks.battle.objects.tank.hud.ShowJoystick
import alternativa.tanks.battle.objects.tank.hud.ShowShotButton
import alternativa.tanks.battle.objects.tank.hud.ShowWeaponStatusIndicator
import alternativa.tanks.battle.tanksfactory.WeaponType
import alternativa.tanks.battle.tutorial.BaseTutorialStage
import alternativa.tanks.battle.tutorial.CoroutineScopeComponent
import alternativa.tanks.battle.tutorial.HideCameraControlHint
import alternativa.tanks.battle.tutorial.HidePointOfInterestIndicator
import alternativa.tanks.battle.tutorial.HideShootingHint
import alternativa.tanks.battle.tutorial.ShowCameraControlHint
import alternativa.tanks.battle.tutorial.ShowPointOfInterestIndicator
import alternativa.tanks.battle.tutorial.ShowShootingHint
import alternativa.tanks.battle.tutorial.SpawnTank
import alternativa.tanks.battle.tutorial.TutorialTanksFactory
import alternativa.tanks.battle.tutorial.bot.CommonBotConfig
import alternativa.tanks.battle.tutorial.bot.TargetPracticeBotConfig
import alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender
import alternativa.tanks.battle.tutorial.tankcomponents.StartPointTracking
import alternativa.tanks.battle.tutorial.tankcomponents.StopPointTracking
import alternativa.tanks.battle.tutorial.tankcomponents.TargetLocked
import alternativa.tanks.battle.weapons.DisableWeaponTrigger
import alternativa.tanks.battle.weapons.EnableWeaponTrigger
import alternativa.tanks.battle.weapons.components.EnableWeaponMessage
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.models.plus
import kotlin.math.abs
import kotlinx.coroutines.launch
import projects.tanks.battlefield.R

class TargetPracticeStage : BaseTutorialStage() {

    /**
     * Null until the coroutine started in initComponent finishes, and set back to null by
     * complete, which also turns projectBotPositionOnGround into a no-op.
     */
    private var bot: BattleEntity? = null

    private lateinit var coroutineScope: CoroutineScopeComponent
    /**
     * Backs isTutorialStageComplete and is set only by complete.
     */
    private var tutorialStageComplete = false
    private lateinit var tanksFactory: TutorialTanksFactory
    /**
     * One reused query object: each send to the bot overwrites its position, which is read right
     * after sending.
     */
    internal val positionQuery = GetPosition()
    private val turretDirectionQuery = GetTurretDirection()

    override val isTutorialStageComplete: Boolean
        get() = tutorialStageComplete

    /**
     * Spawn point and rotation passed to SpawnTank for the bot.
     */
    private val targetPosition = Vector3(-1663f, 1734f, 382f)
    private val targetRotation = (-1.52f)

    override fun initComponent() {
        coroutineScope = entity.getComponent(CoroutineScopeComponent::class)
        tanksFactory = entity.getComponent(TutorialTanksFactory::class)
        entity.on(TargetLocked::class) {
            startShootingStage()
        }
        // Bot creation suspends, so initComponent returns before the bot exists.
        coroutineScope.launch {
            bot = createTargetPracticeBot()
        }
    }

    private fun startShootingStage() {
        TutorialStatisticsSender.onStepRotateTurret()
        showTutorialMessage(R.string.tutorial_shooting)
        entity.send(HideCameraControlHint)
        entity.send(ShowShootingHint)

        playerTank.apply {
            send(ShowJoystick)
            send(ShowShotButton)
            // Reverses the DisableWeaponTrigger sent in startTutorialStage, so firing becomes
            // possible only after the target is locked.
            send(EnableWeaponTrigger)
            send(ShowHealthIndicator)
            send(ShowWeaponStatusIndicator)
            send(CustomTurretControllerDisabled)
        }

        // The shot binding is added only here, after the lock, so earlier presses do not reach
        // onShot.
        input.addActionBinding(GameAction.SHOT, ::onShot)
    }

    private fun onShot(e: GameActionEvent) {
        // Only the press reacts, not the release, and removing the binding keeps the hint from
        // being hidden again on later shots.
        if (e.isPressed) {
            entity.send(HideShootingHint)
            input.removeActionBinding(GameAction.SHOT, ::onShot)
        }
    }

    override fun startTutorialStage() {
        showTutorialMessage(R.string.tutorial_camera_control)
        showPointOfInterestIndicator()

        entity.send(ShowCameraControlHint)
        playerTank.apply {
            send(HideJoystick)
            send(PointerCameraController.Enable)
            send(EnableWeaponMessage)
            send(DisableWeaponTrigger)
        }

        // The bot is spawned and tracked only if its creation has already finished by this call.
        bot?.let {
            entity.send(SpawnTank(it, targetPosition, targetRotation))

            // The tracker calls this each time it needs the target, and the bot's current position
            // is copied into the vector it supplies.
            val f1: (Vector3) -> Unit = { p -> p.init(positionQuery.send(it).position) }
            val message = StartPointTracking(f1)
            playerTank.send(message)
        }

        // The watcher removes itself once the turn threshold is passed.
        world.addTickFunction(TurretDirectionWatcher())
    }

    private fun showPointOfInterestIndicator() {
        // projectBotPositionOnGround is given as the position source, so the indicator follows the
        // ground point below the bot.
        entity.send(ShowPointOfInterestIndicator(
                100f,
                300f,
                1200f,
                ::projectBotPositionOnGround,
                -1f / 3f,
                0f,
                -0.1f
        ))
    }

    private fun projectBotPositionOnGround(result: Vector3) {
        bot?.let {
            it.send(positionQuery)
            // Casts a ray straight down from the bot, up to 1000 units, against static geometry,
            // and the result is then copied from the shared rayHit.
            world.raycastStatic(
                    positionQuery.position,
                    Vector3.DOWN,
                    1000f,
                    16,
                    rayHit
            )
            result.init(rayHit.position)
        }
    }

    internal suspend fun createTargetPracticeBot(): BattleEntity {
        val set = TutorialTanksFactory.TankSet(
                "Tracked/Hornet/Hornet_0/Hornet_0",
                "Smoky/Smoky_0/Smoky_0",
                WeaponType.Smoky,
                "COMMON/Red"
        )
        // Passing ::complete lets the bot config decide when the stage ends.
        val config = CommonBotConfig + TargetPracticeBotConfig(::complete)
        return tanksFactory.createTrackedTank(
                false,
                set,
                config)
    }

    /**
     * Each step undoes something set up in startTutorialStage, and clearing bot stops ground
     * projection for the indicator.
     */
    private fun complete() {
        TutorialStatisticsSender.onStepTargetComplete()
        playerTank.send(StopPointTracking)
        entity.send(HideCameraControlHint)
        entity.send(HidePointOfInterestIndicator)
        bot = null
        tutorialStageComplete = true
    }

    private inner class TurretDirectionWatcher : TickFunction {

        /**
         * Checked before physics on every tick.
         */
        override val tickGroup: TickGroup = TickGroup.BEFORE_PHYSICS

        override fun tick(time: Int, deltaMillis: Int) {
            val direction = turretDirectionQuery.send(playerTank).direction
            // 15 degrees
            if (abs(direction) > 0.2617994f) {
                // abs makes both sides count: a direction of 0.3 or -0.3 exceeds 0.2618 and ends
                // the watcher, while 0.2 does not.
                world.removeTickFunction(this)
                entity.send(HideCameraControlHint)
            }
        }
    }

    companion object {
        /**
         * Shared by every instance of the stage and overwritten by each raycast.
         */
        private val rayHit = RayHit()
    }
}
