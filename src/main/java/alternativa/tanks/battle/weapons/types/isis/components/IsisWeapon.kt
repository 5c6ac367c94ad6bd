/*
 * Manages a beam weapon's energy and targeting for one tank entity through a state machine whose
 * current logic runs on every fixed tick. Energy is not updated each tick. It is derived from a
 * stored value, the physics time it was stored, and a signed change speed, so every speed change
 * first saves the current energy. init must run before the battle and config handlers fire,
 * because they read isisCC and stateMachine. findTarget aims toward the last hit point on the
 * current target. updateTarget and clearCurrentTarget send the matching target messages to the
 * entity.
 */
package alternativa.tanks.battle.weapons.types.isis.components

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.localToGlobal
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.WeaponTarget
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.AddEnergyMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.stream.components.ResumeToShootingMessage
import alternativa.tanks.battle.weapons.types.isis.IsisStateLogic
import alternativa.tanks.battle.weapons.types.isis.events.ActivationEvent
import alternativa.tanks.battle.weapons.types.isis.events.NoEnergyEvent
import alternativa.tanks.battle.weapons.types.isis.events.StartEvent
import alternativa.tanks.battle.weapons.types.isis.events.StartFromIdleStateEvent
import alternativa.tanks.battle.weapons.types.isis.events.StopEvent
import alternativa.tanks.battle.weapons.types.isis.events.TargetLockedEvent
import alternativa.tanks.battle.weapons.types.isis.events.TargetLostEvent
import alternativa.tanks.battle.weapons.types.isis.messages.IdleFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.NewTargetMessage
import alternativa.tanks.battle.weapons.types.isis.messages.UpdateTargetMessage
import alternativa.tanks.battle.weapons.types.isis.states.ActivationState
import alternativa.tanks.battle.weapons.types.isis.states.IdleState
import alternativa.tanks.battle.weapons.types.isis.states.NoEnergyState
import alternativa.tanks.battle.weapons.types.isis.states.OffState
import alternativa.tanks.battle.weapons.types.isis.states.TargetLockedState
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.isis.IsisConfigChangedMessage
import alternativa.tanks.models.weapons.targeting.TargetingResult
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisCC
import kotlin.math.sqrt

class IsisWeapon : EntityComponent(), TickFunction, IsisContext, WeaponStatus {
	private lateinit var isisCC: IsisCC

	// hit point in the current target's local space
	private val localHitPoint = Vector3(0.0f, 0.0f, 0.0f)
	/**
	 * Reused buffer that holds the unit vector from the muzzle to the target's hit point; the
	 * targeting system is handed this same instance, not a copy.
	 */
	private val preferredDirection = Vector3(0.0f, 0.0f, 0.0f)
	/**
	 * Signed units per second. Negative values drain energy, and the value stays in force until
	 * setEnergyChangeSpeed replaces it.
	 */
	private var energyChangeSpeed: Float = 0.0f
	/**
	 * Physics time in milliseconds at which lastStoredEnergy was saved; energy extrapolates from
	 * this moment.
	 */
	private var lastEnergyStoreTime: Int = 0
	private var lastStoredEnergy: Float = 0.0f

	override val currentTime: Int
		get() = world.physicsTime

	private lateinit var stateMachine: StateMachine<Any>
	private lateinit var trigger: WeaponTrigger
	private lateinit var gunParamsCalculator: GunParamsCalculator
	private lateinit var targetingSystem: IsisTargetingSystem
	private lateinit var tankComponent: TankComponent
	/**
	 * weaponStatus fraction frozen when a stun starts; on stun end it is turned back into stored
	 * energy.
	 */
	private var stunStatus: Float = 0.0f
	private var stunned: Boolean = false

	override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

	override var currentTarget: BattleEntity? by WeaponTarget()
	/**
	 * No-op logic used until setStateLogic installs one, so tick and addEnergy never need a null
	 * check.
	 */
	private var stateLogic: IsisStateLogic = EmptyStateLogic

	/**
	 * Each read sends an IsShotAllowedMessage, so other components can veto firing even while the
	 * trigger is held.
	 */
	override val isTriggerPulled: Boolean
		get() = trigger.isPulled && isShotAllowed()

	fun init(isisCC: IsisCC) {
		this.isisCC = isisCC
		stateMachine = createStateMachine(isisCC)
	}

