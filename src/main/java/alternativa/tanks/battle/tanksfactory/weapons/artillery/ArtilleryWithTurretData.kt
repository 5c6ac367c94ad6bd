/*
 * Turns an artillery weapon type, a shot skin and loaded artillery resources into the configurator
 * functions that set up a BattleEntity for this weapon. The init block reads upgrade parameters
 * into an ArtilleryCC and collects sounds, textures and the shot skin's lights into an
 * ArtillerySfxCC. It then builds the shell and effect data and composes the common, local and HUD
 * configurators once. The WeaponData members hand these configurators out unchanged, except that
 * the common one is joined per call with a visual config for the given turret materials.
 */
package alternativa.tanks.battle.tanksfactory.weapons.artillery

import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.GenericWeaponHudConfig
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.battle.tanksfactory.get
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.tanksfactory.weapons.createWeaponCommonData
import alternativa.tanks.battle.tanksfactory.weapons.getReloadTimeMs
import alternativa.tanks.battle.weapons.CommonRotatingTurretConfig
import alternativa.tanks.battle.weapons.LocalRotatingTurretConfig
import alternativa.tanks.battle.weapons.types.artillery.ArtilleryVisualConfig
import alternativa.tanks.battle.weapons.types.artillery.CommonArtilleryConfig
import alternativa.tanks.battle.weapons.types.artillery.CommonLocalArtilleryConfig
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryFixedBarrelElevation
import alternativa.tanks.battle.weapons.types.artillery.models.ArtilleryModel
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus

import platform.client.gametypes.GameType
import platform.client.gametypes.entities.ArtilleryShotEntity
import platform.client.gametypes.entities.LightingSFXEntity
import platform.client.gametypes.entities.UpgradeParamsEntity

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx.ArtillerySfxCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.settings.ControlsSettings
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * The weapon type supplies the upgrade parameters and reload time. The shot skin supplies only the
 * lighting. The resources are expected to be loaded already, since the turret model and sounds are
 * read from them here.
 */
class ArtilleryWithTurretData(
    gameType: GameType,
    shotSkinType: GameType,
    resources: ArtilleryResources,
    turretDescriptor: TurretDescriptor
) : WeaponData {
    /**
     * Built once in init and reused for every call to getCommonWeaponConfig.
     */
    private val commonConfig: (BattleEntity) -> Unit
    private val localConfig: (BattleEntity) -> Unit
    private val localHudConfig: (BattleEntity) -> Unit
    private val resource: Tanks3DSResource = resources.turret3ds

    init {
        // Weapon configuration
        val commonData = createWeaponCommonData(gameType)
        // Shot parameters come from the weapon type's upgrades, but the lights come from the shot
        // skin, so one weapon can be shown with different shot skins.
        val commonConfiguration = createArtilleryCC(gameType)
        val commonSfx = createArtillerySfxCC(resources, shotSkinType.getEntity(ArtilleryShotEntity::class).lights)

        // Shell model configuration
        val shellTexture = TextureResourcesRegistry().get(ArtilleryModel.shellTexture)
        val artillerySfxData = ArtillerySfxData.build(TextureResourcesRegistry(), commonSfx)

        // Chains the shell and effect setup, rotating-turret setup with the rotation sound, and a
        // lambda that gives the entity an ArtilleryFixedBarrelElevation. The lambda starts that
        // component at the initial turret angle, already in radians from createArtilleryCC.
        commonConfig =
                CommonArtilleryConfig(commonData, commonConfiguration, artillerySfxData, ArtilleryModel.shellMesh, SingleTextureMaterial(shellTexture), null) +
                        CommonRotatingTurretConfig(turretDescriptor, commonData, resources.rotationSound.audioData) +
                        { entity: BattleEntity ->
                            entity.createComponent(ArtilleryFixedBarrelElevation::class) {
                                init(commonConfiguration.initialTurretAngle)
                            }
                        }
        // The reload sound's buffer length in milliseconds is passed next to the weapon's reload
        // time.
        localConfig = CommonLocalArtilleryConfig(
                getReloadTimeMs(gameType),
                resources.reloadSound.audioData.bufferSizeInMs,
                commonConfiguration,
                commonData,
                artillerySfxData) + LocalRotatingTurretConfig(false)
        localHudConfig = GenericWeaponHudConfig(ControlsSettings())
    }

    /**
     * Each value is read from the weapon type's UpgradeParamsEntity. Shell speeds and radius go
     * through toClientScale, while charging time and gravity coefficient are used as read. The
     * angle is multiplied by pi/180, so 30 becomes about 0.5236. The speed count is truncated by
     * toInt, so 4.9 becomes 4.
     */
    private fun createArtilleryCC(gameType: GameType): ArtilleryCC {
        val props = gameType.getEntity(UpgradeParamsEntity::class)
        val chargingTime = props.get(ItemProperty.WEAPON_CHARGING_TIME)
        // degrees to radians
        val initialTurretAngle = props.get(ItemProperty.INITIAL_TURRET_ANGLE) * 0.017453292F
        val maxSpeed = props.get(ItemProperty.MAX_SHELL_SPEED).toClientScale()
        val minSpeed = props.get(ItemProperty.MIN_SHELL_SPEED).toClientScale()
        val shellGravity = props.get(ItemProperty.SHELL_GRAVITY_COEF)
        val shellRadius = props.get(ItemProperty.SHELL_RADIUS).toClientScale()
        val speedsCount = props.get(ItemProperty.SHELL_SPEEDS_COUNT).toInt()
        return ArtilleryCC(chargingTime, initialTurretAngle, maxSpeed, minSpeed, shellGravity, shellRadius, speedsCount)
    }

    /**
     * The arguments are positional, so their order must follow ArtillerySfxCC's constructor. The
     * lighting entity is converted with toServerEntity before it is stored.
     */
    private fun createArtillerySfxCC(resources: ArtilleryResources, lightingSfxEntity: LightingSFXEntity) =
            ArtillerySfxCC(
                    resources.chargingSound,
                    resources.explosionSound,
                    resources.explosionTexture,
                    resources.farShotSound,
                    resources.flameTexture,
                    resources.flyBySound,
                    lightingSfxEntity.toServerEntity(),
                    resources.markTexture,
                    resources.reloadSound,
                    resources.shot1Sound,
                    resources.shot2Sound,
                    resources.shot3Sound,
                    resources.shot4Sound,
                    resources.smokeTexture,
                    resources.streamTexture,
                    resources.trailTexture)

    /**
     * Builds a new composed function on each call because the materials differ per call; the
     * cached commonConfig part is shared.
     */
    override fun getCommonWeaponConfig(materials: AllTurretMaterials): (BattleEntity) -> Unit = commonConfig + ArtilleryVisualConfig(resource, materials)
    override val localWeaponConfig: (BattleEntity) -> Unit get() = localConfig
    override val localWeaponHudConfig: (BattleEntity) -> Unit get() = localHudConfig
    /**
     * The same model the builder passed to the parts cache to get the turret descriptor.
     */
    override val turretResource3DS: Tanks3DSResource get() = resource
}
