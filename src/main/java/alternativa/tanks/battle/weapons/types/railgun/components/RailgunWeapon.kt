package alternativa.tanks.battle.weapons.types.railgun.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.ImmediateReloadMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShootMessage
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunChargeMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.railgun.ReconfigureChargeTimeMessage
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.physics.TankBody
import alternativa.utils.timer

/**
 * Gestiona los estados del arma (reposo, carga y recarga), la recarga inmediata,
 * los cambios de parámetros, los buffs y el aturdimiento.
 */

class RailgunWeapon : EntityComponent(), TickFunction, WeaponStatus {
    private lateinit var trigger: WeaponTrigger
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var tankBody: TankBody
    private lateinit var reloadTime: DiscreteShotCharacteristics
    private var chargeTimeMs = 0
    private var stateSwitchTime = 0


    // Seguimiento de valores variables de acuerdo con el estado de la recarga.
    private var stunned = false
    private var state = RailgunState.IDLE
    private var transitionChargingTime = 0
    private var stunStatus = 0f

    fun init(chargeTimeMs: Int, reloadTimeMs: DiscreteShotCharacteristics) {
        this.chargeTimeMs = chargeTimeMs
        this.reloadTime = reloadTimeMs
    }


    override val tickGroup = TickGroup.FIXED_TIME_STEP

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent()
        tankBody = entity.getComponent<TankBodyComponent>().tankBody
        trigger = entity.getComponent()
        entity.on<AddToBattleMessage>(::addToBattle)
        entity.on<RemoveFromBattleMessage>(::removeFromBattle)
        entity.on<ImmediateReloadMessage> { immediateReload() }
        // Mensajes de modificación de parámetros de arma
        entity.on<ReconfigureChargeTimeMessage> {
            // Si ya se está cargando, la carga en curso conserva el tiempo de carga anterior.
            if (state == RailgunState.CHARGE) {
                // The charge already under way keeps the duration that set stateSwitchTime. This
                // lets weaponStatus divide by the same time, and the new value applies from the
                // next charge.
                transitionChargingTime = chargeTimeMs
            }
            chargeTimeMs = it.chargeTimeMs
        }
        entity.on<WeaponReloadTimeChanged> {
            // Vuelva a calcular el tiempo de cambio de estado cuando cambie el tiempo de recarga:
            // durante la carga solo se aplica si el tiempo de recarga disminuye.
            val reloadDelta = it.actualReloadTimeMs - it.previousReloadTimeMs
            // For example, reload going from 3000 to 2500 ms gives a delta of -500, so the switch
            // comes 500 ms earlier. During charge, an equal or longer reload time leaves
            // stateSwitchTime alone.
            if (!(state == RailgunState.CHARGE && it.previousReloadTimeMs <= it.actualReloadTimeMs)) {
                stateSwitchTime += reloadDelta
            }
        }
        // Al perder el buff fuera de la carga, el arma queda lista.
        entity.on<WeaponBuffedMessage> {
            if (state != RailgunState.CHARGE && !it.buffed) {
                // In RELOAD this makes the remaining time zero. The next unstunned tick then moves
                // to IDLE.
                stateSwitchTime = timer
                stunStatus = 1f
            }
        }
        // Application Stuned effect.
        entity.on<EnableStunEffect> {
            if (state == RailgunState.CHARGE) {
                stunStatus = 1f
                // Stun during charge cancels the charge with no shot fired, leaving the weapon
                // shown as full.
                setIdleState()
            }else{
                // Otherwise the current status is frozen and shown for the whole stun.
                stunStatus = weaponStatus
            }
            stunned = true
        }
        entity.on<DisableStunEffect> {
            if (state == RailgunState.RELOAD && stunStatus < 1) {
                // A reload left unfinished by the stun is pushed back by the stun length. For
                // example, a 2000 ms stun delays the end of reload by 2000 ms.
                stateSwitchTime += it.stunDurationMs
            }
            stunned = false
        }
    }

    override val weaponStatus: Float
        get() {
            when (state) {
                RailgunState.IDLE -> return 1.0f
                RailgunState.RELOAD -> {
                    if (stunned) {
                        return stunStatus
                    }
                    // Fraction of reload completed. For example, with a 2000 ms reload and 500 ms
                    // left, this is 1 - 500/2000 = 0.75.
                    return 1 - (stateSwitchTime - timer).toFloat() / reloadTime.reloadTimeMs
                }
                RailgunState.CHARGE -> {
                    var chargeTime = transitionChargingTime
                    // Zero means no earlier charge time was kept, so the current one applies.
                    if (chargeTime <= 0) {
                        chargeTime = chargeTimeMs
                    }
                    // A zero charge time is reported as 1 instead of dividing by zero. Otherwise
                    // this is the remaining fraction, falling toward 0. For example, 250 ms left
                    // of 1000 gives 0.25.
                    return if (chargeTime == 0) {
                        1.0f
                    } else {
                        (stateSwitchTime - timer).toFloat() / chargeTime
                    }
                }
            }
        }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addTickFunction(this)
        // Each time the weapon enters battle it starts idle with no pending switch time.
        setIdleState()
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Procesa el estado actual del arma.
        val isTriggerPulled = trigger.isPulled
        when (state) {
            RailgunState.IDLE -> checkTrigger(time, isTriggerPulled)
            RailgunState.CHARGE -> charge(time)
            RailgunState.RELOAD -> recharge(time)
        }
    }

    private fun checkTrigger(time: Int, isTriggerPulled: Boolean) {
        // Do not perform checks if it was not pulled.
        if (!isTriggerPulled ||
            // Don't shoot if the shot is not allowed.
            !isShotAllowed(time) ||
            // Не стрелять при оглушении.
            stunned
        ) {
            return
        }
        // Start charge.
        beginCharge(time)
    }

    private fun isShotAllowed(time: Int): Boolean {
        // The answer is read from the message after send returns.
        val message = IsShotAllowedMessage.get(time)
        entity.send(message)
        return message.allowed
    }

    private fun beginCharge(time: Int) {
        state = RailgunState.CHARGE
        transitionChargingTime = 0
        // In CHARGE, stateSwitchTime marks the end of the charge.
        stateSwitchTime = time + chargeTimeMs
        entity.send(RailgunChargeMessage)
    }

    private fun charge(time: Int) {
        if (time >= stateSwitchTime) {
            if (!stunned) {
                shoot(time)
            } else {
                // Aturdido: no se dispara y la recarga se muestra vacía.
                stunStatus = 0f
            }
            // Reload begins when the charge ends, even if no shot was fired.
            beginRecharge(time)
        }
    }

    private fun beginRecharge(time: Int) {
        stateSwitchTime = time + reloadTime.reloadTimeMs
        state = RailgunState.RELOAD
    }

    private fun shoot(time: Int) {
        // Perform real shot check.
        if (isShotAllowed(time)) {
            transitionChargingTime = 0
            // The shot is checked again at the end of the charge. If it is refused, no
            // ShootMessage is sent.
            entity.send(ShootMessage)
        }
    }

    private fun recharge(time: Int) {
        if (time < stateSwitchTime) {
            return
        }
        // Не выходить в покой при оглушении.
        if (!stunned) {
            // While stunned the weapon stays in RELOAD. It reaches IDLE on the first tick after
            // the stun ends.
            setIdleState()
        }
    }

    private fun setIdleState() {
        state = RailgunState.IDLE
        transitionChargingTime = 0
        stateSwitchTime = 0
    }

    private fun immediateReload() {
        // Only reload is cut short. A charge in progress is not affected.
        if (state == RailgunState.RELOAD) {
            setIdleState()
        }
    }

    /** Estados del arma.  */
    enum class RailgunState {
        /** Estado desocupado.  */
        IDLE,
        /** El disparo se carga.  */
        CHARGE,
        /** Recarga.  */
        RELOAD
    }
}
