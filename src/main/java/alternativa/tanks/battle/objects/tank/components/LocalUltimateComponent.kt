/*
 * Tracks the local tank's ultimate charge as a percentage, fills it on each physics tick, and
 * calls the activation callback when the ULTIMATE input is pressed at full charge. init must
 * supply the per-second rate and the callback; initComponent then wires up the entity messages,
 * the input binding and a battle-restart listener, and zeroes the charge. Ticking starts only on
 * AddToBattleMessage, and an UltimateActivatedMessage or a battle restart zeroes the charge. A
 * lock bit mask, set and cleared by possession, stun and override messages, only toggles the HUD's
 * enabled flag.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.SignalBinding
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.events.BattleRestartMessage
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.hud.supplymessage.SupplyMessageComponent
import alternativa.tanks.battle.objects.tank.hud.ultimate.UltimateHudComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.AllowOverrideUltimateMessage
import alternativa.tanks.battle.objects.tank.messages.ForbidOverrideUltimateMessage
import alternativa.tanks.battle.objects.tank.messages.UltimateChargedMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.models.inventory.SupplyType
import alternativa.tanks.models.ultimate.InventoryCanNotBeActivatedMessage
import alternativa.tanks.models.ultimate.UltimateActivatedMessage
import alternativa.tanks.utils.LockMask
import alternativa.utils.changeNotifier

class LocalUltimateComponent : EntityComponent(), TickFunction {
    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    private lateinit var hudComponent: UltimateHudComponent
    private lateinit var tankComponent: TankComponent
    private var chargeInPercent = 0f
    private lateinit var supplyUsedMessageComponent: SupplyMessageComponent
    private val locks = LockMask(LOCK_UNPOSSESSED, ::onLockChange)

    private var chargePercentPerMs = 0f
    private lateinit var activationCallback: (physicsTime: Int) -> Unit
    private var battleRestartBinding: SignalBinding? = null

    fun init(
        chargePercentPerSecond: Float,
        activationCallback: (physicsTime: Int) -> Unit
    ) {
        // The rate is stored per millisecond so that tick can multiply it by deltaMillis; for
        // example, 2 per second becomes 0.002 per ms.
        this.chargePercentPerMs = chargePercentPerSecond / 1000.0f
        this.activationCallback = activationCallback
    }

    override fun initComponent() {
        hudComponent = entity.getComponent<UltimateHudComponent>()
        tankComponent = entity.getComponent<TankComponent>()
        supplyUsedMessageComponent = entity.getComponent<SupplyMessageComponent>()
        entity.on<AddToBattleMessage> {
            ticksEnabled = true
        }
        entity.on<UltimateActivatedMessage>(::ultimateActivated)
        entity.on<UltimateChargedMessage> { setCharge(FULL_CHARGE) }
        entity.on<PossessedMessage> { locks.unlock(LOCK_UNPOSSESSED) }
        entity.on<UnpossessedMessage> { locks.lock(LOCK_UNPOSSESSED) }
        entity.on<EnableStunEffect> {
            locks.lock(LOCK_STUNNED)
        }
        entity.on<DisableStunEffect> {
            locks.unlock(LOCK_STUNNED)
        }
        entity.on<AllowOverrideUltimateMessage> {
            locks.unlock(LOCK_OVERRIDE)
        }
        entity.on<ForbidOverrideUltimateMessage> {
            locks.lock(LOCK_OVERRIDE)
        }
        entity.input.addActionBinding(GameAction.ULTIMATE, ::tryActivate)
        // The binding is kept so that destroyComponent can detach this listener from the game-mode
        // entity.
        battleRestartBinding = world.getGameModeEntity().on<BattleRestartMessage>(::onBattleRestart)
        setCharge(0.0f)
    }

    /**
     * Setting this adds the component to, or removes it from, the world's tick functions, so tick
     * runs only between AddToBattleMessage and destroyComponent.
     */
    private var ticksEnabled by changeNotifier(false) { value ->
        if (value) {
            world.addTickFunction(this)
        } else {
            world.removeTickFunction(this)
        }
    }

    private var _roundedCharge: Int = 0

    val roundedCharge: Int
        get() = _roundedCharge

    override fun destroyComponent() {
        battleRestartBinding?.detach()
        battleRestartBinding = null
        ticksEnabled = false
    }

    private fun onLockChange(isLocked: Boolean) {
        hudComponent.enabled = !isLocked
    }

    private fun isCharged(): Boolean = chargeInPercent >= FULL_CHARGE

    fun setCharge(charge: Float) {
        this.chargeInPercent = charge
        // toInt truncates toward zero, so 99.9 shows as 99 and only a charge of at least 100 reads
        // as 100.
        _roundedCharge = charge.toInt()
    }

    private fun onBattleRestart(m: BattleRestartMessage) {
        setCharge(0.0f)
    }

    private fun addCharge(chargeDelta: Float) {
        // Passive charging stops at FULL_CHARGE - 1: 98.99 plus a 0.032 step becomes 99.022 and is
        // clamped to 99, so ticking alone never makes isCharged true. Once the charge is full,
        // ticks leave it unchanged.
        if (!isCharged()) setCharge((chargeInPercent + chargeDelta).coerceAtMost(FULL_CHARGE - 1.0f))
    }

    private fun ultimateActivated(m: UltimateActivatedMessage) {
        setCharge(0.0f)
    }

    private fun tryActivate(e: GameActionEvent) {
        // Only presses count and releases are ignored. The charge is not cleared here; it is
        // cleared when UltimateActivatedMessage arrives.
        if (!e.isPressed) return
        // In any state other than ACTIVE, the press does nothing, not even the
        // can-not-be-activated message.
        if (tankComponent.state == ClientTankState.ACTIVE) {
            if (isCharged()) {
                supplyUsedMessageComponent.show(SupplyType.ULTIMATE)
                activationCallback(world.physicsTime)
            } else {
                entity.send(InventoryCanNotBeActivatedMessage())
            }
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        addCharge(chargePercentPerMs * deltaMillis)
    }

    fun setChargeRate(chargeRate: Float) {
        // This is the same per-millisecond conversion as init, done in Double and then narrowed to
        // Float.
        chargePercentPerMs = (chargeRate / 1000.0).toFloat()
    }

    companion object {
        /**
         * Each flag is its own bit in the LockMask, and each message pair sets or clears just its
         * own bit.
         */
        private const val LOCK_UNPOSSESSED = 0b1
        private const val LOCK_DISABLED = 0b10
        private const val LOCK_STUNNED = 0b100
        private const val LOCK_OVERRIDE = 0b1000

        const val FULL_CHARGE = 100.0f
    }
}
