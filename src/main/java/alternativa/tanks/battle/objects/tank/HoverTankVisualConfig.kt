/*
 * Builds the visual side of a hover tank on an entity. A fresh skin is created from the
 * descriptor, and each of its spinner meshes is wrapped in an AnimatedSpinner. The hull skin
 * component receives the skin, offset, materials and these propellers, then the hover skin and
 * dust components are added.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisDust
import alternativa.tanks.battle.objects.tank.tankskin.AnimatedSpinner
import alternativa.tanks.battle.objects.tank.tankskin.HoverTankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.HoverTankSkin
import alternativa.tanks.battle.objects.tank.tankskin.HoverTankSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllHullMaterials
import alternativa.tanks.entity.BattleEntity

class HoverTankVisualConfig(
    private val tankDescriptor: HoverTankDescriptor,
    private val hullMaterials: AllHullMaterials
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        val skin: HoverTankSkin = tankDescriptor.createSkin()
        // The rotation axis comes from each mesh itself. Every spinner shares the same remaining
        // constants from propellerConfig.
        val propellers: List<AnimatedSpinner> = skin.spinners.map { mesh ->
            AnimatedSpinner(mesh, propellerConfig(AnimatedSpinner.getAxisFromSpinnerMesh(mesh)))
        }.toList()
        entity.createComponent<HullSkinComponent> { init(skin, tankDescriptor.skinOffset, hullMaterials, propellers) }
        entity.createComponent<HoverTankSkinComponent>()
        entity.createComponent<HoverChassisDust>()
    }

    companion object {
        fun propellerConfig(axis: Vector3): AnimatedSpinner.Config =
            AnimatedSpinner.Config(axis, 0.31415927f, 0f, 0.15707964f, 0.15707964f)
    }
}
