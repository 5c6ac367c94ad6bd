/*
 * Turns a Shaft weapon type and its shot-skin type into the configuration functions a tank's
 * turret needs in battle. The constructor reads the weapon's entities and builds one ShaftCC and
 * one ShaftSFXData. It bakes them into three (BattleEntity) -> Unit functions: a common config, a
 * local-player config and a local HUD config, each joined from smaller configs with the imported
 * plus operator. Only the common config gets more work per call, when getCommonWeaponConfig adds
 * turret visuals for the given materials. ShaftDataBuilder loads the ShaftResources before passing
 * them in.
 */
package alternativa.tanks.battle.tanksfactory.weapons.shaft

import alternativa.ServiceDelegate
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretVisualConfig
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.tanksfactory.get
import alternativa.tanks.battle.tanksfactory.weapons.createDistanceWeakening
import alternativa.tanks.battle.tanksfactory.weapons.createWeaponCommonData
import alternativa.tanks.battle.tanksfactory.weapons.getAutoAiming
import alternativa.tanks.battle.tanksfactory.weapons.getReloadTimeMs
import alternativa.tanks.battle.weapons.CommonRotatingTurretConfig
import alternativa.tanks.battle.weapons.DefaultAimAssistSettings
import alternativa.tanks.battle.weapons.LocalRotatingTurretConfig
import alternativa.tanks.battle.weapons.types.shaft.CommonShaftConfig
import alternativa.tanks.battle.weapons.types.shaft.LocalShaftConfig
import alternativa.tanks.battle.weapons.types.shaft.ShaftHudConfig
import alternativa.tanks.battle.weapons.types.shaft.cameracontrols.ShaftCameraControllersConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.shaft.ShaftModel
import alternativa.tanks.models.weapon.shaft.ShaftSFXData

import com.minofen.redux.model.ReduxToModelGateway

import platform.client.gametypes.GameType
import platform.client.gametypes.entities.LaserPointerEntity
import platform.client.gametypes.entities.LightingSFXEntity
import platform.client.gametypes.entities.ShaftEntity
import platform.client.gametypes.entities.ShaftShotEntity
import platform.client.gametypes.entities.UpgradeParamsEntity

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettingsWithConstImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft.ShaftShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.settings.ControlsSettings
import tanks.client.lobby.redux.settings.GameSettings
import tanks.material.paint.TextureResourcesRegistry

/**
 * The configs are built once in init. Of the constructor parameters, only resources.turret3ds is
 * kept after construction, through turretResource3DS; weaponType, shotSkinType and
 * turretDescriptor are read only during init.
 */
