/*
 * Plays inventory supply sounds for one tank entity in response to battle messages. init must
 * supply Params before initComponent runs, because every subscribed handler reads them. Activation
 * sounds play as 3D sounds at the tank's interpolated position. Deactivation and not-ready sounds
 * play without position, and only for the local tank. Deactivation sounds are posted to the
 * platform handler under a per-supply token and tracked in a set, so a quick re-activation or
 * removal from battle can cancel them before they play.
 */
package tanks.client.html5.mobile.hud.inventory.sound

import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.EffectActivatedMessage
import alternativa.tanks.battle.objects.tank.messages.EffectStoppedMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.inventory.SupplyType
import alternativa.tanks.models.ultimate.InventoryCanNotBeActivatedMessage
import alternativa.tanks.models.ultimate.UltimateActivatedMessage
import alternativa.tanks.sfx.UltimateEffectComponent

import android.os.SystemClock

class InventorySoundComponent : EntityComponent() {
    private lateinit var params: Params

    private lateinit var tankComponent: TankComponent
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private var readySoundIsGoingToPlay: Boolean = false
    /**
     * Supply types whose deactivation sound is posted but not yet played. Membership blocks a
     * second post for the same type, and the delayed task checks it before playing.
     */
    private val deactivationSoundTimers: HashSet<SupplyType> = hashSetOf()

    fun init(params: Params) {
        this.params = params
    }

