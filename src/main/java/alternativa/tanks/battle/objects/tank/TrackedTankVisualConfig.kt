/*
 * Sets up a tracked tank's visuals on a BattleEntity. It creates a skin from the descriptor and
 * gives it to the hull skin component with the hull materials. The chassis materials go to a
 * separate tracked skin component, and a dust component is added.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisDust
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankSkin
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllHullMaterials
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTrackedChassisMaterials
import alternativa.tanks.entity.BattleEntity

import kotlin.collections.emptyList

/**
 * The descriptor, hull materials and chassis materials are held for every entity the config is
 * applied to.
 */
class TrackedTankVisualConfig(
    private val tankDescriptor: TrackedTankDescriptor,
    private val hullMaterials: AllHullMaterials,
    private val chassisMaterials: AllTrackedChassisMaterials
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        // The comparison result is not used.
        tankDescriptor.resource.id.compareTo(1593068864414L)
        // Each entity gets a new skin from the descriptor. The hull skin component gets no always
        // animated parts, and the chassis materials go separately to TrackedTankSkinComponent.
        val skin: TrackedTankSkin = tankDescriptor.createSkin()
        entity.createComponent<HullSkinComponent> {
            init(
                tankSkin = skin,
                hullSkinOffset = tankDescriptor.skinOffset,
                materials = hullMaterials,
                alwaysAnimatedParts = emptyList()
            )
        }
        // Gets only the chassis materials, not the skin object made above.
        entity.createComponent<TrackedTankSkinComponent> {
            init(chassisMaterials)
        }
        entity.createComponent<TrackedChassisDust>()
    }
}
