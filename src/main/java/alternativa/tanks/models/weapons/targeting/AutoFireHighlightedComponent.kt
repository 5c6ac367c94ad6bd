/*
 * Fires the weapon automatically while a highlighted target is held. Message handlers set or clear
 * bits in a lock mask, and the mask's callback registers this component for ticks only while no
 * bit is set. Each tick, once a short delay has passed since a target was caught, the component
 * asks through IsAutoShotAllowedMessage and pulls the trigger if allowed. Discrete mode releases
 * each pull at once; continuous mode holds the trigger until a lost target or pause releases it.
 * init must run before startComponent reads the gateway.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.ActivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.DeactivatePauseMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.utils.LockMask
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.TOState

class AutoFireHighlightedComponent : EntityComponent(), TickFunction {
    /**
     * Game time when a target was caught after being lost; tick waits FIRE_DELAY_MS past it.
     */
    private var caughtTargetTime = 0

    /**
     * Earliest time for the next discrete shot; continuous mode ignores it.
     */
    private var nextCheckTime = 0

    private var forceDiscreteShooting = false
    private lateinit var weaponTrigger: WeaponTrigger
    override val tickGroup: TickGroup
        get() = TickGroup.EFFECTS

    // Starts locked until a target is found; ticking only while nothing is locked
    private val locks: LockMask = LockMask(LOCK_LOST_TARGET) { locked ->
        if (locked) world.removeTickFunction(this@AutoFireHighlightedComponent)
        else world.addTickFunction(this@AutoFireHighlightedComponent)
    }

    private lateinit var gateway: ReduxToModelGateway<TOState>
    fun init(gateway: ReduxToModelGateway<TOState>, forceDiscreteShooting: Boolean) {
        this.gateway = gateway
        this.forceDiscreteShooting = forceDiscreteShooting
    }

    override fun initComponent() {
        weaponTrigger = entity.getComponent(WeaponTrigger::class)

        entity.on<LostAllHighlightedTargets> {
            // Release must come before the lock, because releaseTriggerForContinuousShootingWeapon
            // acts only while the mask is unlocked; in the other order the trigger would stay
            // pulled.
            releaseTriggerForContinuousShootingWeapon()
            locks.lock(LOCK_LOST_TARGET)
        }
        entity.on<FoundHighlightedTarget> {
            // Only the first target after a loss restarts the delay; further Found messages leave
            // caughtTargetTime unchanged.
            if (locks.contains(LOCK_LOST_TARGET)) {
                caughtTargetTime = world.gameTime
            }
            locks.unlock(LOCK_LOST_TARGET)
        }
        entity.on<EnableAutoFireHighlighted> { locks.unlock(LOCK_DISABLED) }
        entity.on<DisableAutoFireHighlighted> { locks.lock(LOCK_DISABLED) }
        entity.on<DeactivatePauseMessage> { locks.unlock(LOCK_PAUSE) }
        entity.on<ActivatePauseMessage> {
            releaseTriggerForContinuousShootingWeapon()
            locks.lock(LOCK_PAUSE)
        }
        entity.on<WeaponEnabledMessage> {
            weaponTrigger.clearSavedPull()
        }
    }

    override fun startComponent() {
        // The setting is read once at start; nothing in this class clears LOCK_SETTINGS.
        val autoFire = gateway.store.state.settings.controlsSettings.autoFire
        if (!autoFire) {
            locks.lock(LOCK_SETTINGS)
        }
    }

    private fun releaseTriggerForContinuousShootingWeapon() {
        // Discrete mode already releases after each pull, so only continuous mode needs this.
        if (!forceDiscreteShooting && locks.isNotLocked) {
            weaponTrigger.release()
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Example: caught at 1000, so the first shot needs time > 1100; a discrete shot at 1101
        // sets nextCheckTime to 1151. A refused shot retries next tick.
        val canFireNow = time >= nextCheckTime
        if (locks.isNotLocked &&
                (canFireNow || !forceDiscreteShooting) &&
                time > caughtTargetTime + FIRE_DELAY_MS
        ) {
            val isAllowed = IsAutoShotAllowedMessage.get(world.gameTime).send(entity)
            if (isAllowed.allowed) {
                nextCheckTime = time + CHECK_INTERVAL_FOR_DISCRETE_MS
                weaponTrigger.pull()
                if (forceDiscreteShooting) {
                    weaponTrigger.release()
                }
            }
        }
    }

    companion object {
        private const val FIRE_DELAY_MS = 100
        private const val CHECK_INTERVAL_FOR_DISCRETE_MS = 50
        private const val LOCK_DISABLED = 0x01
        private const val LOCK_LOST_TARGET = 0x02
        private const val LOCK_PAUSE = 0x04
        private const val LOCK_SETTINGS = 0x08
    }
}
