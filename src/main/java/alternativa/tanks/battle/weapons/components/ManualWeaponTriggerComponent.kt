/*
 * Binds the SHOT game action to the entity's WeaponTrigger: a press pulls it and a release
 * releases it. A WeaponEnabledMessage clears any pull the trigger saved.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent

class ManualWeaponTriggerComponent : EntityComponent() {

    private lateinit var trigger: WeaponTrigger

    override fun initComponent() {
        trigger = entity.getComponent(WeaponTrigger::class)
        input.addActionBinding(GameAction.SHOT, ::shoot)
        entity.on(WeaponEnabledMessage::class) { trigger.clearSavedPull() }
    }

    /**
     * Receives both press and release events.
     */
    private fun shoot(e: GameActionEvent) {
        if (e.isPressed) trigger.pull()
        else trigger.release()
    }

}
