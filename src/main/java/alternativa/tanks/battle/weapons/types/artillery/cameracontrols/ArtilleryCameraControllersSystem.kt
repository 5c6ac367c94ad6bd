/*
 * Picks which camera controller of an artillery tank is active by running a state machine whose
 * states switch each controller's isActive flag on entry and off on exit. initComponent reads the
 * three controller components from the entity, builds a classic or hover machine depending on
 * whether a TrackedChassis is present, and subscribes to battle, possession, tank state and camera
 * messages. Battle, possession and tank state messages set or clear bits in a lock mask, and its
 * callback stops the machine on lock and starts it on unlock. Camera messages become private
 * events that reach the machine only while no lock bit is set.
 */
package alternativa.tanks.battle.weapons.types.artillery.cameracontrols

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.cameracontrol.FollowWeaponMountState
import alternativa.tanks.battle.objects.tank.cameracontrol.StateMachineEvent
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassis
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.camera.CameraFollowWeaponMountComponent
import alternativa.tanks.camera.FreeFollowCamera
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.utils.LockMask

/**
 * Switches the artillery camera between three modes:
 * 1. Weapon mount follow - [FollowWeaponMountState].
 * 2. Screen pointer - [ScreenPointerControlState]. Entered when the pointer camera gets unlocked.
 * 3. Free follow camera - [FreeFollowState]. Entered when the pointer camera gets locked again, left when the free camera completes.
 *
 * Tanks without tracked chassis (hover) use only the screen pointer mode, the other modes are excluded from their state machine.
 */
class ArtilleryCameraControllersSystem : EntityComponent() {
    private lateinit var cameraFollowWeaponMountComponent: CameraFollowWeaponMountComponent
    private lateinit var pointerCameraController: PointerCameraController
    private lateinit var freeFollowCamera: FreeFollowCamera
    /**
     * Begins with all three bits set (0b0111), so the machine stays stopped until battle entry,
     * possession and an active tank state have each cleared their own bit.
     */
    private val locks = LockMask(LOCK_NOT_IN_BATTLE or LOCK_NOT_POSSESSED or LOCK_INACTIVE, ::onLockChange)
    private var classicControl: Boolean = true
    private lateinit var fsm: StateMachine<StateMachineEvent>
    override fun initComponent() {
        // A tank without a TrackedChassis component gets the hover machine, so it never uses the
        // weapon-mount follow or free follow states.
        classicControl = entity.getComponentOrNull<TrackedChassis>() != null
        cameraFollowWeaponMountComponent = entity.getComponent()
        pointerCameraController = entity.getComponent()
        freeFollowCamera = entity.getComponent()

        entity.on<AddToBattleMessage> {
            locks.unlock(LOCK_NOT_IN_BATTLE)
        }

        entity.on<RemoveFromBattleMessage> {
            locks.lock(LOCK_NOT_IN_BATTLE)
        }

        entity.on<PossessedMessage> {
            locks.unlock(LOCK_NOT_POSSESSED)
        }

        entity.on<UnpossessedMessage> {
            locks.lock(LOCK_NOT_POSSESSED)
        }

        entity.on<ClientTankStateMessage> {
            // Only SEMI_ACTIVE and ACTIVE clear LOCK_INACTIVE; every other client tank state sets
            // it and stops the camera machine.
            val isActive = it.state == ClientTankState.SEMI_ACTIVE || it.state == ClientTankState.ACTIVE
            locks.change(LOCK_INACTIVE, !isActive)
        }

        entity.on<PointerCameraController.Unlocked> {
            handleEventSafely(ScreenPointerActivationEvent)
        }

        entity.on<PointerCameraController.Locked> {
            handleEventSafely(ScreenPointerDeactivationEvent)
        }

        entity.on<FreeFollowCamera.Complete> {
            handleEventSafely(FreeFollowModeDeactivationEvent)
        }

        // Built after the handlers are registered; handleEventSafely and onLockChange read fsm, so
        // they depend on initComponent having finished.
        fsm = if (classicControl) createClassicStateMachine() else createHoverTankStateMachine()
    }

    private fun createClassicStateMachine(): StateMachine<StateMachineEvent> {
        val builder = StateMachineBuilderImpl<StateMachineEvent>()
        val followWeaponMountState = builder.addState(FollowWeaponMountState(cameraFollowWeaponMountComponent))
        val screenPointerControlState = builder.addState(ScreenPointerControlState(pointerCameraController))
        val freeFollowState = builder.addState(FreeFollowState(freeFollowCamera))

        // Example cycle: follow weapon mount, pointer Unlocked to screen pointer, pointer Locked
        // to free follow, then Complete back to follow weapon mount.
        builder.from(followWeaponMountState) {
            on(screenPointerControlState, ScreenPointerActivationEvent::class)
        }

        builder.from(screenPointerControlState) {
            on(freeFollowState, ScreenPointerDeactivationEvent::class)
        }

        // An Unlocked message during free follow goes straight back to screen pointer control
        // without waiting for Complete.
        builder.from(freeFollowState) {
            on(followWeaponMountState, FreeFollowModeDeactivationEvent::class)
            on(screenPointerControlState, ScreenPointerActivationEvent::class)
        }

        return builder.build("")
    }

    private fun createHoverTankStateMachine(): StateMachine<StateMachineEvent> {
        val builder = StateMachineBuilderImpl<StateMachineEvent>()
        // Single state with no declared transitions, so the camera events passed on for hover
        // tanks are given no transition here.
        builder.addState(ScreenPointerControlState(pointerCameraController))
        return builder.build("")
    }

    private fun onLockChange(isLocked: Boolean) {
        if (isLocked) {
            // Stopping with StopEvent should let the current state run its exit and switch its
            // controller off before the machine halts.
            fsm.stop(StopEvent)
        } else {
            // Starts from index 0 with StartEvent whenever the last lock bit clears, so a camera
            // mode is chosen again rather than resumed.
            fsm.start(0, StartEvent)
        }
    }

    private fun handleEventSafely(e: StateMachineEvent) {
        // Camera messages that arrive while the machine is stopped are dropped, never queued.
        if (locks.isNotLocked) {
            fsm.handleEvent(e)
        }
    }

    private object StartEvent : StateMachineEvent

    private object StopEvent : StateMachineEvent

    private object ScreenPointerActivationEvent : StateMachineEvent

    private object ScreenPointerDeactivationEvent : StateMachineEvent

    private object FreeFollowModeDeactivationEvent : StateMachineEvent

    companion object {
        /**
         * Each constant is a separate bit, so the locks can be combined with or and set or cleared
         * on their own.
         */
        private const val LOCK_NOT_IN_BATTLE = 0b0001
        private const val LOCK_NOT_POSSESSED = 0b0010
        private const val LOCK_INACTIVE = 0b0100
    }
}
