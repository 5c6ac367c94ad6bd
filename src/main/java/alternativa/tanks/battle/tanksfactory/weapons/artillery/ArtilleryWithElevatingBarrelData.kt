/*
 * Turns a weapon game type, a shot-skin game type and loaded artillery resources into the
 * configurators that an artillery weapon with an elevating barrel needs. The constructor reads
 * upgrade parameters into an ArtilleryCC and builds the SFX data and shell material from resources
 * and the shot skin. It joins these with `+` into three (BattleEntity) -> Unit functions: a common
 * one, a local-player one, and a local HUD plus camera one. getCommonWeaponConfig adds the turret
 * visuals on top of the prebuilt common config, so turret materials are needed only when that call
 * is made.
 */
package alternativa.tanks.battle.tanksfactory.weapons.artillery

import alternativa.ServiceDelegate
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.tanksfactory.get
import alternativa.tanks.battle.tanksfactory.weapons.createWeaponCommonData
import alternativa.tanks.battle.tanksfactory.weapons.getReloadTimeMs
import alternativa.tanks.battle.weapons.types.artillery.ArtilleryVisualConfig
import alternativa.tanks.battle.weapons.types.artillery.ArtilleryWithElevatingBarrelConfig
import alternativa.tanks.battle.weapons.types.artillery.CommonArtilleryConfig
import alternativa.tanks.battle.weapons.types.artillery.CommonLocalArtilleryConfig
import alternativa.tanks.battle.weapons.types.artillery.LocalArtilleryWithElevatingBarrelConfig
import alternativa.tanks.battle.weapons.types.artillery.cameracontrols.ArtilleryCameraControllersConfig
import alternativa.tanks.battle.weapons.types.artillery.models.ArtilleryModel
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus
import alternativa.tanks.services.hud.BattleHudService
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.ArtilleryShotEntity
import platform.client.gametypes.entities.LightingSFXEntity
import platform.client.gametypes.entities.UpgradeParamsEntity
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettingsWithConstImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting.ShootingControlSettingsWithConstImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx.ArtillerySfxCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.settings.ControlsSettings
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial
import kotlin.math.PI

/**
 * All configurators are built once in init. That step reads loaded data such as turret3ds and the
 * audio buffer lengths, so resources must be loaded before construction, as the builder does.
 */
