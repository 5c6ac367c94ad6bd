/*
 * Turns horizontal drags on the advanced shot button into yaw for the follow camera. handlePointer
 * stores each pointer position and the delta since the last event. On press it starts
 * LogicPointerActivator, which ticks before physics and lifts LOCK_LOGIC_POINTER once enough
 * movement has built up; on release it locks it again. The LockMask combines the not-in-battle,
 * pointer and disabled locks and reports changes as Locked and Unlocked messages. While isActive
 * is on, tick runs after physics: applyInput either keeps turning while the drag goes past
 * maxControlOffset, or converts the drag delta straight into yaw.
 */
package alternativa.tanks.camera

import alternativa.math.Vector3
import alternativa.math.mapValue
import alternativa.math.moveValueTowards
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.input.GamePointer
import alternativa.tanks.input.GamePointerEvent
import alternativa.tanks.services.hud.params.HudRectParams
import alternativa.tanks.utils.LockMask
import alternativa.utils.toggler
import tanks.client.android.ui.extension.dpToPx
import tanks.client.lobby.redux.settings.ControlsSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import kotlin.math.abs
import kotlin.math.sign

class ShotButtonCameraController : FollowCameraComponent(), TickFunction {

    private lateinit var shotButtonParams: HudRectParams

    override val tickGroup: TickGroup
        get() = TickGroup.AFTER_PHYSICS_1

    private lateinit var xCoordinateConverter: CoordinateToYawAngleConverter
    private val locks = LockMask(3, ::onLockChange)
    /**
     * Requires init to have set shotButtonParams. For example, a button 100 px wide gives a border
     * of 80 px on either side of the press point.
     */
    val maxControlOffset: Float
        get() = 0.8f * shotButtonParams.width
    private val cameraRotation = Vector3(0f, 0f, 0f)

    /** Pointer distance to travel back from the border before free control resumes. */
    private var postRotationDistance = 0f

    private var turnSpeed = 1f

    private var pointerX = 0f
    private var pointerDeltaX = 0f
    /**
     * X position where the current press began; controlOffset is measured from it.
     */
    private var pointerActivationX = 0f

    var controlOffset = 0f
        private set
    var rotationDirection = 0f
        private set
    /**
     * Switching isActive runs activate or deactivate, which add or remove this controller's
     * per-frame tick.
     */
    var isActive by toggler(false, ::activate, ::deactivate)

    fun init(controlsSettings: ControlsSettings, internalControlSettings: InternalControlSettings, shotButtonParams: HudRectParams) {
        xCoordinateConverter = CoordinateToYawAngleConverter(
                controlsSettings.cameraHorizontalSensitivity,
                internalControlSettings.camera.xSensitivity,
                internalControlSettings.camera.segments
        )
        this.shotButtonParams = shotButtonParams
        // Degrees to radians
        turnSpeed = controlsSettings.cameraTurnSpeed * 0.017453292f
    }

    override fun doInitComponent() {
        input.addPointerBinding(GamePointer.SHOT_BUTTON_ADVANCED, ::handlePointer)
        entity.on(AddToBattleMessage::class, -1, false) { locks.unlock(LOCK_NOT_IN_BATTLE) }
        entity.on(RemoveFromBattleMessage::class, 0, false) { locks.lock(LOCK_NOT_IN_BATTLE) }
        entity.on(PointerCameraController.Disable::class, 0, false) { locks.lock(LOCK_DISABLED) }
        entity.on(PointerCameraController.Enable::class, 0, false) { locks.unlock(LOCK_DISABLED) }
    }

    override fun destroyComponent() {
        locks.lock(LOCK_NOT_IN_BATTLE)
        world.removeTickFunction(logicPointerActivator)
    }

    private fun onLockChange(isLocked: Boolean) {
        entity.send(if (isLocked) Locked else Unlocked)
    }

    private fun activate() {
        rotationDirection = 0f
        // Seeds the controller's yaw from where the camera currently points, so activation does
        // not snap the view.
        controller.initYaw(world.camera.rotationZ)
        world.addTickFunction(this)
        entity.send(Activated)
    }

    private fun deactivate() {
        rotationDirection = 0f
        world.removeTickFunction(this)
        entity.send(Deactivated)
    }

    private val logicPointerActivator = LogicPointerActivator()

