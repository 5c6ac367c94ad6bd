/*
 * Drives the locally controlled Terminator weapon through a state machine and, on each fixed
 * physics step, updates whatever aiming logic is currently set. init builds the TerminatorFsm and
 * must run before initComponent. initComponent resolves sibling components, builds a rocket
 * targeting system, and subscribes to enable, disable, removal, reload-time and stun messages.
 * Enabling registers the tick and starts the machine in its idle state. Locking and guided rocket
 * launches report their outcome only as entity messages such as CreateGuidedRocketMessage or
 * DummyShotMessage.
 */
package alternativa.tanks.battle.weapons.types.terminator.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.GetPlayerId
import alternativa.tanks.battle.objects.queries.GetTeam
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.EmptyAimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorCloseRocketLaunchersMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorSecondaryShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.entity.send
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.rocketlauncher.weapon.salvo.RocketLauncherPriorityCalculator
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemImpl
import alternativa.tanks.models.weapons.targeting.direction.sector.SectorDirectionCalculator
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator
import alternativa.tanks.models.weapons.targeting.processor.SingleTargetDirectionProcessor
import alternativa.tanks.models.weapons.targeting.processor.TargetingDirectionProcessor
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorCC
import tanks.client.battle.objects.weapon.types.terminator.fsm.TerminatorFsm
import tanks.client.battle.objects.weapon.types.terminator.fsm.events.SecondaryShotEvent
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.LockingState
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.TargetSearchState

/**
 * Scratch vector shared by every call of isBarrelInsideStaticGeometry. It is overwritten on each
 * call, so its value means something only inside that function.
 */
private val vector = Vector3(0.0f, 0.0f, 0.0f)

/**
 * Checks for static geometry along the vector from the tank body's position to the barrel origin.
 * For a body at (10, 0, 5) and a barrel origin at (10, 2, 6), the vector tested is (0, 2, 1).
 * Returns false when the body has no scene or the scene has no collision detector.
 */
fun isBarrelInsideStaticGeometry(tankBody: Body, gunParams: GlobalGunParams): Boolean {
    val position = tankBody.state.position
    val barrelOrigin = gunParams.barrelOrigin
    vector.x = barrelOrigin.x - position.x
    vector.y = barrelOrigin.y - position.y
    vector.z = barrelOrigin.z - position.z
    return tankBody.scene?.collisionDetector?.hasStaticHit(position, vector, 1.0f, 16) ?: false
}

class TerminatorLocalWeapon : EntityComponent(), TickFunction, TerminatorWeapon, WeaponStatus {

    /**
     * Shared by all instances. lockTarget writes the lock point and the targeting result here, and
     * shotGuidedRocket reuses targetingResult to obtain the rocket direction.
     */
    companion object {
        private val localLockPoint = Vector3()
        private val targetingResult = TargetingResult()
    }

    private lateinit var gameMode: GameMode
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var targetingSystem: TargetingSystem
    private lateinit var tankBody: Body
    private lateinit var tankComponent: TankComponent
    private lateinit var trigger: WeaponTrigger
    private lateinit var fsm: StateMachine<StrikerEvent>
    /**
     * Starts from init and is replaced on WeaponReloadTimeChanged. The Int handed to
     * TerminatorFsm.create in init is a separate value, so later updates here do not change it.
     */
    var primaryReloadTimeMs: Int = 0
    /**
     * The logic that tick updates. EmptyAimingWeaponLogic stands for "none", and clearStateLogic
     * restores it.
     */
    private var stateLogic: AimingWeaponLogic = EmptyAimingWeaponLogic
    private var stunned: Boolean = false
    private var stunStatus: Float = 0f
    /**
     * Post-increment means the first rocket of this instance gets shell id 0, the next gets 1, and
     * so on.
     */
    private var lastShellId: Int = 0
    /**
     * Kept as a field so lockTarget can set a preferred target on the same calculator the
     * targeting system ranks with.
     */
    private lateinit var priorityCalculator: RocketLauncherPriorityCalculator
    private lateinit var initParams: TerminatorCC
    private lateinit var autoAiming: VerticalAutoAiming

    private val getTeam = GetTeam()
    private val playerIdQuery = GetPlayerId()
    private val isShotAllowedMessage = IsShotAllowedMessage()

    /**
     * createTargetingSystem reads initParams and autoAiming, and the message handlers use fsm.
     * Calling initComponent before this would therefore hit uninitialised lateinit properties.
     */
    fun init(initParams: TerminatorCC, primaryReloadTimeMs: Int, autoAiming: VerticalAutoAiming) {
        this.initParams = initParams
        this.primaryReloadTimeMs = primaryReloadTimeMs
        this.autoAiming = autoAiming
        fsm = TerminatorFsm.create(this, primaryReloadTimeMs, initParams)
        fsm.traceTransitions = true
    }

