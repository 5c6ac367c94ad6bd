/*
 * Turns drags from two pointer bindings into yaw and path-position changes for a follow camera,
 * and reports through entity messages whether the camera is locked. Each binding feeds its own
 * PointerState, and handlePointerEvent watches their combined activity so LogicPointerActivator
 * can reset on press and re-lock on release. The activator ticks before physics and lifts
 * LOCK_LOGIC_POINTER once a drag passes 1 dp; the controller ticks after physics and, only while
 * isActive, applies the summed deltas. Three lock bits share one LockMask whose callback sends
 * Locked or Unlocked.
 */
package alternativa.tanks.camera

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.scene3d.CameraParams
import alternativa.tanks.battle.scene3d.ViewTarget
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.input.GamePointer
import alternativa.tanks.input.GamePointerEvent
import alternativa.tanks.utils.LockMask
import alternativa.utils.toggler
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import tanks.client.android.ui.extension.dpToPx
import tanks.client.lobby.redux.settings.ControlsSettings
import kotlin.math.abs

class PointerCameraController : FollowCameraComponent(), ViewTarget, TickFunction {

    object Unlocked : EntityMessage
    object Locked : EntityMessage

    object Activated : EntityMessage
    object Deactivated : EntityMessage

    object Disable : EntityMessage
    object Enable : EntityMessage

    private lateinit var internalControlSettings: InternalControlSettings

    private var turret: Turret? = null
    private lateinit var xCoordinateConverter: CoordinateToYawAngleConverter

    override val tickGroup
        get() = TickGroup.AFTER_PHYSICS_2

    private val pointerState0 = PointerState()
    private val pointerState1 = PointerState()

    private var verticalAxisScale: Float = 1f

    /**
     * toggler is given activate and deactivate as its handlers; tick ignores input while this is
     * false.
     */
    var isActive: Boolean by toggler(false, this::activate, this::deactivate)

    /**
     * Must run before the first tick, because applyInput reads the lateinit settings and
     * converter. Inversion negates the current scale, so a second call with mouseYInverse set
     * brings it back to 1.
     */
    fun init(controlsSettings: ControlsSettings, internalControlSettings: InternalControlSettings) {
        this.internalControlSettings = internalControlSettings

        if (controlsSettings.mouseYInverse) verticalAxisScale = -verticalAxisScale

        // Built from the user's horizontal sensitivity plus the internal camera settings;
        // applyInput feeds it the summed horizontal deltas.
        xCoordinateConverter = CoordinateToYawAngleConverter(
                controlsSettings.cameraHorizontalSensitivity,
                internalControlSettings.camera.xSensitivity,
                internalControlSettings.camera.segments
        )
    }

    override fun doInitComponent() {
        turret = entity.getComponentOrNull(Turret::class)
        input.addPointerBinding(GamePointer.CAMERA, this::handleCameraPointerEvent)
        input.addPointerBinding(GamePointer.SHOT_BUTTON_SIMPLE, this::handleShotButtonPointerEvent)
        // Entering battle registers both tick functions and clears the not-in-battle bit; leaving
        // sets the bit before unregistering them.
        entity.on(AddToBattleMessage::class, 0, false) {
            world.addTickFunction(logicPointerActivator)
            world.addTickFunction(this)
            locks.unlock(LOCK_NOT_IN_BATTLE)
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            locks.lock(LOCK_NOT_IN_BATTLE)
            world.removeTickFunction(logicPointerActivator)
            world.removeTickFunction(this)
        }
        // Disable and Enable touch only LOCK_DISABLED, so the other two bits keep their state.
        entity.on(Disable::class, 0, false) {
            locks.lock(LOCK_DISABLED)
        }
        entity.on(Enable::class, 0, false) {
            locks.unlock(LOCK_DISABLED)
        }
    }

    private fun handleCameraPointerEvent(e: GamePointerEvent) {
        handlePointerEvent(pointerState0, e)
    }

    private fun handleShotButtonPointerEvent(e: GamePointerEvent) {
        handlePointerEvent(pointerState1, e)
    }

    private fun isPointerActive() = pointerState0.isActive || pointerState1.isActive

    /**
     * Activity is compared across both pointers before and after the update, so the activator
     * hears only real transitions: pressing a second pointer while one is held, or releasing one
     * of two, changes nothing.
     */
    private fun handlePointerEvent(pointerState: PointerState, e: GamePointerEvent) {
        val pointerActive = isPointerActive()
        pointerState.update(e)
        val pointerActive1 = isPointerActive()
        if (pointerActive != pointerActive1) {
            if (pointerActive1) {
                logicPointerActivator.handlePointerActivation()
            } else {
                logicPointerActivator.handlePointerDeactivation()
            }
        }
    }

