/*
 * Picks which camera controller drives a tank's view by running a state machine whose states wrap
 * the follow-weapon-mount, screen-pointer, shot-button and free-follow cameras. Entities with a
 * TrackedChassis get a four-state machine; all others get a two-state one that toggles between
 * pointer and shot-button control. Three lock bits (in battle, possessed, alive) are kept in one
 * LockMask, and its callback stops or starts the machine as they change. Camera notifications
 * become transition events only while no lock bit is set.
 */
package alternativa.tanks.battle.objects.tank.cameracontrol.generic

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.cameracontrol.FollowWeaponMountState
import alternativa.tanks.battle.objects.tank.cameracontrol.FreeFollowState
import alternativa.tanks.battle.objects.tank.cameracontrol.ScreenPointerControlState
import alternativa.tanks.battle.objects.tank.cameracontrol.StateMachineEvent
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassis
import alternativa.tanks.battle.objects.tank.components.LocalTurretControlEvent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.camera.CameraFollowWeaponMountComponent
import alternativa.tanks.camera.FreeFollowCamera
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.camera.ShotButtonCameraController
import alternativa.tanks.camera.TurretFollowCameraComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilder
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.utils.LockMask

class GenericCameraControllersSystem : EntityComponent() {
    /**
     * The initial value 7 is the three lock bits combined (1 + 2 + 4), and onLockChange receives
     * the overall locked state whenever the mask reports a change.
     */
    private val locks = LockMask(7, ::onLockChange)
    /**
     * Chosen once in initComponent and never reassigned, so the machine layout is fixed for the
     * component's lifetime.
     */
    private var classicControl = true

    private lateinit var fsm: StateMachine<StateMachineEvent>
    private lateinit var cameraFollowWeaponMountComponent: CameraFollowWeaponMountComponent
    private lateinit var pointerCameraController: PointerCameraController
    private lateinit var turretFollowCameraComponent: TurretFollowCameraComponent
    private lateinit var shotButtonCameraController: ShotButtonCameraController
    private lateinit var freeFollowCamera: FreeFollowCamera

    override fun initComponent() {
        // A tracked chassis selects the classic machine; any other chassis selects the hover
        // machine.
        classicControl = entity.getComponentOrNull(TrackedChassis::class) != null
        cameraFollowWeaponMountComponent = entity.getComponent(CameraFollowWeaponMountComponent::class)
        pointerCameraController = entity.getComponent(PointerCameraController::class)
        turretFollowCameraComponent = entity.getComponent(TurretFollowCameraComponent::class)
        shotButtonCameraController = entity.getComponent(ShotButtonCameraController::class)
        freeFollowCamera = entity.getComponent(FreeFollowCamera::class)

        // Each pair of opposite messages clears and sets one bit, so the tank must be in battle,
        // possessed and alive before the machine runs.
        entity.on(AddToBattleMessage::class, 0, false) { locks.unlock(ADD_TO_BATTLE_LOCK) }
        entity.on(RemoveFromBattleMessage::class, 0, false) { locks.lock(ADD_TO_BATTLE_LOCK) }

        entity.on(PossessedMessage::class, 0, false) { locks.unlock(POSSESSION_LOCK) }
        entity.on(UnpossessedMessage::class, 0, false) { locks.lock(POSSESSION_LOCK) }

        entity.on(ClientTankStateMessage::class, 0, false) {
            // The bit is set for any state other than SEMI_ACTIVE or ACTIVE; for example, a state
            // of ACTIVE passes false and clears the bit.
            locks.change(ALIVENESS_LOCK, it.state != ClientTankState.SEMI_ACTIVE && it.state != ClientTankState.ACTIVE)
        }

        // Controller lock and unlock notifications are mapped to state machine events; they are
        // dropped while any lock bit is set.
        entity.on(PointerCameraController.Unlocked::class, 0, false) {
            handleEventSafely(ScreenPointerActivationEvent)
        }
        entity.on(PointerCameraController.Locked::class, 0, false) {
            handleEventSafely(ScreenPointerDeactivationEvent)
        }
        entity.on(ShotButtonCameraController.Unlocked::class, 0, false) {
            handleEventSafely(ShotButtonControlActivationEvent)
        }
        entity.on(ShotButtonCameraController.Locked::class, 0, false) {
            handleEventSafely(ShotButtonControlDeactivationEvent)
        }
        entity.on(FreeFollowCamera.Complete::class, 0, false) {
            handleEventSafely(FreeFollowModeDeactivationEvent)
        }

        entity.on(LocalTurretControlEvent::class, 0, false) {
            if (locks.isNotLocked) {
                // Restart the state machine from its initial state.
                fsm.stop(StopEvent)
                fsm.start(0, StartEvent)
            }
        }

        // Assigned last, after all handlers are registered; the handlers only read fsm when a
        // message later arrives.
        fsm = if (classicControl) createClassicStateMachine() else createHoverTankStateMachine()
    }

