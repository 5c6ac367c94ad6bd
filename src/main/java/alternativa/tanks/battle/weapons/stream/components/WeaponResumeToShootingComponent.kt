/*
 * Sends ResumeToShootingMessage when a highlighted target is found while the trigger is held and
 * the weapon status is rising and above 0.15. The status from each FoundHighlightedTarget event is
 * kept so that the next event can tell whether it rose.
 */
package alternativa.tanks.battle.weapons.stream.components

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.targeting.FoundHighlightedTarget

class WeaponResumeToShootingComponent : EntityComponent() {

    companion object {
        private const val ENERGY_TO_SWITCH = 0.15f
    }

    private lateinit var weaponStatus: WeaponStatus
    private lateinit var weaponTrigger: WeaponTrigger
    /**
     * Holds the status from the previous event and starts at 0. So the first event only needs a
     * status above the threshold.
     */
    private var prevStatus = 0f;

    override fun initComponent() {
        weaponStatus = entity.getComponent(WeaponStatus::class)
        weaponTrigger = entity.getComponent(WeaponTrigger::class)
        entity.on(FoundHighlightedTarget::class, 0, false) {
            // Resume shooting while the trigger is held once energy is recovering and above the threshold
            if (weaponStatus.weaponStatus > prevStatus && weaponStatus.weaponStatus > ENERGY_TO_SWITCH && weaponTrigger.isPulled) {
                entity.send(ResumeToShootingMessage)
            }
            // Updated on every event, whether or not a message was sent. With the trigger pulled,
            // 0.10 then 0.20 sends, and a second 0.20 does not.
            prevStatus = weaponStatus.weaponStatus
        }
    }
}