	/**
	 * Transitions: Off goes to Activation, which goes to Idle or TargetLocked. Idle and
	 * TargetLocked can fall to NoEnergy or Off. NoEnergy leaves only on StopEvent.
	 */
	private fun createStateMachine(isisCC: IsisCC): StateMachine<Any> {
		val builder = StateMachineBuilderImpl<Any>()
		with(builder) {
			val offState = addState(OffState(this@IsisWeapon, isisCC.chargeRate))
			val activationState = addState(ActivationState(this@IsisWeapon))
			val idleState = addState(IdleState(this@IsisWeapon))
			val targetLockedState = addState(TargetLockedState(this@IsisWeapon, isisCC.checkPeriodMsec))
			val noEnergyState = addState(NoEnergyState(this@IsisWeapon, isisCC.chargeRate))

			from(offState) {
				on(activationState, ActivationEvent::class)
			}
			from(activationState) {
				on(idleState, StartFromIdleStateEvent::class)
				on(targetLockedState, TargetLockedEvent::class)
			}
			from(idleState) {
				on(targetLockedState, TargetLockedEvent::class)
				on(noEnergyState, NoEnergyEvent::class)
				on(offState, StopEvent::class)
			}
			from(targetLockedState) {
				on(idleState, TargetLostEvent::class)
				on(noEnergyState, NoEnergyEvent::class)
				on(offState, StopEvent::class)
			}
			from(noEnergyState) {
				on(offState, StopEvent::class)
			}
		}

		return builder.build("")
	}

	override fun initComponent() {
		tankComponent = entity.getComponent(TankComponent::class)
		gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
		trigger = entity.getComponent(WeaponTrigger::class)
		targetingSystem = entity.getComponent(IsisTargetingSystem::class)

		entity.on(AddToBattleMessage::class, 0, false) { addToBattle(it) }
		entity.on(RemoveFromBattleMessage::class, 0, false) { removeFromBattle(it) }
		entity.on(AddEnergyMessage::class, 0, false) { addEnergy(it) }
		// A buff adds a full capacity of energy; the energy getter clamps any excess back to
		// capacity.
		entity.on(WeaponBuffedMessage::class, 0, false) {
			addEnergy(AddEnergyMessage(isisCC.capacity.toInt()))
			tryToResumeShooting()
		}
		entity.on(IsisConfigChangedMessage::class, 0, false) { reconfigure(it) }
		// While stunned, weaponStatus reports this frozen value instead of the live energy.
		entity.on(EnableStunEffect::class, 0, false) {
			stunStatus = weaponStatus
			stunned = true
		}
		// Restarts energy from the frozen fraction at the current time while keeping the current
		// speed, e.g. capacity 1000 and stunStatus 0.4 store 400.
		entity.on(DisableStunEffect::class, 0, false) {
			lastStoredEnergy = isisCC.capacity * stunStatus
			lastEnergyStoreTime = world.physicsTime
			stunned = false
		}
		entity.on(ResumeToShootingMessage::class, 0, false) { tryToResumeShooting() }
	}

	private fun tryToResumeShooting() {
		// Acts only when the weapon sits in NoEnergyState with the trigger effectively pulled. It
		// drops that logic and sends StopEvent, the only exit NoEnergy has.
		if (isTriggerPulled && stateLogic is NoEnergyState) {
			clearStateLogic()
			stateMachine.handleEvent(StopEvent)
		}
	}

	private fun addToBattle(m: AddToBattleMessage) {
		world.addTickFunction(this)
		reset()
	}

	private fun removeFromBattle(m: RemoveFromBattleMessage) {
		currentTarget = null
		world.removeTickFunction(this)
	}

	/**
	 * The timestamp is reset to 0 while energy is full, so the getter's clamp absorbs whatever
	 * physics time has already passed.
	 */
	private fun reset() {
		lastEnergyStoreTime = 0
		lastStoredEnergy = isisCC.capacity
		energyChangeSpeed = isisCC.chargeRate
		currentTarget = null
		stateMachine.start(0, StartEvent::class)
	}

	override fun updateTarget(target: BattleEntity, localHitPoint: Vector3) {
		// The compare runs before the assignment, so NewTargetMessage, which carries the
		// heal-or-damage mode, is sent only when the target changes.
		if (currentTarget != target) {
			entity.send(NewTargetMessage(target, getActiveState(target), localHitPoint))
		} else {
			entity.send(UpdateTargetMessage(target, localHitPoint))
		}
		currentTarget = target
		this.localHitPoint.init(localHitPoint)
	}

	override fun clearCurrentTarget(isTargetLost: Boolean) {
		// IdleFireMessage is sent only if a target was actually held and the caller says it was
		// lost.
		if (currentTarget != null) {
			currentTarget = null
			if (isTargetLost) {
				entity.send(IdleFireMessage)
			}
		}
	}

	private fun isShotAllowed(): Boolean {
		val message = IsShotAllowedMessage[world.physicsTime]
		entity.send(message)
		return message.allowed
	}

	override fun tick(time: Int, deltaMillis: Int) {
		stateLogic.update()
	}

	private fun addEnergy(m: AddEnergyMessage) {
		// Adds to the stored value without moving the timestamp, so the change simply shifts the
		// extrapolated curve. Values above capacity are clamped only when read.
		lastStoredEnergy += m.energyDelta
		stateLogic.reconfigure()
		val st = stateLogic
		if (st is TargetLockedState) {
			// While locked on, the state recomputes its tick count from this delta and the current
			// speed, negated.
			st.updateTicksCount(m.energyDelta.toFloat(), -energyChangeSpeed, isisCC.capacity)
		}
	}

