/*
 * Looks up the hull skin component at init and keeps its skin cast to HoverTankSkin; the cast
 * throws for a skin of any other type.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.tanks.entity.EntityComponent

class HoverTankSkinComponent : EntityComponent() {

    private lateinit var hullSkinComponent: HullSkinComponent

    private var skin: HoverTankSkin? = null

    override fun initComponent() {
        hullSkinComponent = entity.getComponent(HullSkinComponent::class)

        skin = hullSkinComponent.skin as HoverTankSkin

    }
}