    override fun initComponent() {
        // Assigned before createTargetingSystem runs, because that method reads the game mode's
        // target evaluator and tank list.
        gameMode = world.getBaseGameMode()
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        // This object is separate from the TargetingSystem that TerminatorLocalShootingModule
        // fetches from the entity.
        targetingSystem = createTargetingSystem()
        tankBody = entity.getComponent(TankPhysicsComponent::class).tankBody.body
        tankComponent = entity.getComponent(TankComponent::class)
        trigger = entity.getComponent(WeaponTrigger::class)

        entity.on(RemoveFromBattleMessage::class, 0, false) { onRemoveFromBattle() }
        entity.on(WeaponEnabledMessage::class, 0, false) { onWeaponEnable() }
        entity.on(WeaponDisabledMessage::class, 0, false) { onWeaponDisable() }
        entity.on(WeaponReloadTimeChanged::class, 0, false) { message -> primaryReloadTimeMs = message.actualReloadTimeMs }

        // While locking, the stored status is forced to 1, so a weaponStatus of 0.4 during
        // LockingState becomes 1; in any other state 0.4 is kept. The flag is set before Stunned
        // reaches the machine, so isStunned already reads true while that event is handled.
        entity.on(EnableStunEffect::class, 0, false) {
            stunStatus = if (stateLogic is LockingState) 1f else weaponStatus
            weaponStatus = stunStatus
            stunned = true
            fsm.handleEvent(StrikerEvent.Stunned)
        }

        // The flag is cleared before StunExpired is handled, mirroring the enable handler.
        entity.on(DisableStunEffect::class, 0, false) {
            stunned = false
            fsm.handleEvent(StrikerEvent.StunExpired)
        }
    }

    override val tickGroup: TickGroup
        get() = TickGroup.FIXED_TIME_STEP

    /**
     * The setter clamps to the range 0..1: 1.3 is stored as 1 and -0.2 as 0.
     */
    override var weaponStatus: Float = 1f
        set(value) {
            field = value.coerceIn(0f, 1f)
        }

    /**
     * Read from TerminatorSwitchBarrelModule on every access instead of being cached.
     */
    override val currentPrimaryBarrel: Int
        get() = entity.getComponent(TerminatorSwitchBarrelModule::class).currentPrimaryBarrel

    override val isStunned get() = stunned
    /**
     * The second check asks the other components on the entity through IsShotAllowedMessage.
     */
    override val canShoot get() = isReloadComplete() && isShotAllowed()
    override val isTriggerPulled get() = trigger.isPulled
    override val time: Int get() = world.physicsTime
    override val weaponEntity: BattleEntity get() = entity

    /**
     * Lock timing comes from the secondary parameters: the salvo aiming time to complete a lock
     * and its grace period for regaining one.
     */
    override val targetLockDurationMs: Int get() = initParams.secondaryCC.salvoAimingTime
    override val maxLockRegainTimeMs: Int get() = initParams.secondaryCC.salvoAimingGracePeriod

    override fun setStateLogic(logic: AimingWeaponLogic) {
        stateLogic = logic
    }

    override fun clearStateLogic() {
        stateLogic = EmptyAimingWeaponLogic
    }

    override fun sendEntityMessage(message: EntityMessage) {
        entity.send(message)
    }

    private fun isReloadComplete() = true

    /**
     * Stops ticking and stops the state machine with WeaponStop, so aiming logic no longer runs
     * for a removed tank.
     */
    private fun onRemoveFromBattle() {
        world.removeTickFunction(this)
        fsm.stop(StrikerEvent.WeaponStop)
    }

    /**
     * The tick is registered before the machine starts in idleState, so whatever logic it sets is
     * updated from the next fixed step onward.
     */
    private fun onWeaponEnable() {
        world.addTickFunction(this)
        fsm.start(TerminatorFsm.idleState, StrikerEvent.Activation)
    }

    /**
     * StopAimingMessage goes out only while target search or locking logic is set. The tick is
     * removed in every case, while stateLogic and the machine are left as they are.
     */
    private fun onWeaponDisable() {
        if (stateLogic is TargetSearchState || stateLogic is LockingState) {
            entity.send(StopAimingMessage)
        }
        world.removeTickFunction(this)
    }

    /**
     * One reused message is stamped with the physics time and sent through the entity. Its allowed
     * flag, as the handlers leave it, is the answer.
     */
    private fun isShotAllowed(): Boolean {
        isShotAllowedMessage.init(world.physicsTime)
        entity.send(isShotAllowedMessage)
        return isShotAllowedMessage.allowed
    }

