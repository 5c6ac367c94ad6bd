/*
 * Chooses which camera controller drives a Shaft tank's view by running a small state machine
 * whose states hand the camera between weapon-mount follow, screen-pointer control, free follow
 * and aiming. Entity messages feed two paths: battle, possession and tank-state messages set bits
 * in a lock mask that stops or starts the machine, while pointer, Shaft-aiming and free-follow
 * messages become machine events. Events are only forwarded while no lock bit is set. Tanks with a
 * tracked chassis get a four-state machine and all others get a two-state one.
 */
package alternativa.tanks.battle.weapons.types.shaft.cameracontrols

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
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftCameraController
import alternativa.tanks.camera.CameraFollowWeaponMountComponent
import alternativa.tanks.camera.FreeFollowCamera
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.camera.TurretFollowCameraComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.fsm.FsmState
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilder
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.utils.LockMask

class ShaftCameraControllersSystem : EntityComponent() {

    /**
     * Set in initComponent from whether the entity has a TrackedChassis component, and used only
     * to pick which state machine to build.
     */
    private var classicControl = true

    /**
     * 7 is 1 + 2 + 4, the union of the three lock bits in the companion object. The callback
     * receives true when the mask becomes locked and false when it becomes unlocked, and
     * onLockChange turns that into a stop or start of the machine.
     */
    private val locks = LockMask(7) { onLockChange(it) }

    private lateinit var cameraFollowWeaponMountComponent: CameraFollowWeaponMountComponent
    private lateinit var freeFollowCamera: FreeFollowCamera
    private lateinit var fsm: StateMachine<StateMachineEvent>
    private lateinit var pointerCameraController: PointerCameraController
    private lateinit var turretFollowCameraComponent: TurretFollowCameraComponent

    override fun initComponent() {
        classicControl = entity.getComponentOrNull(TrackedChassis::class) != null
        cameraFollowWeaponMountComponent = entity.getComponent(CameraFollowWeaponMountComponent::class)
        pointerCameraController = entity.getComponent(PointerCameraController::class)
        turretFollowCameraComponent = entity.getComponent(TurretFollowCameraComponent::class)
        freeFollowCamera = entity.getComponent(FreeFollowCamera::class)

        // Every message handler below reads fsm, which is only assigned on the last line of this
        // method, so these handlers rely on no message arriving before initComponent returns.
        entity.on(AddToBattleMessage::class, 0, false) { locks.unlock(LOCK_NOT_IN_BATTLE) }
        entity.on(RemoveFromBattleMessage::class, 0, false) { locks.lock(LOCK_NOT_IN_BATTLE) }
        entity.on(PossessedMessage::class, 0, false) { locks.unlock(LOCK_NOT_POSSESSED) }
        entity.on(UnpossessedMessage::class, 0, false) { locks.lock(LOCK_NOT_POSSESSED) }
        entity.on(ClientTankStateMessage::class, 0, false) {
            // A tank counts as active only in SEMI_ACTIVE or ACTIVE. Any other state sets
            // LOCK_INACTIVE, which stops the machine, and moving back to one of these two clears
            // it.
            val active = it.state === ClientTankState.SEMI_ACTIVE || it.state === ClientTankState.ACTIVE
            locks.change(LOCK_INACTIVE, !active)
        }

        entity.on(PointerCameraController.Unlocked::class, 0, false) { handleEventSafely(ScreenPointerActivationEvent) }
        entity.on(PointerCameraController.Locked::class, 0, false) { handleEventSafely(ScreenPointerDeactivationEvent) }
        entity.on(ShaftCameraController.Activated::class, 0, false) { handleEventSafely(ShaftCameraControllerActivatedEvent) }
        entity.on(ShaftCameraController.Deactivated::class, 0, false) { handleEventSafely(ShaftCameraControllerDeactivatedEvent)}
        entity.on(FreeFollowCamera.Complete::class, 0, false) { handleEventSafely(FreeFollowModeDeactivationEvent)}
        // Restarts the machine with a stop followed by the same start call that onLockChange uses,
        // but only while fully unlocked, so a locked system is not started by turret input.
        entity.on(LocalTurretControlEvent::class, 0, false) {
            if (locks.isNotLocked) {
                fsm.stop(StopEvent)
                fsm.start(0, StartEvent)
            }
        }

        fsm = if (classicControl) createClassicStateMachine() else createHoverTankStateMachine()
    }

