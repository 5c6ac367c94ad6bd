/*
 * Tracks a tank's ultimate charge as a percentage and lets the ultimate action fire an activation
 * callback only when the charge is full. Once the tank is added to battle, each tick raises the
 * charge. Ticking caps it one below full, so full charge comes only from an
 * UltimateChargedMessage. Activation and battle restart reset the charge to zero. Call init before
 * the action is pressed, because the callback is lateinit, and call destroyComponent to detach the
 * restart listener and stop ticking.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.SignalBinding
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.events.BattleRestartMessage
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.hud.supplymessage.SupplyMessageComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.UltimateChargedMessage
import alternativa.tanks.display.usertitle.component.HideUltimateIndicatorMessage
import alternativa.tanks.display.usertitle.component.ShowUltimateIndicatorMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.models.inventory.SupplyType
import alternativa.tanks.models.ultimate.InventoryCanNotBeActivatedMessage
import alternativa.tanks.models.ultimate.UltimateActivatedMessage
import alternativa.utils.changeNotifier

class UltimateComponent : EntityComponent(), TickFunction {

    companion object {
        const val FULL_CHARGE = 100f
    }

    var roundedCharge: Int = 0
        private set

    private lateinit var activationCallback: () -> Unit

    private lateinit var tankComponent: TankComponent

    private lateinit var supplyUsedMessageComponent: SupplyMessageComponent

    private var battleRestartBinding: SignalBinding? = null

    /**
     * Charge increase velocity in percents/millis
     */
    private var chargePercentPerMs: Float = 0f

    private var chargeInPercent: Float = 0f

    /**
     * The block registers or unregisters this component with the world's tick functions according
     * to the new value.
     */
    private var ticksEnabled by changeNotifier(false) {
        if (it) {
            world.addTickFunction(this)
        } else {
            world.removeTickFunction(this)
        }
    }

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    fun init(chargePercentPerSecond: Float, activationCallback: () -> Unit) {
        // Converts the per-second rate to per-millisecond: 5 per second becomes 0.005 per ms, so a
        // 16 ms tick adds 0.08.
        this.chargePercentPerMs = chargePercentPerSecond / 1000
        this.activationCallback = activationCallback
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        supplyUsedMessageComponent = entity.getComponent(SupplyMessageComponent::class)

        entity.on(AddToBattleMessage::class, 0, false, {
            ticksEnabled = true
        })
        entity.on(UltimateActivatedMessage::class, 0, false, ::ultimateActivated)
        entity.on(UltimateChargedMessage::class, 0, false, {
            entity.send(ShowUltimateIndicatorMessage)
            setCharge(FULL_CHARGE)
        })
        entity.input.addActionBinding(GameAction.ULTIMATE) { tryActivate(it) }

        // The binding is kept so destroyComponent can detach it from the game mode entity, which
        // outlives this component.
        battleRestartBinding = world.getGameModeEntity().on(BattleRestartMessage::class, 0, false, ::onBattleRestart)

        // Initializing underlying chargeInPercent var.
        setCharge(0f)
    }

    override fun destroyComponent() {
        battleRestartBinding?.detach()
        battleRestartBinding = null
        ticksEnabled = false
    }

    /**
     * Full means at least 100, which ticking alone never reaches.
     */
    private val isCharged get() = chargeInPercent >= FULL_CHARGE

    fun setCharge(charge: Float) {
        chargeInPercent = charge
        // toInt truncates toward zero, so 99.9 is exposed as 99.
        roundedCharge = charge.toInt()
    }

    private fun onBattleRestart(m: BattleRestartMessage) = setCharge(0f)

    private fun addCharge(chargeDelta: Float) {
        if (!isCharged) {
            // The cap holds ticked charge at 99: from 98.95, adding 0.08 gives 99.03, coerced to
            // 99, and later ticks leave it there.
            setCharge((chargeInPercent + chargeDelta).coerceAtMost(FULL_CHARGE - 1))
        }
    }

    private fun ultimateActivated(m: UltimateActivatedMessage) {
        entity.send(HideUltimateIndicatorMessage)
        setCharge(0f)
    }

    private fun tryActivate(e: GameActionEvent) {
        // Releases are ignored, and so are presses while the tank is in any state other than
        // ACTIVE.
        if (e.isPressed && tankComponent.state == ClientTankState.ACTIVE) {
            if (isCharged) {
                // Charge is not cleared here; it is reset only when UltimateActivatedMessage
                // arrives.
                supplyUsedMessageComponent.show(SupplyType.ULTIMATE)
                activationCallback()
            } else {
                entity.send(InventoryCanNotBeActivatedMessage())
            }
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // The added charge is proportional to the elapsed milliseconds, so it does not depend on
        // frame rate.
        addCharge(chargePercentPerMs * deltaMillis)
    }

    fun setChargeRate(chargeRate: Float) {
        // Same per-millisecond conversion as init, done in double precision.
        chargePercentPerMs = (chargeRate / 1000.0).toFloat()
    }
}