    private fun activate() {
        // Yaw starts from the current camera rotation so that taking over the view does not snap
        // the camera; cameraRotation is a scratch vector shared through the companion.
        controller.getCameraRotation(cameraRotation)
        controller.initYaw(cameraRotation.z)
        world.cameraManager.setViewTarget(this)
        entity.send(Activated)
    }

    private fun deactivate() {
        entity.send(Deactivated)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (isActive) {
            applyInput()
            updatePivotPositionInController()
            // The controller takes seconds, so a deltaMillis of 16 becomes 0.016.
            controller.update(deltaMillis * 0.001f)
        }
    }

    private fun applyInput() {
        if (isPointerActive()) {
            val deltaX = pointerState0.deltaX + pointerState1.deltaX
            val deltaY = pointerState0.deltaY + pointerState1.deltaY
            controller.addYaw(-xCoordinateConverter.calcYaw(deltaX))

            // Only clearly vertical drags move the camera along its path
            if (abs(deltaY) > abs(deltaX * 3f)) {
                // With deltaX 2 and deltaY 7 the test passes (7 > 6); with deltaY 5 it fails and
                // only yaw changes.
                val pathPosition = controller.pathPosition
                controller.pathPosition = pathPosition + verticalAxisScale * deltaY * internalControlSettings.camera.ySensitivity
            }
        }
    }

    override fun getCameraParams(params: CameraParams) {
        controller.getCameraPosition(params.position)
        controller.getCameraRotation(params.rotation)
    }

    private class PointerState {
        var deltaX = 0f

        var deltaY = 0f

        var isActive = false

        private var lastX = 0f
        private var lastY = 0f

        /**
         * Deltas are measured from this pointer's previous event; when activity flips they are
         * zeroed, so a press does not register a jump from wherever the last release happened.
         */
        fun update(e: GamePointerEvent) {
            deltaX = e.x - lastX
            deltaY = e.y - lastY
            lastX = e.x
            lastY = e.y
            if (isActive != e.isActive) {
                isActive = e.isActive
                deltaX = 0f
                deltaY = 0f
            }
        }
    }

    private inner class LogicPointerActivator : TickFunction {

        override val tickGroup: TickGroup
            get() = TickGroup.BEFORE_PHYSICS

        private var isLogicPointerActive = false

        private var accumulatedDeltaX = 0f
        private var accumulatedDeltaY = 0f

        /**
         * Clearing the sums means each press must cover the 1 dp threshold on its own.
         */
        fun handlePointerActivation() {
            accumulatedDeltaX = 0f
            accumulatedDeltaY = 0f
        }

        /**
         * The lock is set again only if this press had lifted it.
         */
        fun handlePointerDeactivation() {
            if (isLogicPointerActive) {
                isLogicPointerActive = false
                locks.lock(LOCK_LOGIC_POINTER)
            }
        }

        // The pointer becomes logically active once it has moved more than 1 dp
        override fun tick(time: Int, deltaMillis: Int) {
            // Deltas are summed each tick until the threshold is crossed; if dpToPx(1f) is 3 and X
            // deltas are 1, 1 and 2, the third tick reaches 4 and unlocks.
            if (!isLogicPointerActive && isPointerActive()) {
                accumulatedDeltaX += pointerState0.deltaX + pointerState1.deltaX
                accumulatedDeltaY += pointerState0.deltaY + pointerState1.deltaY
                val threshold = dpToPx(1f)
                if (abs(accumulatedDeltaX) > threshold || abs(accumulatedDeltaY) > threshold) {
                    isLogicPointerActive = true
                    locks.unlock(LOCK_LOGIC_POINTER)
                }
            }
        }
    }

    private val logicPointerActivator = LogicPointerActivator()

    /**
     * The callback sends Locked when given true and Unlocked when given false.
     */
    private val locks = LockMask(3) {
        entity.send(if (it) Locked else Unlocked)
    }

    private companion object {
        /**
         * Distinct powers of two, so each condition has its own bit in the mask.
         */
        private const val LOCK_NOT_IN_BATTLE = 1
        private const val LOCK_LOGIC_POINTER = 2
        private const val LOCK_DISABLED = 4

        private val cameraRotation = Vector3()
    }

}
