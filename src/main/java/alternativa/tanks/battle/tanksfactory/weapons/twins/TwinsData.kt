/*
 * Turns a Twins weapon game type, its shot skin and loaded resources into the functions that
 * configure a BattleEntity. All the work happens once, in init. It reads reload time, common
 * weapon data, distance weakening and auto-aiming from the game type. It builds the weapon CC from
 * upgrade parameters and the shoot SFX CC from the resources and the skin's lights. These are
 * packed into a common config, a local config and a HUD config. getCommonWeaponConfig adds the
 * turret visual part on each call, and the two local configs are returned as built.
 */
package alternativa.tanks.battle.tanksfactory.weapons.twins

import alternativa.ServiceDelegate
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.GenericWeaponHudConfig
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretVisualConfig
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.battle.tanksfactory.get
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.tanksfactory.weapons.createDistanceWeakening
import alternativa.tanks.battle.tanksfactory.weapons.createWeaponCommonData
import alternativa.tanks.battle.tanksfactory.weapons.getAutoAiming
import alternativa.tanks.battle.tanksfactory.weapons.getReloadTimeMs
import alternativa.tanks.battle.weapons.CommonRotatingTurretConfig
import alternativa.tanks.battle.weapons.DefaultAimAssistSettings
import alternativa.tanks.battle.weapons.types.twins.CommonTwinsConfig
import alternativa.tanks.battle.weapons.types.twins.LocalTwinsConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.CompositeEntityConfig
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapon.twins.TwinsSFXData

import com.minofen.redux.model.ReduxToModelGateway

import platform.client.gametypes.GameType
import platform.client.gametypes.entities.LightingSFXEntity
import platform.client.gametypes.entities.TwinsShotEntity
import platform.client.gametypes.entities.UpgradeParamsEntity

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins.TwinsShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.settings.ControlsSettings
import tanks.material.paint.TextureResourcesRegistry

internal class TwinsData(
    gameType: GameType,
    shotSkinType: GameType,
    resources: TwinsResources,
    turretDescriptor: TurretDescriptor,
): WeaponData {

    /**
     * Read in init to build LocalTwinsConfig, so the service has to be resolvable when a TwinsData
     * is constructed.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override val turretResource3DS = resources.turret3ds

    /**
     * Each value is assigned once in init and applied to a BattleEntity when invoked. Keeping them
     * separate lets callers apply the local parts apart from the common one.
     */
    private val config: (BattleEntity) -> Unit
    private val localConfig: (BattleEntity) -> Unit
    private val localHudConfig: (BattleEntity) -> Unit

    /**
     * Shell radius and shell speed are taken from UpgradeParamsEntity and converted with
     * toClientScale. They are passed positionally, radius first and speed second, so swapping them
     * would silently swap the two stats.
     */
    private fun createTwinsCC(gameType: GameType): TwinsCC {
        val twinsUpgradeParams = gameType.getEntity(UpgradeParamsEntity::class)
        return TwinsCC(
            twinsUpgradeParams.get(ItemProperty.SHELL_RADIUS).toClientScale(),
            twinsUpgradeParams.get(ItemProperty.SHELL_SPEED).toClientScale()
        )
    }

    /**
     * Only the lights are converted, with toServerEntity, because the CC takes them in that form.
     * The textures and the sound are handed over unchanged.
     */
    private fun createTwinsShootSFXCC(resources: TwinsResources, lights: LightingSFXEntity): TwinsShootSFXCC {
        return TwinsShootSFXCC(
                explosionTexture = resources.explosionTexture,
                hitMarkTexture = resources.hitMarkTexture,
                lightingSFXEntity = lights.toServerEntity(),
                muzzleFlashTexture = resources.muzzleFlashTexture,
                shotSound = resources.shotSound,
                shotTexture = resources.shotTexture
        )
    }

    init {
        // The distance weakening is built before auto-aiming because getAutoAiming takes it. The
        // same instance is shared with the common Twins config and the local config.
        val reloadTimeMs = getReloadTimeMs(gameType)
        val weaponCommon = createWeaponCommonData(gameType)
        val distanceWeakening = createDistanceWeakening(gameType)
        val autoaiming = getAutoAiming(gameType, distanceWeakening)

        val twinsCC = createTwinsCC(gameType)
        // The lights come from the shot skin type, not from gameType, so the skin decides lighting
        // while gameType supplies the stats.
        val sfxCC = createTwinsShootSFXCC(resources, shotSkinType.getEntity(TwinsShotEntity::class).lights)

        // A new TextureResourcesRegistry is created for each TwinsData.
        val twinsSFX = TwinsSFXData.build(TextureResourcesRegistry(), sfxCC)

        // The rotating-turret config comes first, then the Twins config. Both receive the same
        // weaponCommon instance.
        config = CompositeEntityConfig(listOf(
            CommonRotatingTurretConfig(turretDescriptor, weaponCommon, resources.rotationSound.audioData),
            CommonTwinsConfig(twinsCC, twinsSFX, weaponCommon, distanceWeakening, null, true)
        ))
        // Reload time is passed in milliseconds to DiscreteShotCharacteristics.
        localConfig = LocalTwinsConfig(gateway, weaponCommon, DiscreteShotCharacteristics(reloadTimeMs, true), autoaiming, distanceWeakening, DefaultAimAssistSettings)
        localHudConfig = GenericWeaponHudConfig(ControlsSettings())
    }

    /**
     * The + operator combines the stored config with a visual config for the given materials. This
     * builds a new combination on every call.
     */
    override fun getCommonWeaponConfig(materials: AllTurretMaterials): (BattleEntity) -> Unit {
        return config + CommonTurretVisualConfig(turretResource3DS, materials)
    }

    override val localWeaponConfig get() = localConfig

    override val localWeaponHudConfig get() = localHudConfig

}