    /**
     * On a fresh press the delta is zeroed, so the jump from the previous press's position is not
     * applied as yaw. On release the offsets are cleared and the pointer lock is set again, so the
     * next drag must move before control unlocks.
     */
    private fun handlePointer(e: GamePointerEvent) {
        val prevX = pointerX
        pointerX = e.x
        if (e.isActive) {
            if (e.wasActive) {
                pointerDeltaX = e.x - prevX
            } else {
                pointerActivationX = e.x
                pointerDeltaX = 0f
                logicPointerActivator.start()
            }
        } else {
            pointerDeltaX = 0f
            controlOffset = 0f
            logicPointerActivator.stop()
            locks.lock(LOCK_LOGIC_POINTER)
        }
    }

    /**
     * Input is applied before the pivot and controller update, so this frame's yaw is used in the
     * same update; deltaMillis is converted to seconds first.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        val deltaSeconds = deltaMillis * 0.001f
        applyInput(deltaSeconds)
        updatePivotPositionInController()
        controller.update(deltaSeconds)
    }

    /**
     * The branches are checked in order: border rotation, then the stop at the border, then the
     * return walk, then free control. With a border of 80, the speed ramps from 0 at 80 px to
     * turnSpeed at 150.4 px (80 × 1.88).
     */
    private fun applyInput(deltaSeconds: Float) {
        val maxControlOffset = maxControlOffset
        controlOffset = pointerX - pointerActivationX
        if (abs(controlOffset) > maxControlOffset) {
            // Pointer is beyond the border: keep rotating
            rotationDirection = -sign(controlOffset)
            postRotationDistance = 0f
            val speed = turnSpeed * mapValue(abs(controlOffset), maxControlOffset, maxControlOffset * MAX_SPEED_OFFSET_MULTIPLIER, 0f, 1f)
            controller.addYaw(rotationDirection * speed * deltaSeconds)
        } else if (rotationDirection != 0f) {
            // Handle rotation stop at border
            postRotationDistance = maxControlOffset * sign(rotationDirection)
            rotationDirection = 0f
            controller.getCameraRotation(cameraRotation)
            controller.initYaw(cameraRotation.z)
        } else if (postRotationDistance != 0f) {
            // Handle return from border
            postRotationDistance = if (sign(pointerDeltaX) == sign(postRotationDistance)) {
                moveValueTowards(postRotationDistance, 0f, abs(pointerDeltaX))
            } else {
                0f
            }
        } else {
            // The sign is negated, so a positive drag delta lowers the yaw.
            controller.addYaw(-xCoordinateConverter.calcYaw(pointerDeltaX))
        }
    }

    /**
     * Adds pointerDeltaX on every tick until the sum passes 1 dp. It then unlocks pointer control
     * and removes itself; start and stop are guarded so the tick is never added twice.
     */
    private inner class LogicPointerActivator : TickFunction {
        private var isActive = false
        private var accumulatedDeltaX = 0f
        override val tickGroup: TickGroup
            get() = TickGroup.BEFORE_PHYSICS

        fun start() {
            if (!isActive) {
                isActive = true
                accumulatedDeltaX = 0f
                world.addTickFunction(this)
            }
        }

        fun stop() {
            if (isActive) {
                isActive = false
                world.removeTickFunction(this)
            }
        }

        override fun tick(time: Int, deltaMillis: Int) {
            accumulatedDeltaX += pointerDeltaX
            val sm = dpToPx(1f)
            if (abs(accumulatedDeltaX) > sm) {
                locks.unlock(LOCK_LOGIC_POINTER)
                stop()
            }
        }
    }

    object Unlocked : EntityMessage

    object Locked : EntityMessage

    object Activated : EntityMessage

    object Deactivated : EntityMessage

    object Enable : EntityMessage

    object Disable : EntityMessage

    companion object {
        /** Offset, in units of the max control offset, at which the turn speed reaches its maximum. */
        const val MAX_SPEED_OFFSET_MULTIPLIER = 1.88f
        /**
         * These are distinct bit values, so each lock can be set and cleared independently inside
         * the mask.
         */
        private const val LOCK_NOT_IN_BATTLE = 1
        private const val LOCK_LOGIC_POINTER = 2
        private const val LOCK_DISABLED = 4
    }
}
