package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.weapons.messages.ImmediateReloadMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics

class ReloadTimeComponent : EntityComponent() {

    /**
     * Physics time in ms when the next shot becomes allowed. Zero means ready.
     */
    var reloadTimeEnd = 0
        private set
    /**
     * Not named reloadTime: the configs pass their own reloadTime to [init] inside a block whose
     * receiver is this component, where a member of that name would be read instead.
     */
    lateinit var characteristics: DiscreteShotCharacteristics
        private set

    fun init(reloadTimeMs: DiscreteShotCharacteristics) {
        this.characteristics = reloadTimeMs
    }

    override fun initComponent() {
        entity.on(SpawnMessage::class, 0, false) { m -> reloadTimeEnd = 0 }
        entity.on(ShotMessage::class, 0, false) { m -> reloadTimeEnd = world.physicsTime + characteristics.reloadTimeMs }
        // A shot at exactly reloadTimeEnd is allowed; only earlier times are denied.
        entity.on(IsShotAllowedMessage::class, 0, false) { m -> m.denyIf(m.time < reloadTimeEnd) }
        entity.on(ImmediateReloadMessage::class, 0, false) { m -> reloadTimeEnd = world.physicsTime }
        // Shifts the pending end by the difference only, so time already waited still counts. For
        // example, end 5000 and a change from 2000 to 1500 gives 4500.
        entity.on(WeaponReloadTimeChanged::class, 0, false) { m -> reloadTimeEnd += (m.actualReloadTimeMs - m.previousReloadTimeMs) }
        // Losing the buff clears any pending reload.
        entity.on(WeaponBuffedMessage::class, 0, false) { m -> if (!m.buffed) reloadTimeEnd = 0 }
        // Extend the reload by the time spent stunned
        entity.on(DisableStunEffect::class, 0, false) { m -> reloadTimeEnd += (m.stunDurationMs) }
    }
}
