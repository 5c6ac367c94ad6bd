/*
 * When applied to a tank entity, adds a hull skin component built from the descriptor's meshes,
 * its skin offset and the given materials, then adds a tracks animator.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.tankskin.HullDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.TracksAnimator
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllHullMaterials
import alternativa.tanks.entity.BattleEntity

/**
 * Creates [HullSkinComponent] and [TracksAnimator] components on the tank entity.
 */
class TrackedChassisVisualConfig(
    private val hullDescriptor: HullDescriptor,
    private val hullMaterials: AllHullMaterials
) : (BattleEntity) -> Unit {

    /**
     * As a (BattleEntity) -> Unit, an instance can be passed wherever an entity setup function is
     * expected and called as config(entity).
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(HullSkinComponent::class) {
            init(hullDescriptor.meshes, hullDescriptor.skinOffset, hullMaterials)
        }
        entity.createComponent(TracksAnimator::class)
    }
}
