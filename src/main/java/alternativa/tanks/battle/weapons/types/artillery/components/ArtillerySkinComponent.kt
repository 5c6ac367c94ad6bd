package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.engine3d.core.Object3D
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.entity.EntityComponent

/**
 * Компонент, предоставляющий доступ различным частям видимой модели.
 *
 * Предполагается, что видимая модель состоит из трёх мешей, которые расположены так, как показано ниже:
 * ```
 *               ---------------------------
 *              /         jacket mesh       \
 *     -----------------------------------------------------------
 *    | root mesh(public)  | barrel mesh(public)                 |
 *     -----------------------------------------------------------
 * ```
 *
 */
class ArtillerySkinComponent : EntityComponent() {

    private lateinit var commonTurretSkin: CommonTurretSkinComponent

    override fun initComponent() {
        commonTurretSkin = entity.getComponent(CommonTurretSkinComponent::class)
    }

    /**
     * Возвращает корень видимой модели.
     */
    fun getRoot(): Object3D {
        return commonTurretSkin.root
    }

    /**
     * Возвращает корень подвижной части видимой модели.
     */
    fun getJacket(): Object3D {
        // The jacket is the parent of mesh 1, not mesh 1 itself. The cast fails if that mesh has
        // no parent.
        return commonTurretSkin.meshes[1].parent as Object3D
    }

    /**
     * Возвращает видимую часть ствола.
     */
    fun getBarrel(): Object3D {
        // Relies on the barrel being mesh 2 in the turret skin's mesh list.
        return commonTurretSkin.meshes[2]
    }

}
