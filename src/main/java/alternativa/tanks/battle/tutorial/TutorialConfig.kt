/*
 * Prepares a battle entity for the tutorial by attaching, in one pass, every component it uses:
 * tutorial flow, tank creation, bonus spawning and tracking, respawning, bot navigation and
 * on-screen hints. The constructor supplies map data, the bonus cache and navmesh text, while
 * service delegates supply registries, the redux gateway, HUD layout and the Android context.
 * TutorialDataCache is created before the hint components because they read its textures.
 */
package alternativa.tanks.battle.tutorial

import alternativa.ServiceDelegate
import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.battle.map.PrivateMapData
import alternativa.tanks.battle.map.SpawnPointType
import alternativa.tanks.battle.tanksfactory.WeaponType
import alternativa.tanks.battle.tutorial.bonuses.BonusDataCache
import alternativa.tanks.battle.tutorial.bonuses.BonusesTrackerComponent
import alternativa.tanks.battle.tutorial.bonuses.TypedBattleBonusesSpawnerComponent
import alternativa.tanks.battle.tutorial.bots.NavigationData
import alternativa.tanks.bonuses.BattleBonusesComponent
import alternativa.tanks.bonuses.BonusRegionsComponent
import alternativa.tanks.display.usertitle.component.UserTitlesConfigurator
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.services.hud.BattleHudService
import android.content.Context
import com.minofen.redux.model.ReduxToModelGateway
import platform.client.gametypes.GameTypesCatalog
import platform.client.resource.ResourceMetadataRegistry
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionResource
import tanks.client.lobby.redux.TOState

/**
 * Being a function from BattleEntity to Unit, an instance can be passed wherever an entity
 * initializer is expected, and each call adds this component set to the given entity.
 */
class TutorialConfig(
        private val privateMapData: PrivateMapData,
        private val bonusDataCache: BonusDataCache,
        private val navmeshData: String
) : Function1<BattleEntity, Unit> {

    /**
     * Services are fetched through ServiceDelegate instead of the constructor; they are read only
     * inside invoke.
     */
    private val resourceRegistry by ServiceDelegate(ResourceRegistry::class, null)
    private val resourceMetadataRegistry by ServiceDelegate(ResourceMetadataRegistry::class, null)
    private val gameTypesCatalog by ServiceDelegate(GameTypesCatalog::class, null)
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    private val battleHudService by ServiceDelegate(BattleHudService::class, null)
    private val context by ServiceDelegate(Context::class, null)

    override fun invoke(entity: BattleEntity) {
        entity.enableInput()
        entity.createComponent(BattleTutorial::class)
        entity.createComponent(CoroutineScopeComponent::class)
        // The cache is kept in a local because the finger, chassis, camera and running-arrow
        // components below take their textures from it.
        val cache = entity.createComponent(TutorialDataCache::class) {
            init(context)
        }
        entity.createComponent(TutorialSequence::class) {
            init(gateway)
        }
        entity.createComponent(TutorialTanksFactory::class) {
            // The tutorial tanks factory is given a single weapon type, Smoky.
            init(resourceRegistry, resourceMetadataRegistry, gameTypesCatalog, listOf(WeaponType.Smoky))
        }
        entity.createComponent(BattleBonusesComponent::class)
        entity.createComponent(TypedBattleBonusesSpawnerComponent::class) {
            // The map's bonus spawn points feed the spawner here and also become the initial bonus
            // regions passed to BonusRegionsComponent below.
            init(bonusDataCache, privateMapData.bonusSpawnPoints)
        }
        entity.createComponent(BonusRegionsComponent::class) {
            // Both lists come from getters, so they are built fresh at this point rather than
            // stored in the config.
            init(bonusRegionsResources, initialBonusRegions, true)
        }
        entity.createComponent(BonusesTrackerComponent::class)
        entity.createComponent(TanksRespawner::class) {
            // Only deathmatch spawn points are used for respawning
            spawnPoints = privateMapData.spawnPoints.filter {
                it.type == SpawnPointType.DM
            }
        }
        entity.createComponent(NavigationData::class) {
            init(navmeshData)
        }
        entity.createComponent(UserTitlesConfigurator::class)
        entity.createComponent(TutorialFinger::class) {
            // Joystick layout from the HUD service is shared by the finger and both control hints,
            // so they line up with the same on-screen control.
            init(cache.fingerTexture, battleHudService.joystickParams)
        }
        entity.createComponent(ChassisControlHint::class) {
            init(battleHudService.joystickParams, cache.smallArrowTexture)
        }
        entity.createComponent(CameraControlHint::class) {
            init(cache.leftRightArrows, battleHudService.joystickParams)
        }
        entity.createComponent(ShootingHint::class) {
            init(battleHudService.rightShotButtonParams)
        }
        entity.createComponent(CenteringButtonHint::class) {
            init(battleHudService.centeringButtonParams)
        }
        entity.createComponent(PointOfInterestIndicatorComponent::class)
        entity.createComponent(RunningArrowsIndicator::class) {
            init(cache.rightAngleArrow)
        }
    }

    /**
     * Yields one region resource per key of BonusDataCache.typeToPath, pairing each bonus type
     * with its drop zone resource; three keys give three resources.
     */
    private val bonusRegionsResources: List<BonusRegionResource>
        get() {
            val types = BonusDataCache.typeToPath.keys
            return types.map { BonusRegionResource(bonusDataCache.getDropZoneResource(it), it) }
        }

    /**
     * One region per bonus spawn point, copying its position, type and rotation, so an empty spawn
     * point list gives no initial regions.
     */
    private val initialBonusRegions: List<BonusRegionData>
        get() = privateMapData.bonusSpawnPoints.map { BonusRegionData(it.position, it.type, it.rotation) }
}