    /**
     * The correction and the SecondaryShotEvent are sent before any targeting, and
     * TerminatorSecondaryShotMessage is sent afterwards whatever the outcome. A missing target, or
     * a barrel blocked by static geometry, produces a DummyShotMessage instead of a rocket.
     */
    override fun shotGuidedRocket(targetId: Long, localLockPoint: Vector3) {
        val secondaryBarrelId = entity.getComponent(TerminatorSwitchBarrelModule::class).currentSecondaryBarrel
        entity.send(FullStateCorrectionMessage)
        entity.send(SecondaryShotEvent(secondaryBarrelId))
        val barrelParams = gunParamsCalculator.getBarrelParams(secondaryBarrelId.toByte())
        val target = gameMode.tanksOnField.getTank(targetId)
        if (target != null) {
            if (isBarrelInsideStaticGeometry(tankBody, barrelParams)) {
                entity.send(DummyShotMessage.get(secondaryBarrelId.toByte()))
            } else {
                // Only the direction of this result is used; the rocket also receives the
                // looked-up target and the lock point passed in.
                targetingSystem.target(barrelParams, targetingResult)
                entity.send(CreateGuidedRocketMessage(lastShellId++, secondaryBarrelId.toByte(), targetingResult.direction, target, localLockPoint))
            }
        } else {
            entity.send(DummyShotMessage.get(secondaryBarrelId.toByte()))
        }
        entity.send(TerminatorSecondaryShotMessage(secondaryBarrelId))
    }

    override fun closeRocketLauncher() {
        entity.send(TerminatorCloseRocketLaunchersMessage)
    }

    /**
     * Searches a sector of shotRange, limited horizontally by autoAiming.maxAngle and vertically
     * from minus elevationAngleDown to elevationAngleUp; with 0.2 and 0.3 the span is -0.2 to 0.3.
     * Candidates are ranked by the rocket launcher priority calculator and reduced to a single
     * target.
     */
    private fun createTargetingSystem(): TargetingSystem {
        val attackRange = initParams.secondaryCC.shotRange
        val horizontalSectorAngle = autoAiming.maxAngle
        val targetEvaluator = gameMode.commonTargetEvaluator
        priorityCalculator = RocketLauncherPriorityCalculator(attackRange, horizontalSectorAngle, targetEvaluator)
        val priorityDirectionCalculator = TargetingDirectionPriorityCalculator(priorityCalculator)
        val directionCalculator = SectorDirectionCalculator(entity, -autoAiming.elevationAngleDown, autoAiming.elevationAngleUp, attackRange, gameMode.tanksOnField, priorityDirectionCalculator)
        val directionProcessor: TargetingDirectionProcessor = SingleTargetDirectionProcessor(entity, attackRange, world.collisionDetector, true)
        return TargetingSystemImpl(directionCalculator, directionProcessor, priorityDirectionCalculator)
    }

    /**
     * Returns the tank only while it is on the field and ACTIVE. Otherwise it returns null, which
     * leaves targeting without a preference.
     */
    private fun getPreferredTarget(targetId: Long?): BattleEntity? {
        if (targetId == null) {
            return null
        }
        val tank = gameMode.tanksOnField.getTank(targetId)
        if (tank != null) {
            if (!isActiveTank(tank)) {
                return null
            }
            return tank
        }
        return null
    }

    /**
     * Aiming logic advances only while this entity's own tank is ACTIVE.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        if (tankComponent.state === ClientTankState.ACTIVE) {
            stateLogic.update()
        }
    }

    /**
     * Aims from the laser parameters with the current target preferred, then clears that
     * preference so later targeting through the same calculator is not biased. A lock succeeds
     * only on an active enemy tank, and only on the already locked player if there is one: with
     * currentTargetId 5, a hit on player 7 returns false, while with null any active enemy
     * qualifies. On success the hit is also converted into the target body's local frame.
     */
    override fun lockTarget(lockResult: LockResult, currentTargetId: Long?): Boolean {
        val barrelParams = gunParamsCalculator.getLaserParams()
        priorityCalculator.preferredTarget = getPreferredTarget(currentTargetId)
        targetingSystem.target(barrelParams, targetingResult)
        priorityCalculator.preferredTarget = null
        if (targetingResult.hasTargetHit()) {
            val directionHit = targetingResult.singleHit
            val target = directionHit.shape.body.tank as BattleEntity
            val targetPlayerId = playerIdQuery.send(target).playerId
            if ((currentTargetId != null && currentTargetId != targetPlayerId) || !isActiveTank(target) || getTeam.send(entity).team.isSameTeam(getTeam.send(target).team)) {
                return false
            }
            directionHit.shape.body.globalToLocal(directionHit.position, localLockPoint)
            lockResult.update(targetPlayerId, directionHit.position, localLockPoint)
            return true
        }
        return false
    }

    /**
     * True only for a tank that is on the field and ACTIVE.
     */
    override fun isValidTarget(targetId: Long): Boolean {
        val tank = gameMode.tanksOnField.getTank(targetId)
        if (tank != null) {
            return isActiveTank(tank)
        } else {
            return false
        }
    }

    private fun isActiveTank(tank: BattleEntity): Boolean {
        return tank.getComponent(TankComponent::class).state === ClientTankState.ACTIVE
    }
}
