/*
 * Attaches the shared artillery weapon components to an entity, fed by the common weapon data, the
 * artillery CC and the sfx data given at construction. These are gun parameters, a skin updater,
 * lifecycle handling, shot effects, recoil, shot dust and a shell factory. The mesh, material and
 * optional extra configuration are used only by the shell factory.
 */
package alternativa.tanks.battle.weapons.types.artillery

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryGunParams
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryShellFactory
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryShotEffects
import alternativa.tanks.battle.weapons.types.artillery.components.ArtillerySkinUpdater
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import tanks.material.paint.texture.SingleTextureMaterial

class CommonArtilleryConfig(
    private val weaponCommonData: WeaponCommonData,
    private val artilleryCC: ArtilleryCC,
    private val artillerySfxData: ArtillerySfxData,
    private val shellMesh: Mesh,
    private val shellMaterial: SingleTextureMaterial,
    private val additionalShellConfig: ((BattleEntity) -> Unit)? = null
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent<ArtilleryGunParams>()

        entity.createComponent<ArtillerySkinUpdater>()

        entity.createComponent<WeaponLifecycle>()

        entity.createComponent<ArtilleryShotEffects> {
            init(artillerySfxData)
        }

        entity.createComponent<WeaponRecoilEffectComponent> {
            // Recoil strength comes from the common weapon data. Impact force below also comes
            // from there, but it goes to the shell factory.
            init(weaponCommonData.recoilForce)
        }

        entity.createComponent<ShotDustEffectComponent> {
            // The dust effect gets a fixed 7 here rather than a value from the weapon data or CC.
            init(7)
        }

        entity.createComponent<ArtilleryShellFactory> {
            // The factory receives the same CC and sfx data instances used above for shot effects,
            // plus the shell mesh, material and optional extra config.
            init(weaponCommonData.impactForce, artilleryCC, artillerySfxData, shellMesh, shellMaterial, additionalShellConfig)
        }
    }
}