class ArtilleryWithElevatingBarrelData(
        gameType: GameType,
        shotSkinType: GameType,
        resources: ArtilleryResources,
        turretDescriptor: TurretDescriptor
) : WeaponData {

    override val turretResource3DS = resources.turret3ds
    /**
     * This lacks the visual part, which getCommonWeaponConfig adds.
     */
    private val commonConfig: (BattleEntity) -> Unit
    override val localWeaponConfig: (BattleEntity) -> Unit
    override val localWeaponHudConfig: (BattleEntity) -> Unit

    /**
     * Kotlin runs initializers and init blocks in declaration order. This delegate therefore has
     * to stay above init, which passes the service to the HUD config; declared below init, it
     * would not exist yet when read.
     */
    private val battleHudService by ServiceDelegate<BattleHudService>()

    init {
        val commonData = createWeaponCommonData(gameType)
        val artilleryCC = createArtilleryCC(gameType)
        // Sounds and textures come from resources, but the lighting comes from the shot skin's
        // ArtilleryShotEntity.
        val artillerySFXCC = createArtillerySfxCC(
                resources = resources,
                lightingSfxEntity = shotSkinType.getEntity(ArtilleryShotEntity::class).lights
        )
        val shellTexture = TextureResourcesRegistry().get(ArtilleryModel.shellTexture)
        val artillerySfxData = ArtillerySfxData.build(TextureResourcesRegistry(), artillerySFXCC)
        // The shell mesh and the shell texture come from ArtilleryModel rather than from this
        // weapon's resources.
        val commonWeaponConfig = CommonArtilleryConfig(
                weaponCommonData = commonData,
                artilleryCC = artilleryCC,
                artillerySfxData = artillerySfxData,
                shellMesh = ArtilleryModel.shellMesh,
                shellMaterial = SingleTextureMaterial(shellTexture)
        )

        // The elevation range runs from 0 to π/2 radians, horizontal to vertical. The default is
        // already in radians, because createArtilleryCC converts it from degrees; for example, 45
        // degrees gives about 0.785.
        commonConfig = commonWeaponConfig + ArtilleryWithElevatingBarrelConfig(
                turretDescriptor = turretDescriptor,
                weaponCommonData = commonData,
                minElevation = 0f,
                maxElevation = PI.toFloat() / 2,
                defaultElevation = artilleryCC.initialTurretAngle,
                rotationSound = resources.rotationSound.audioData
        )

        // The reload sound duration is the loaded buffer length in milliseconds. The reload time
        // itself comes from the game type.
        localWeaponConfig = CommonLocalArtilleryConfig(
                reloadTimeMs = getReloadTimeMs(gameType),
                reloadSoundDuration = resources.reloadSound.audioData.bufferSizeInMs,
                artilleryCC = artilleryCC,
                weaponCommonData = commonData,
                artillerySfxData = artillerySfxData
        )

        // The HUD config is joined with the camera controllers. Each one gets new settings
        // instances built here.
        localWeaponHudConfig = LocalArtilleryWithElevatingBarrelConfig(
                artilleryCC = artilleryCC,
                battleHudService = battleHudService,
                shootingControlSettings = ShootingControlSettingsWithConstImpl()
        ) + ArtilleryCameraControllersConfig(ControlsSettings(), InternalControlSettingsWithConstImpl())
    }

    /**
     * Each call builds a new composition with the given materials, and the stored commonConfig is
     * left unchanged.
     */
    override fun getCommonWeaponConfig(materials: AllTurretMaterials): (BattleEntity) -> Unit =
            commonConfig + ArtilleryVisualConfig(turretResource3DS, materials)

    /**
     * Each resource is copied to the field with the same name. Only the lighting entity is
     * converted, through toServerEntity.
     */
    private fun createArtillerySfxCC(resources: ArtilleryResources,
                                     lightingSfxEntity: LightingSFXEntity): ArtillerySfxCC =
            ArtillerySfxCC(
                    chargingSound = resources.chargingSound,
                    explosionSound = resources.explosionSound,
                    explosionTexture = resources.explosionTexture,
                    farShotSound = resources.farShotSound,
                    flameTexture = resources.flameTexture,
                    flyBySound = resources.flyBySound,
                    lightingSFXEntity = lightingSfxEntity.toServerEntity(),
                    markTexture = resources.markTexture,
                    reloadSound = resources.reloadSound,
                    shot1Sound = resources.shot1Sound,
                    shot2Sound = resources.shot2Sound,
                    shot3Sound = resources.shot3Sound,
                    shot4Sound = resources.shot4Sound,
                    smokeTexture = resources.smokeTexture,
                    streamTexture = resources.streamTexture,
                    trailTexture = resources.trailTexture
            )

    /**
     * Shell speeds and radius are rescaled with toClientScale. Charging time and the gravity
     * coefficient are passed through as read.
     */
    private fun createArtilleryCC(weaponType: GameType): ArtilleryCC {
        // The angle factor equals π/180, so an INITIAL_TURRET_ANGLE of 30 gives about 0.5236
        // radians.
        val upgradeParams = weaponType.getEntity(UpgradeParamsEntity::class)
        // speedsCount is truncated by toInt, so 3.9 becomes 3.
        return ArtilleryCC(
                chargingTime = upgradeParams[ItemProperty.WEAPON_CHARGING_TIME],
                // degrees to radians
                initialTurretAngle = upgradeParams[ItemProperty.INITIAL_TURRET_ANGLE] * 0.017453292f,
                maxShellSpeed = upgradeParams[ItemProperty.MAX_SHELL_SPEED].toClientScale(),
                minShellSpeed = upgradeParams[ItemProperty.MIN_SHELL_SPEED].toClientScale(),
                shellGravityCoef = upgradeParams[ItemProperty.SHELL_GRAVITY_COEF],
                shellRadius = upgradeParams[ItemProperty.SHELL_RADIUS].toClientScale(),
                speedsCount = upgradeParams[ItemProperty.SHELL_SPEEDS_COUNT].toInt()
        )
    }
}