class ShaftData(
        weaponType: GameType,
        shotSkinType: GameType,
        resources: ShaftResources,
        turretDescriptor: TurretDescriptor
) : WeaponData {

    /**
     * Resolved through ServiceDelegate and read in init, where it is only passed on to
     * LocalShaftConfig.
     */
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    /**
     * Common part of the weapon setup, assigned once in init; getCommonWeaponConfig adds the
     * turret visuals to it on each call.
     */
    private val commonConfig: (BattleEntity) -> Unit

    /**
     * The local configs are assigned once in init, and localWeaponConfig and localWeaponHudConfig
     * return them unchanged on every read.
     */
    private val localConfig: (BattleEntity) -> Unit

    private val localHudConfig: (BattleEntity) -> Unit

    /**
     * Kept as a field because getCommonWeaponConfig needs the turret model after construction.
     */
    override val turretResource3DS: Tanks3DSResource = resources.turret3ds

    init {
        // mass holds the value from getReloadTimeMs and is passed to LocalShaftConfig just after
        // sfxData.
        val mass = getReloadTimeMs(weaponType)

        val commonData = createWeaponCommonData(weaponType)
        val distanceWeakening = createDistanceWeakening(weaponType)
        val verticalAutoAiming = getAutoAiming(weaponType, distanceWeakening)
        val shaftEntity = weaponType.getEntity<ShaftEntity>()
        val upgradeParamsEntity = weaponType.getEntity<UpgradeParamsEntity>()
        // Lighting is read from the shot-skin type, while every other entity in this block comes
        // from weaponType.
        val lights = shotSkinType.getEntity<ShaftShotEntity>().lights
        // The returned ShaftCC has already been through ShaftModel.prepareShaftCCForClient. This
        // one instance, like sfxData, is shared by the common and local configs below.
        val shaftCC = getShaftCC(shaftEntity, resources, upgradeParamsEntity)
        val shaftSFXCC = getShaftSFXCC(lights, resources)
        val sfxData = ShaftSFXData.build(TextureResourcesRegistry(), shaftSFXCC)
        // The color string is parsed as hex after every "0x" is removed, so "0xFF0000" becomes
        // FF0000 = 16711680. A value without the prefix is parsed as it is. Anything that is not
        // hex, or that exceeds Int range (for example eight digits starting with 8 to F), makes
        // toInt throw NumberFormatException, which fails construction.
        val chargingLabelColor = weaponType.getEntity<LaserPointerEntity>()
                .laserPointerRedColor
                .replace("0x", "")
                .toInt(16)
        // rotationRate is the audio data of the rotation sound and is passed to
        // CommonRotatingTurretConfig.
        val rotationRate = resources.rotationSound.audioData

        // Rotating-turret setup and Shaft-specific setup are joined into one function, so callers
        // apply both with a single call.
        this.commonConfig =
                CommonRotatingTurretConfig(turretDescriptor, commonData, rotationRate) +
                        CommonShaftConfig(commonData, distanceWeakening, shaftCC, sfxData, true)

        this.localConfig =
                LocalRotatingTurretConfig() +
                        LocalShaftConfig(
                                gateway,
                                commonData,
                                distanceWeakening,
                                verticalAutoAiming,
                                shaftCC,
                                sfxData,
                                mass,
                                chargingLabelColor,
                                false,
                                DefaultAimAssistSettings)

        // The HUD config gets newly created settings objects here rather than receiving them from
        // outside.
        this.localHudConfig =
                ShaftHudConfig() +
                        ShaftCameraControllersConfig(
                                GameSettings(),
                                ControlsSettings(),
                                InternalControlSettingsWithConstImpl())
    }

    // Angles and speeds from the entities are in degrees; 0.017453292f converts them to radians.
    private fun getShaftCC(
            shaftEntity: ShaftEntity,
            resources: ShaftResources,
            upgradeParamsEntity: UpgradeParamsEntity) = ShaftCC(
            afterShotPause = shaftEntity.afterShotPause,
            aimingImpact = upgradeParamsEntity[ItemProperty.SHAFT_AIMED_SHOT_IMPACT],
            chargeRate = upgradeParamsEntity[ItemProperty.WEAPON_CHARGE_RATE],
            dischargeRate = upgradeParamsEntity[ItemProperty.WEAPON_DISCHARGE_RATE],
            fastShotEnergy = upgradeParamsEntity[ItemProperty.SHAFT_FAST_SHOT_ENERGY],
            horizontalTargetingSpeed = upgradeParamsEntity[ItemProperty.SHAFT_HORIZONTAL_TARGETING_SPEED] * 0.017453292f,
            initialFOV = shaftEntity.initialFOV * 0.017453292f,
            maxEnergy = shaftEntity.maxEnergy,
            minAimedShotEnergy = upgradeParamsEntity[ItemProperty.SHAFT_MIN_AIMED_SHOT_ENERGY],
            minimumFOV = shaftEntity.minimumFOV * 0.017453292f,
            reticleImage = resources.reticle,
            rotationCoeffKmin = upgradeParamsEntity[ItemProperty.SHAFT_ROTATION_DECELERATION_COEFF],
            rotationCoeffT1 = shaftEntity.rotationCoeffT1,
            rotationCoeffT2 = shaftEntity.rotationCoeffT2,
            shrubsHidingRadiusMax = shaftEntity.shrubsHidingRadiusMax,
            shrubsHidingRadiusMin = shaftEntity.shrubsHidingRadius,
            targetingAcceleration = shaftEntity.targetingAcceleration * 0.017453292f,
            targetingTransitionTime = shaftEntity.targetingTransitionTime,
            verticalTargetingSpeed = 0.017453292f * upgradeParamsEntity[ItemProperty.SHAFT_VERTICAL_TARGETING_SPEED]
    )
            .apply { ShaftModel.Companion.prepareShaftCCForClient(this) }

    /**
     * Maps the loaded sounds and textures one-to-one onto ShaftShootSFXCC. Only the lighting
     * entity is converted, through toServerEntity.
     */
    private fun getShaftSFXCC(
            lightingsSFX: LightingSFXEntity,
            resources: ShaftResources) = ShaftShootSFXCC(
            explosionSound = resources.explosionSound,
            explosionTexture = resources.explosionTexture,
            hitMarkTexture = resources.hitMarkTexture,
            lightingSFXEntity = lightingsSFX.toServerEntity(),
            muzzleFlashTexture = resources.muzzleFlashTexture,
            shotSound = resources.shotSound,
            targetingSound = resources.targetingSound,
            trailTexture = resources.trailTexture,
            zoomModeSound = resources.zoomModeSound
    )

    /**
     * A new composed function is built on each call, so different materials give different visual
     * configs while the shared commonConfig part stays the same.
     */
    override fun getCommonWeaponConfig(materials: AllTurretMaterials): (BattleEntity) -> Unit =
            commonConfig + CommonTurretVisualConfig(turretResource3DS, materials)

    override val localWeaponConfig: (BattleEntity) -> Unit
        get() = localConfig

    override val localWeaponHudConfig: (BattleEntity) -> Unit
        get() = localHudConfig

}
