/*
 * Listens for RoleChangedMessage and, when the new role is BOSS, sends one
 * ShowInfiniteEffectMessage to the same entity for each supply type in infiniteEffectSupplies. Any
 * other role triggers nothing here.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.inventory.SupplyType
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole

class RemoteBossNotificationComponent : EntityComponent() {

    override fun initComponent() {
        entity.on<RoleChangedMessage> {
            if (it.role == BossRelationRole.BOSS) {
                setInfiniteSuppliesEffect()
            }
        }
    }

    private fun setInfiniteSuppliesEffect() {
        for (type in infiniteEffectSupplies) {
            entity.send(ShowInfiniteEffectMessage(type))
        }
    }
}