    private fun createClassicStateMachine(): StateMachine<StateMachineEvent> {
        val impl = StateMachineBuilderImpl<StateMachineEvent>()
        val builder: StateMachineBuilder<StateMachineEvent> = impl
        val followWeaponMountState =
                builder.addState(FollowWeaponMountState(cameraFollowWeaponMountComponent, turretFollowCameraComponent))
        val screenPointerControlState =
                builder.addState(ScreenPointerControlState(pointerCameraController, turretFollowCameraComponent))
        val freeFollowState =
                builder.addState(FreeFollowState(freeFollowCamera, turretFollowCameraComponent))
        val aimingControlState = builder.addState(AimingControlState())

        // Follow state to pointer state when the pointer unlocks. When the pointer locks again,
        // the pointer state goes to free follow, and free follow returns to weapon-mount follow
        // once FreeFollowCamera reports Complete. Shaft activation leads from any of these three
        // states into aiming.
        builder.from(followWeaponMountState) {
            on(screenPointerControlState, ScreenPointerActivationEvent::class)
            on(aimingControlState, ShaftCameraControllerActivatedEvent::class)
        }
        builder.from(screenPointerControlState) {
            on(freeFollowState, ScreenPointerDeactivationEvent::class)
            on(aimingControlState, ShaftCameraControllerActivatedEvent::class)
        }
        // Aiming has a single exit: Shaft deactivation returns the camera to weapon-mount follow,
        // not to the pointer or free-follow state it came from.
        builder.from(aimingControlState) {
            on(followWeaponMountState, ShaftCameraControllerDeactivatedEvent::class)
        }
        builder.from(freeFollowState) {
            on(followWeaponMountState, FreeFollowModeDeactivationEvent::class)
            on(screenPointerControlState, ScreenPointerActivationEvent::class)
            on(aimingControlState, ShaftCameraControllerActivatedEvent::class)
        }
        return impl.build("")
    }

    private fun createHoverTankStateMachine(): StateMachine<StateMachineEvent> {
        val impl = StateMachineBuilderImpl<StateMachineEvent>()
        val builder: StateMachineBuilder<StateMachineEvent> = impl
        val screenPointerControlState =
            builder.addState(ScreenPointerControlState(pointerCameraController, turretFollowCameraComponent))
        val aimingControlState = builder.addState(AimingControlState())

        // The non-tracked variant has no follow or free-follow states, so the pointer state is
        // both the place aiming returns to and the only other state.
        builder.from(screenPointerControlState) {
            on(aimingControlState, ShaftCameraControllerActivatedEvent::class)
        }
        builder.from(aimingControlState) {
            on(screenPointerControlState, ShaftCameraControllerDeactivatedEvent::class)
        }
        return impl.build("")
    }

    /**
     * Locking stops the machine with StopEvent and unlocking starts it again with StartEvent, so
     * each full unlock restarts it.
     */
    private fun onLockChange(lock: Boolean) {
        if (lock) {
            fsm.stop(StopEvent)
        } else {
            fsm.start(0, StartEvent)
        }
    }

    /**
     * Events that arrive while any lock bit is set are dropped, not queued, so a pointer or aiming
     * change made while locked is not replayed on unlock.
     */
    private fun handleEventSafely(e: StateMachineEvent) {
        if (locks.isNotLocked) {
            fsm.handleEvent(e)
        }
    }

    /**
     * Passed only to stop and start, never to handleEvent, so no transition is keyed on them.
     */
    private object StartEvent : StateMachineEvent
    private object StopEvent : StateMachineEvent

    internal object ScreenPointerActivationEvent : StateMachineEvent
    internal object ScreenPointerDeactivationEvent : StateMachineEvent

    internal object ShaftCameraControllerActivatedEvent : StateMachineEvent
    internal object ShaftCameraControllerDeactivatedEvent : StateMachineEvent

    internal object FreeFollowModeDeactivationEvent : StateMachineEvent

    companion object {
        /**
         * Separate bits so that all three conditions can be held at once. The machine runs only
         * when none of them is set.
         */
        private const val LOCK_NOT_IN_BATTLE = 1
        private const val LOCK_NOT_POSSESSED = 2
        private const val LOCK_INACTIVE = 4
    }

    /**
     * Holds no camera component of its own, and entering it does nothing here.
     */
    private class AimingControlState : FsmState<StateMachineEvent>() {
        override fun enter(e: StateMachineEvent) {
        }
    }

}
