/*
 * Helpers for the crystal bonus visual. One helper takes a pooled CrystalBonusEffect from the
 * world's object pool, configures it and adds it at a given point. The other finds the point on a
 * tank where the effect should appear.
 */
package alternativa.tanks.sfx

import alternativa.ServiceDelegate
import alternativa.client.type.IGameObject
import alternativa.engine3d.core.BlendMode
import alternativa.math.Vector3
import alternativa.tanks.World
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.models.tank.ITankModel
import tanks.material.paint.sprite.SpriteMaterial

object BonusCrystalsEffectUtils {

    val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    fun drawEffectForCatcherPosition(targetPosition: Vector3, delay: Int, material: SpriteMaterial) {
        val world = battleService.world
        val effect = world.objectPool.getObject(CrystalBonusEffect::class)
        // The sprite is twice the texture size with no rotation. It starts 50 units above the
        // target, fully fades in by height 200, and rises at 0.55 of the 750-unit maximum per
        // second.
        effect.init(
            delay,
            material.texture.width * 2f,
            material.texture.height * 2f,
            0f,
            750f, 200f, 0.55f, 0f, 0f, 50f,
            targetPosition,
            material, BlendMode.NORMAL
        )
        world.addGraphicEffect(effect)
    }

    /**
     * Returns null when the tank model has no entity. Otherwise it returns the position of the
     * turret skin root.
     */
    fun getTargetPosition(tankObject: IGameObject): Vector3? =
            tankObject.adapt(ITankModel::class).tankEntityOrNull?.run {
                getComponent(CommonTurretSkinComponent::class).root.position.clone()
            }
}
