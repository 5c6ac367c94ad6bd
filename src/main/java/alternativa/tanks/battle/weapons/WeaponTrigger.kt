package alternativa.tanks.battle.weapons

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

/**
 * Disabling masks only isPulled, while pull still counts and remembers.
 */
class WeaponTrigger : EntityComponent() {
    // Number of trigger pulls.
    var pullCount = 0
        private set

    private var pulled = false // If the trigger is currently pulled.
    private var wasPulled = false // Pull remembered until the next isPulled check.
    private var enabled = true // Flag of enabled state, when disabled pull will always false.
    private var rememberPull = true // Use trigger pull, that occured before fire availability.

    fun init(rememberPull: Boolean) {
        this.rememberPull = rememberPull
    }

    override fun initComponent() {
        entity.apply {
            on(::disable)
            on(::enable)
        }
    }

    // Trigger pull passed though enable/disable state.
    fun pull() {
        // Repeated pulls without a release count once.
        if (!pulled) {
            pulled = true
            pullCount++
            wasPulled = rememberPull
        }
    }

    // Trigger release.
    fun release() {
        pulled = false
    }

    // Tells if trigger is currently pulled, or a remembered pull is pending; the remembered pull is cleared.
    val isPulled: Boolean
        get() {
            // The remembered pull is cleared even while disabled, so a pull made while disabled is
            // lost after one check.
            val p = pulled || wasPulled
            wasPulled = false
            return enabled && p
        }

    // Clears the remembered pull.
    fun clearSavedPull() {
        wasPulled = false
    }

    /**
     * Unlike clearSavedPull, this also drops a held pull, and pullCount and enabled are kept.
     */
    fun reset() {
        pulled = false
        wasPulled = false
    }

    private fun disable(s: DisableWeaponTrigger) {
        enabled = false
    }

    private fun enable(s: EnableWeaponTrigger) {
        enabled = true
    }
}