    /**
     * Starting in follow-weapon-mount, pointer or shot-button activation hands control to that
     * controller. Its deactivation passes through free-follow, and free-follow's Complete returns
     * to follow-weapon-mount.
     */
    private fun createClassicStateMachine(): StateMachine<StateMachineEvent> {
        val impl = StateMachineBuilderImpl<StateMachineEvent>()
        val builder: StateMachineBuilder<StateMachineEvent> = impl
        val followWeaponMount = builder.addState(
                FollowWeaponMountState(cameraFollowWeaponMountComponent, turretFollowCameraComponent)
        )
        val screenPointerControl = builder.addState(
                ScreenPointerControlState(pointerCameraController, turretFollowCameraComponent)
        )
        val freeFollow = builder.addState(
                FreeFollowState(freeFollowCamera, turretFollowCameraComponent)
        )
        val shotButtonControl = builder.addState(
                ShotButtonControlState(shotButtonCameraController, turretFollowCameraComponent)
        )

        builder.from(followWeaponMount) {
            on(screenPointerControl, ScreenPointerActivationEvent::class)
            on(shotButtonControl, ShotButtonControlActivationEvent::class)
        }

        builder.from(screenPointerControl) {
            on(freeFollow, ScreenPointerDeactivationEvent::class)
        }

        builder.from(shotButtonControl) {
            on(freeFollow, ShotButtonControlDeactivationEvent::class)
        }

        // A new activation during free-follow jumps straight to that controller. An example trace
        // is pointer unlock, then pointer lock, then shot-button unlock, which ends in shot-button
        // control without returning to follow-weapon-mount.
        builder.from(freeFollow) {
            on(followWeaponMount, FreeFollowModeDeactivationEvent::class)
            on(screenPointerControl, ScreenPointerActivationEvent::class)
            on(shotButtonControl, ShotButtonControlActivationEvent::class)
        }

        return impl.build("")
    }

    /**
     * Only shot-button events cause transitions here. Pointer and free-follow events are still
     * forwarded but have no transition defined from either state.
     */
    private fun createHoverTankStateMachine(): StateMachine<StateMachineEvent> {
        val impl = StateMachineBuilderImpl<StateMachineEvent>()
        val builder: StateMachineBuilder<StateMachineEvent> = impl
        val screenPointerControl = builder.addState(
                ScreenPointerControlState(pointerCameraController, turretFollowCameraComponent)
        )
        val shotButtonControl = builder.addState(
                ShotButtonControlState(shotButtonCameraController, turretFollowCameraComponent)
        )

        builder.from(screenPointerControl) {
            on(shotButtonControl, ShotButtonControlActivationEvent::class)
        }

        builder.from(shotButtonControl) {
            // Deactivating shot-button control returns directly to pointer control, with no
            // free-follow step between them.
            on(screenPointerControl, ShotButtonControlDeactivationEvent::class)
        }

        return impl.build("")
    }

    /**
     * The machine is stopped whenever any bit is set. It is started again from the beginning, not
     * resumed, once all bits are clear.
     */
    private fun onLockChange(isLocked: Boolean) {
        if (isLocked) {
            // Stop state machine on unavailability.
            fsm.stop(StopEvent)
        } else {
            // Start state machine on availability.
            fsm.start(0, StartEvent)
        }
    }

    /**
     * Events are suppressed while locked, so the machine never receives transition events while
     * stopped.
     */
    private fun handleEventSafely(e: StateMachineEvent) {
        if (locks.isNotLocked) {
            fsm.handleEvent(e)
        }
    }

    /**
     * The values are distinct powers of two, so each condition occupies its own bit in the mask.
     */
    companion object {
        private const val ADD_TO_BATTLE_LOCK = 1
        private const val POSSESSION_LOCK = 1 shl 1
        private const val ALIVENESS_LOCK = 1 shl 2
    }

    /**
     * Singleton objects; the machine matches transitions by their class.
     */
    internal object ScreenPointerActivationEvent : StateMachineEvent
    internal object ScreenPointerDeactivationEvent : StateMachineEvent
    internal object ShotButtonControlActivationEvent : StateMachineEvent
    internal object ShotButtonControlDeactivationEvent : StateMachineEvent
    internal object FreeFollowModeDeactivationEvent : StateMachineEvent

    /**
     * Private, used only to start and stop the machine, never as transition triggers.
     */
    private object StartEvent : StateMachineEvent
    private object StopEvent : StateMachineEvent
}
