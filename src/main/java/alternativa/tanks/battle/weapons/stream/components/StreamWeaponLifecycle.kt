/*
 * Tracks whether the weapon is firing from start and stop messages. WeaponDisabledMessage sends
 * StopFireMessage only while firing, so disabling an idle weapon sends nothing.
 */
package alternativa.tanks.battle.weapons.stream.components

import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.entity.EntityComponent

class StreamWeaponLifecycle : EntityComponent() {
    private var firing: Boolean = false

    override fun initComponent() {
        entity.on(StartFireMessage::class, 0, false) { firing = true }

        entity.on(StopFireMessage::class, 0, false) { firing = false }

        entity.on(WeaponDisabledMessage::class, 0, false) {
            if (firing) {
                entity.send(StopFireMessage)
            }
        }
    }
}
