/*
 * Assembles what a Smoky turret needs in battle from its weapon type and shot skin type: reload
 * time, common weapon data, distance weakening, auto-aiming, and the visual and sound effects of
 * its shots. The constructor computes all values once and bundles them into three entity configs:
 * a shared one for the turret and its shots, a local one for shooting, and one for the HUD and
 * camera. getCommonWeaponConfig adds the turret visuals for a given set of materials to the shared
 * config, while the two local properties hand back their prebuilt configs.
 */
package alternativa.tanks.battle.tanksfactory.weapons.smoky

import alternativa.ServiceDelegate
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretVisualConfig
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.tanksfactory.weapons.createDistanceWeakening
import alternativa.tanks.battle.tanksfactory.weapons.createWeaponCommonData
import alternativa.tanks.battle.tanksfactory.weapons.getAutoAiming
import alternativa.tanks.battle.tanksfactory.weapons.getReloadTimeMs
import alternativa.tanks.battle.weapons.CommonRotatingTurretConfig
import alternativa.tanks.battle.weapons.DefaultAimAssistSettings
import alternativa.tanks.battle.weapons.types.smoky.CommonSmokyConfig
import alternativa.tanks.battle.weapons.types.smoky.LocalSmokyConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.CompositeEntityConfig
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapon.smoky.sfx.SmokySFXData
import alternativa.tanks.services.hud.BattleHudService
import com.minofen.redux.model.ReduxToModelGateway
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.LightingSFXEntity
import platform.client.gametypes.entities.SmokyShootSFXEntity
import platform.client.gametypes.entities.SmokyShotEntity
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettingsWithConstImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky.SmokyShootSFXCC
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.settings.ControlsSettings
import tanks.client.lobby.redux.settings.GameSettings
import tanks.client.lobby.redux.settings.HUDSize
import tanks.material.paint.TextureResourcesRegistry

class SmokyData(weaponType: GameType,
                shotSkinType: GameType,
                resources: SmokyResources,
                turretDescriptor: TurretDescriptor
): WeaponData {
    /**
     * Both services are read inside init, gateway by LocalSmokyConfig and battleHudService by the
     * HUD config, so they must be registered before a SmokyData is constructed.
     */
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
    private val battleHudService by ServiceDelegate<BattleHudService>()
    override val turretResource3DS: Tanks3DSResource
    /**
     * Each config is a function applied to a BattleEntity; all three are set once in init and
     * never reassigned.
     */
    private val config: Function1<BattleEntity, Unit>
    private val localConfig: Function1<BattleEntity, Unit>
    private val localHudConfig: Function1<BattleEntity, Unit>

    init {
        turretResource3DS = resources.turret3ds

        // weaponCommonData and weakeningConfig are each created once and shared by several configs
        // below, and autoAiming is derived from the same weakening config.
        val reloadTime = getReloadTimeMs(weaponType)
        val weaponCommonData = createWeaponCommonData(weaponType)
        val weakeningConfig = createDistanceWeakening(weaponType)
        val autoAiming = getAutoAiming(weaponType, weakeningConfig)

        // The shot skin entity supplies the effect sizes and the lighting, while the textures and
        // sounds come from the already loaded resources.
        val shooSFXEntity = shotSkinType.getEntity<SmokyShotEntity>()
        val shootSFXCC = getSmokyShootSFXCC(shooSFXEntity.effects, resources, shooSFXEntity.lights)
        // A new TextureResourcesRegistry is created for each SmokyData.
        val sfxData = SmokySFXData.build(TextureResourcesRegistry(), shootSFXCC)

        // Combines the rotating turret config, which uses the turret descriptor and the rotation
        // sound, with the Smoky shot config into one function.
        config = CompositeEntityConfig(listOf(
                CommonRotatingTurretConfig(
                        turretDescriptor,
                        weaponCommonData,
                        resources.rotationSound.audioData
                ),
                CommonSmokyConfig(weaponCommonData, weakeningConfig, sfxData, true)
        ))

        localConfig = LocalSmokyConfig(gateway,
                weaponCommonData,
                DiscreteShotCharacteristics(reloadTime, true),
                autoAiming,
                weakeningConfig,
                DefaultAimAssistSettings
        )
        // The HUD config gets a new GameSettings and a ControlsSettings built from fixed literal
        // values, not from settings read through the gateway.
        localHudConfig = GenericWeaponHudAndCameraConfig(battleHudService, GameSettings(), ControlsSettings(false, HUDSize.MEDIUM, false, false, 50, true), InternalControlSettingsWithConstImpl())
    }

    /**
     * Maps the effects entity to a SmokyShootSFXCC, taking sizes from the entity and textures and
     * sounds from resources, and converts the lighting entity with toServerEntity.
     */
    private fun getSmokyShootSFXCC(sfxEntity: SmokyShootSFXEntity,
                                   resources: SmokyResources,
                                   lightingSFXEntity: LightingSFXEntity
    ): SmokyShootSFXCC {
        // The sizes are cut to Short: toInt drops the fraction and toShort
        // keeps the low 16 bits, so 12.9 gives 12 and 40000 gives -25536.
        return SmokyShootSFXCC(
                criticalHitSize = sfxEntity.criticalHitSize.toInt().toShort(),
                criticalHitTexture = resources.criticalHitTexture,
                explosionMarkTexture = resources.explosionMarkTexture,
                explosionSize = sfxEntity.explosionSize.toInt().toShort(),
                explosionSound = resources.explosionSound,
                explosionTexture = resources.explosionTexture,
                lightingSFXEntity = lightingSFXEntity.toServerEntity(),
                shotSound = resources.shotSound,
                shotTexture = resources.shotTexture
        )
    }

    /**
     * Builds a new combined function on every call, joining the shared config with a turret visual
     * config for the given materials.
     */
    override fun getCommonWeaponConfig(materials: AllTurretMaterials): Function1<BattleEntity, Unit> {
        return config + CommonTurretVisualConfig( turretResource3DS, materials)
    }

    override val localWeaponConfig: Function1<BattleEntity, Unit>
        get() = localConfig

    override val localWeaponHudConfig: Function1<BattleEntity, Unit>
        get() = localHudConfig
}