    override fun initComponent() {
        this.tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        this.tankComponent = entity.getComponent(TankComponent::class)

        entity.on(EffectActivatedMessage::class, 0, false) { playActivatedSound(it.supplyType) }
        entity.on(UltimateActivatedMessage::class, 0, false) { playUltimateActivatedSound() }
        // Leaving battle cancels pending callbacks for every token, including the ready-sound
        // token, and clears tracking so no queued sound fires afterwards.
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            for (token in Tokens.allTokens) {
                params.handler.removeCallbacksAndMessages(token)
            }

            deactivationSoundTimers.clear()
            readySoundIsGoingToPlay = false
        }
        // Remote tanks subscribe only to activation messages, so they never hear deactivation or
        // not-ready sounds.
        if (params.isLocal) {
            entity.on(EffectStoppedMessage::class, 0, false) { playDeactivationSound(it.supplyType) }
            entity.on(InventoryCanNotBeActivatedMessage::class, 0, false) { playNotReadySound() }
        }
    }

    private fun playActivatedSound(supplyType: SupplyType) {
        // Cancelling a pending deactivation sound here means stopping and restarting an effect
        // within the delay plays only the activation sound.
        if (supplyType in deactivationSoundTimers) {
            this.removeDeactivationTimer(supplyType)
        }

        this.play3dSound(getActivationSound(supplyType))
    }

    private fun removeDeactivationTimer(supplyType: SupplyType) {
        params.handler.removeCallbacksAndMessages(Tokens.getToken(supplyType))
        deactivationSoundTimers.remove(supplyType)
    }

    private fun playUltimateActivatedSound() {
        playActivatedSound(SupplyType.ULTIMATE)
    }

    private fun getActivationSound(supplyType: SupplyType) =
            when (supplyType) {
                SupplyType.DOUBLE_ARMOR -> params.daOnSound
                SupplyType.DOUBLE_DAMAGE -> params.ddOnSound
                SupplyType.FIRST_AID -> params.healingSound
                SupplyType.NITRO -> params.nitroOnSound
                // If the entity has no UltimateEffectComponent this yields null and play3dSound
                // plays nothing.
                SupplyType.ULTIMATE -> getActivationUltimateSound()
                else -> null
            }

    private fun getActivationUltimateSound() =
            entity.getComponentOrNull(UltimateEffectComponent::class)?.activationSound

    private fun play3dSound(audioData: AudioData?) {
        if (audioData != null) {
            // Position is read once at play time, so the sound does not follow the tank
            // afterwards.
            val interpolatedPosition = tankPhysicsComponent.interpolatedPosition
            val sound3D = world.audio.createSound3D(audioData)
            sound3D.setPosition(interpolatedPosition)
            sound3D.play()
        }
    }

    private fun playDeactivationSound(supplyType: SupplyType) {
        // Requires an ACTIVE tank state and no pending timer for this type, so repeated stop
        // messages post at most one sound.
        if (params.isLocal && tankComponent.state == ClientTankState.ACTIVE && supplyType !in deactivationSoundTimers) {
            // Delayed slightly so that an immediate re-activation can cancel the deactivation sound
            val task = HandlerTask { doPlayDeactivationSound(supplyType) }
            // The task runs about 10 ms from now on uptime time. Passing the token lets
            // removeCallbacksAndMessages cancel it later.
            params.handler.postAtTime(task, Tokens.getToken(supplyType), SystemClock.uptimeMillis() + 10)
            deactivationSoundTimers.add(supplyType)
        }
    }

    private fun doPlayDeactivationSound(supplyType: SupplyType) {
        // If removal from battle or a re-activation has cleared this type from the set, the task
        // plays nothing. Removing the type first lets the next stop post again.
        if (supplyType in deactivationSoundTimers) {
            this.removeDeactivationTimer(supplyType)
            this.playSound(getDeactivationSound(supplyType))
        }
    }

    /**
     * FIRST_AID, ULTIMATE and any other type have no deactivation sound and map to null.
     */
    private fun getDeactivationSound(supplyType: SupplyType) =
            when (supplyType) {
                SupplyType.DOUBLE_ARMOR -> params.daOffSound
                SupplyType.DOUBLE_DAMAGE -> params.ddOffSound
                SupplyType.NITRO -> params.nitroOffSound
                else -> null
            }

    /**
     * Plays without a position, unlike play3dSound, for sounds meant for the local player.
     */
    private fun playSound(audioData: AudioData?) {
        if (audioData != null) {
            world.audio.createSound(audioData).play()
        }
    }

    private fun playNotReadySound() {
        playSound(params.notReadySound)
    }

    // Handler tokens used to cancel pending sound callbacks per supply type
    private object Tokens {

        /**
         * Each supply type gets its own token object, so cancelling one type leaves the others'
         * callbacks queued. getValue throws for a type missing from this map.
         */
        private val itemTypeToToken: Map<SupplyType, ItemTypeToken> =
                mapOf(SupplyType.DOUBLE_ARMOR to ItemTypeToken(),
                        SupplyType.DOUBLE_DAMAGE to ItemTypeToken(),
                        SupplyType.FIRST_AID to ItemTypeToken(),
                        SupplyType.GOLD_BOX to ItemTypeToken(),
                        SupplyType.MINE to ItemTypeToken(),
                        SupplyType.NITRO to ItemTypeToken(),
                        SupplyType.ULTIMATE to ItemTypeToken())

        val playReadySoundToken = ItemTypeToken()

        fun getToken(supplyType: SupplyType): Any {
            return itemTypeToToken.getValue(supplyType)
        }

        /**
         * Builds a new list on each access: the seven per-type tokens plus the ready-sound token,
         * eight in total.
         */
        val allTokens: Collection<ItemTypeToken>
            get() {
                val result = ArrayList<ItemTypeToken>()
                result.addAll(itemTypeToToken.values)
                result.add(playReadySoundToken)
                return result
            }

        class ItemTypeToken
    }

    /**
     * Holds the sound assets, whether the tank is the local player's, and the handler used to
     * schedule delayed sounds.
     */
    class Params(
            val healingSound: AudioData,
            val daOnSound: AudioData,
            val ddOnSound: AudioData,
            val nitroOnSound: AudioData,

            val daOffSound: AudioData,
            val ddOffSound: AudioData,
            val nitroOffSound: AudioData,

            val readySound: AudioData,
            val notReadySound: AudioData,

            val isLocal: Boolean,

            val handler: PlatformHandler)
}
