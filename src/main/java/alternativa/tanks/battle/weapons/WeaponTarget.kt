/*
 * Property delegate that holds a weapon's target entity and clears it when that entity is removed
 * from battle. Assigning a different entity detaches the old binding and subscribes to the new
 * entity's RemoveFromBattleMessage. Assigning the same entity does nothing.
 */
package alternativa.tanks.battle.weapons

import alternativa.tanks.SignalBinding
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.BattleEntity
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class WeaponTarget : ReadWriteProperty<Any, BattleEntity?> {
    private var target: BattleEntity? = null
    private var targetDestructionBinding: SignalBinding? = null

    override fun getValue(thisRef: Any, property: KProperty<*>) = target

    override fun setValue(thisRef: Any, property: KProperty<*>, value: BattleEntity?) {
        if (target != value) {
            removeDestructionListener()
            target = value
            value?.let {
                targetDestructionBinding = it.on(::destructionListener)
            }
        }
    }

    private fun removeDestructionListener() {
        targetDestructionBinding?.detach()
        targetDestructionBinding = null
    }

    /**
     * Drops the binding and the target, so later reads return null and no stale binding remains.
     */
    private fun destructionListener(m: RemoveFromBattleMessage) {
        removeDestructionListener()
        target = null
    }

}