	override fun setEnergyChangeSpeed(value: Float) {
		// The order matters: energy must be read with the old speed before the speed is replaced,
		// otherwise elapsed time would be charged at the new rate.
		lastStoredEnergy = energy
		lastEnergyStoreTime = world.physicsTime
		energyChangeSpeed = value
	}

	override val energy: Float
		get() {
			// Example: 500 stored, speed -100, 2500 ms elapsed gives 500 - 250 = 250, kept within
			// 0..capacity.
			val deltaTimeSec = (world.physicsTime - lastEnergyStoreTime) / 1000.0f
			return (lastStoredEnergy + energyChangeSpeed * deltaTimeSec)
					.coerceIn(0f, isisCC.capacity)
		}

	override fun findTarget(): RayHit? {
		val barrelParams = gunParamsCalculator.getBarrelParams(0)
		setupPreferredDirection(barrelParams)
		// The current target is exposed to the targeting system only for this call and is reset to
		// null right after. targetingResult is a shared buffer.
		targetingSystem.currentTarget = currentTarget
		targetingSystem.target(barrelParams, targetingResult)
		targetingSystem.currentTarget = null
		val hit = targetingResult.targetHits.firstOrNull()
		// A first hit on a tank whose health is 0 counts as no hit.
		if (hit != null && (hit.shape.body.tank as BattleEntity).getComponent(HealthComponent::class).health == 0F) {
			return null
		} else {
			return hit
		}
	}

	private fun reconfigure(m: IsisConfigChangedMessage) {
		// Writes straight into the shared isisCC. The rates are stored positive and negated by the
		// discharge getters.
		isisCC.dischargeDamageRate = m.dischargeDamageSpeed
		isisCC.dischargeHealingRate = m.dischargeHealingSpeed
		isisCC.dischargeIdleRate = m.dischargeIdleSpeed
		targetingSystem.setUpRadius(m.radius)
	}

	private fun setupPreferredDirection(gunParams: GlobalGunParams) {
		val currentTarget = currentTarget
		if (currentTarget != null) {
			val body = currentTarget.getComponent(TankBodyComponent::class).tankBody.body
			// Turns the saved local hit point into world space using the target body's current
			// pose, so aim follows the spot as the target moves.
			body.localToGlobal(localHitPoint, globalHitPoint)
			val muzzlePosition = gunParams.muzzlePosition
			preferredDirection.x = globalHitPoint.x - muzzlePosition.x
			preferredDirection.y = globalHitPoint.y - muzzlePosition.y
			preferredDirection.z = globalHitPoint.z - muzzlePosition.z
			val d2 = preferredDirection.x * preferredDirection.x + preferredDirection.y * preferredDirection.y + preferredDirection.z * preferredDirection.z
			// A zero vector means the hit point coincides with the muzzle; y and z are already 0,
			// so the fallback direction is (1, 0, 0).
			if (d2 == 0.0f) {
				preferredDirection.x = 1.0f
			} else {
				val k = 1.0f / sqrt(d2)
				preferredDirection.x *= k
				preferredDirection.y *= k
				preferredDirection.z *= k
			}
			targetingSystem.preferredDirection = preferredDirection
		} else {
			targetingSystem.preferredDirection = null
		}
	}

	override fun getActiveState(target: BattleEntity): IsisActiveState {
		val team = target.getComponent(TankComponent::class).team
		// Same team means heal, anyone else means damage.
		return if (team.isSameTeam(tankComponent.team)) IsisActiveState.HEAL else IsisActiveState.DAMAGE
	}

	override fun sendEntityMessage(message: EntityMessage) {
		entity.send(message)
	}

	override fun setStateLogic(stateLogic: IsisStateLogic) {
		this.stateLogic = stateLogic
	}

	override fun clearStateLogic() {
		this.stateLogic = EmptyStateLogic
	}

	/**
	 * Fraction from 0 to 1 of capacity, or the frozen value while stunned.
	 */
	override val weaponStatus: Float get() = if (stunned) stunStatus else energy / isisCC.capacity

	/**
	 * Negated so states can pass these directly to setEnergyChangeSpeed as drain speeds.
	 */
	override val dischargeDamageSpeed: Float get() = -isisCC.dischargeDamageRate

	override val dischargeHealingSpeed: Float get() = -isisCC.dischargeHealingRate

	override val dischargeIdleSpeed: Float get() = -isisCC.dischargeIdleRate

	private object EmptyStateLogic : IsisStateLogic {
		override fun reconfigure() = Unit

		override fun update() = Unit
	}

	/**
	 * These buffers are shared by every IsisWeapon instance; their contents are valid only within
	 * a single call.
	 */
	companion object {
		private val targetingResult = TargetingResult()
		private val globalHitPoint = Vector3(0.0f, 0.0f, 0.0f)
	}

}
