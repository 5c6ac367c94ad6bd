/*
 * Applies received barrel updates to a remote tank's elevating mount by copying elevation and
 * control state from each UpdateArtilleryBarrel message. On removal from battle the control state
 * is reset to 0, so no stale input remains.
 */
package alternativa.tanks.battle.weapons.types.artillery.models.rotation

import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryElevatingBarrelMount
import alternativa.tanks.entity.EntityComponent

class RemoteArtilleryBarrelUpdater : EntityComponent() {
    private lateinit var mount: ArtilleryElevatingBarrelMount

    override fun initComponent() {
        mount = entity.getComponent(ArtilleryElevatingBarrelMount::class)
        entity.on(UpdateArtilleryBarrel::class, 0, false) {
            val state = it.state
            mount.currElevation = state.elevation
            mount.userControlState = state.control.toInt()
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            mount.userControlState = 0
        }
    }
}
