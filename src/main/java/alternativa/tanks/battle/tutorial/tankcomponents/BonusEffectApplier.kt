/*
 * Tank component that turns ApplyBonusEffect messages into effects on its own entity. First aid
 * sends SetHealthMessage with the maximum health. Nitro, armor and damage each start a 20-second
 * timed Effect. An active Effect adds itself to the world's tick functions, checks its end time
 * every tick and, when that passes, removes itself and undoes its change. Speed is undone by
 * restoring stored base values, and armor and damage by sending reset messages. initComponent
 * needs the two smoother components and HealthComponent already on the entity.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.client.timeunits.Milliseconds
import alternativa.client.timeunits.Seconds
import alternativa.client.timeunits.millis
import alternativa.client.timeunits.seconds
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.MaxSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.MaxTurnSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.messages.EffectActivatedMessage
import alternativa.tanks.battle.objects.tank.messages.EffectStoppedMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.tutorial.bonuses.ApplyBonusEffect
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.inventory.SupplyType

import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class BonusEffectApplier : EntityComponent() {
    private lateinit var maxSpeedSmoother: MaxSpeedSmootherComponent
    private lateinit var maxTurnSpeedSmoother: MaxTurnSpeedSmootherComponent
    private lateinit var healthComponent: HealthComponent
    /**
     * The base speeds are read once at init, and stop writes them back, replacing any other change
     * made to the smoother targets in the meantime.
     */
    private var baseSpeed: Float = 0.0f
    private var baseTurnSpeed: Float = 0.0f
    private val speedUpEffect = SpeedUpEffect(2.0f)
    private val armorUpEffect = ArmorUpEffect(0.5f)
    private val damageUpEffect = DamageUpEffect(2.0f)

    override fun initComponent() {
        maxSpeedSmoother = entity.getComponent<MaxSpeedSmootherComponent>()
        maxTurnSpeedSmoother = entity.getComponent<MaxTurnSpeedSmootherComponent>()
        healthComponent = entity.getComponent<HealthComponent>()
        baseSpeed = maxSpeedSmoother.smoother.targetValue
        baseTurnSpeed = maxTurnSpeedSmoother.smoother.targetValue
        entity.on(ApplyBonusEffect::class, 0, false, ::applyEffect)
        // On removal from battle only the speed effect is ended, which restores the base speeds
        // and unregisters its tick function.
        entity.on(RemoveFromBattleMessage::class, 0, false) { speedUpEffect.deactivate() }
    }

    private fun applyEffect(m: ApplyBonusEffect) {
        // Any other bonus type throws IllegalArgumentException from inside the message handler.
        when (m.bonusType) {
            BonusesType.FIRST_AID -> restoreHealth()
            BonusesType.NITRO -> applySpeedUp()
            BonusesType.ARMOR_UP -> applyArmorUp()
            BonusesType.DAMAGE_UP -> applyDamageUp()
            else -> throw IllegalArgumentException("Unsupported bonus type: ${m.bonusType}")
        }
    }

    private fun restoreHealth() {
        entity.send(SetHealthMessage.get(healthComponent.maxHealth))
    }

    private fun applySpeedUp() {
        speedUpEffect.activate(20.seconds)
    }

    private fun applyArmorUp() {
        armorUpEffect.activate(20.seconds)
    }

    private fun applyDamageUp() {
        damageUpEffect.activate(20.seconds)
    }

    /**
     * Inner class, so each effect uses the outer component's entity and world; type is the
     * SupplyType reported in the activation and stop messages.
     */
    private abstract inner class Effect(
        private val type: SupplyType
    ) : TickFunction {
        override val tickGroup: TickGroup = TickGroup.BEFORE_PHYSICS

        private var isActive: Boolean = false
        private var endTime: Milliseconds = 0.millis

        /**
         * Activating again while active resends EffectActivatedMessage and moves endTime, but does
         * not call start again. Example: activation at game time 5000 ms sets endTime to 25000,
         * and a second one at 15000 moves it to 35000.
         */
        fun activate(duration: Seconds) {
            entity.send(EffectActivatedMessage(type, duration.rawIntMillis))
            endTime = world.gameTime.millis + duration
            if (!isActive) {
                isActive = true
                world.addTickFunction(this)
                start()
            }
        }

        override fun tick(time: Int, deltaMillis: Int) {
            // Strict comparison: a tick whose time equals endTime does not end the effect, and the
            // next later tick does.
            if (endTime.value < time) deactivate()
        }

        protected abstract fun start()

        protected abstract fun stop()

        /**
         * The isActive guard makes repeated calls no-ops, so the removal handler after a natural
         * expiry sends nothing. The tick function is removed before the stop message and stop()
         * run.
         */
        fun deactivate() {
            if (isActive) {
                isActive = false
                world.removeTickFunction(this)
                entity.send(EffectStoppedMessage(type))
                stop()
            }
        }
    }

    private inner class SpeedUpEffect(
        private val multiplier: Float
    ) : Effect(SupplyType.NITRO) {
        override fun start() {
            // With multiplier 2.0 and a base of 10, the target becomes 20, for both speed and turn
            // speed.
            maxSpeedSmoother.smoother.targetValue = baseSpeed * multiplier
            maxTurnSpeedSmoother.smoother.targetValue = baseTurnSpeed * multiplier
        }

        override fun stop() {
            maxSpeedSmoother.smoother.targetValue = baseSpeed
            maxTurnSpeedSmoother.smoother.targetValue = baseTurnSpeed
        }
    }

    private inner class ArmorUpEffect(
        private val resistance: Float
    ) : Effect(SupplyType.DOUBLE_ARMOR) {
        override fun start() {
            // The resistance value (0.5 here) is passed on unchanged; the receiving component
            // decides how it is applied.
            entity.send(SetDamageResistance(resistance))
        }

        override fun stop() {
            entity.send(ResetDamageResistance)
        }
    }

    private inner class DamageUpEffect(
        private val multiplier: Float
    ) : Effect(SupplyType.DOUBLE_DAMAGE) {
        override fun start() {
            // Sends 2.0 as built in BonusEffectApplier; stop sends ResetDamageMultiplier.
            entity.send(SetDamageMultiplier(multiplier))
        }

        override fun stop() {
            entity.send(ResetDamageMultiplier)
        }
    }
}
