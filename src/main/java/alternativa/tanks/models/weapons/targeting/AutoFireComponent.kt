/*
 * Binds the shot action to the weapon trigger and tells the entity whether automatic
 * highlight-driven firing should pause. Pressing sends a disable message and pulls the trigger.
 * Releasing re-enables it and releases the trigger.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent

class AutoFireComponent : EntityComponent() {
    private lateinit var weaponTrigger: WeaponTrigger

    override fun initComponent() {
        weaponTrigger = entity.getComponent(WeaponTrigger::class)
        input.addActionBinding(GameAction.SHOT, this::toggleTrigger)
        // A saved trigger pull is discarded whenever the weapon becomes enabled again.
        entity.on(WeaponEnabledMessage::class, 0, false) {
            weaponTrigger.clearSavedPull()
        }
    }

    private fun toggleTrigger(e: GameActionEvent) {
        if (e.isPressed) {
            entity.send(DisableAutoFireHighlighted)
            weaponTrigger.pull()
        } else {
            entity.send(EnableAutoFireHighlighted)
            weaponTrigger.release()
        }
    }
}
