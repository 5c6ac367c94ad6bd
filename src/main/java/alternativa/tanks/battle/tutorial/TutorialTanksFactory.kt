/*
 * Builds tutorial battle tank entities from a TankSet of game-type paths. init must run first,
 * because it supplies the catalog and the resource registries and builds the hull, weapon and
 * coloring registries. createHoverTank and createTrackedTank resolve the hull data, descriptor,
 * coloring and chassis materials, then hand a visual config to createTank. createTank adds the
 * weapon data, turret materials and a fixed set of tutorial components, then creates the entity in
 * the world. One TankPartsCache is shared by both registries and by the descriptor lookups, and a
 * counter gives each tank its id.
 */
package alternativa.tanks.battle.tutorial

import alternativa.ServiceDelegate
import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.battle.objects.tank.CommonTankConfig
import alternativa.tanks.battle.objects.tank.HoverTankVisualConfig
import alternativa.tanks.battle.objects.tank.TrackedTankVisualConfig
import alternativa.tanks.battle.objects.tank.components.BonusPickupComponent
import alternativa.tanks.battle.objects.tank.components.LocalSkinTransformUpdater
import alternativa.tanks.battle.objects.tank.components.TriggerAwareBodyComponent
import alternativa.tanks.battle.objects.tank.hud.FontTexturesComponent
import alternativa.tanks.battle.objects.tank.tankskin.HoverTankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.DefaultTankSkinMaterialsFactory
import alternativa.tanks.battle.tanksfactory.ColoringRegistry
import alternativa.tanks.battle.tanksfactory.HoverTankData
import alternativa.tanks.battle.tanksfactory.HullData
import alternativa.tanks.battle.tanksfactory.HullDataRegistry
import alternativa.tanks.battle.tanksfactory.TrackedTankData
import alternativa.tanks.battle.tanksfactory.WeaponDataRegistry
import alternativa.tanks.battle.tanksfactory.WeaponType
import alternativa.tanks.battle.tutorial.tankcomponents.BonusEffectApplier
import alternativa.tanks.battle.tutorial.tankcomponents.ReadyToSpawnNotifier
import alternativa.tanks.battle.tutorial.tankcomponents.ShooterWeaponHitApplier
import alternativa.tanks.battle.tutorial.tankcomponents.TankActivator
import alternativa.tanks.battle.tutorial.tankcomponents.TargetWeaponHitApplier
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.CompositeEntityConfig
import alternativa.tanks.models.plus
import alternativa.tanks.models.tank.TankPartsCache
import alternativa.tanks.models.tank.damageindicator.DamageIndicatorComponent
import alternativa.tanks.models.tank.spawn.Despawner

import android.content.Context

import platform.client.gametypes.GameClass
import platform.client.gametypes.GameTypesCatalog
import platform.client.resource.ResourceMetadataRegistry

import tanks.client.html5.lobby.models.garage.coloring.IColoring

class TutorialTanksFactory : EntityComponent() {
    private val context by ServiceDelegate<Context>()
    /**
     * The Context delegate is read while the factory is being constructed, so the Context service
     * must already be available at that point, and every tank built here shares this one font
     * registry.
     */
    private val fontTexturesRegistry = FontTexturesRegistry(context)

    /**
     * The same cache instance is passed to the hull and weapon registries and is used directly for
     * hull and turret descriptor lookups.
     */
    private val tankPartsCache = TankPartsCache()

    private val tankSkinMaterialsFactory = DefaultTankSkinMaterialsFactory()

    /**
     * These lateinit fields are assigned only in init; calling any create method before init
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var resourceRegistry: ResourceRegistry

    private lateinit var resourceMetadataRegistry: ResourceMetadataRegistry

    private lateinit var hullDataRegistry: HullDataRegistry

    private lateinit var weaponDataRegistry: WeaponDataRegistry

    private lateinit var coloringRegistry: ColoringRegistry

    private lateinit var gameTypesCatalog: GameTypesCatalog

    /**
     * These roots are resolved lazily on first use, which is after init has set gameTypesCatalog,
     * and each TankSet path is looked up as a child of one of them.
     */
    private val armor: GameClass by lazy { gameTypesCatalog.getGameClass("Item/PersonalItem/Armor") }

    private val weapon: GameClass by lazy { gameTypesCatalog.getGameClass("Item/PersonalItem/Weapon") }

    private val paint: GameClass by lazy { gameTypesCatalog.getGameClass("Item/SingletonItem/Paint") }

    private val shotSkinGameType by lazy { gameTypesCatalog.getGameClass("Item/Skin/ShotSkin") }

    /**
     * The counter is pre-incremented in createTank, so the first tank gets id 1, the second id 2,
     * and so on.
     */
    private var lastTankId = 0L

    fun init(
            resourceRegistry: ResourceRegistry,
            resourceMetadataRegistry: ResourceMetadataRegistry,
            gameTypesCatalog: GameTypesCatalog,
            weapons: List<WeaponType>
    ) {
        this.resourceRegistry = resourceRegistry
        this.resourceMetadataRegistry = resourceMetadataRegistry
        this.gameTypesCatalog = gameTypesCatalog

        // Calling init again replaces these registries with new ones, but tankPartsCache is kept.
        hullDataRegistry = HullDataRegistry(resourceMetadataRegistry, resourceRegistry, tankPartsCache)
        // The weapon registry also gets the weapon class root and the list of weapon types that it
        // supports.
        weaponDataRegistry = WeaponDataRegistry(
                resourceMetadataRegistry, resourceRegistry, weapon, tankPartsCache, weapons
        )
        coloringRegistry = ColoringRegistry(resourceMetadataRegistry, resourceRegistry)
    }

    suspend fun createHoverTank(
            isPlayerTank: Boolean,
            tankSet: TankSet,
            additionalConfig: (BattleEntity) -> Unit
    ): BattleEntity {
        // ::HoverTankData is passed as the constructor for the hull data, so the hover and tracked
        // paths differ here and in the descriptor type.
        val hullData = hullDataRegistry.getHullData(armor.getChildByPath(tankSet.hullGameType), ::HoverTankData)
        val descriptor = tankPartsCache.getTankDescriptor(hullData.hullResource3DS, ::HoverTankDescriptor)
        val coloring = coloringRegistry.getColoring(paint.getChildByPath(tankSet.paintGameType))
        val tankMaterials = tankSkinMaterialsFactory.createHullMaterials(descriptor, coloring, hullData.deadColoring)
        val config = HoverTankVisualConfig(descriptor, tankMaterials)
        // The caller's config and the hover visual config are combined with the models plus
        // operator into a single function.
        val config2 = additionalConfig + config
        return createTank(isPlayerTank, tankSet, hullData, coloring, config2)
    }

    suspend fun createTrackedTank(
            isPlayerTank: Boolean,
            tankSet: TankSet,
            additionalConfig: (BattleEntity) -> Unit
    ): BattleEntity {
        val hullData = hullDataRegistry.getHullData(armor.getChildByPath(tankSet.hullGameType), ::TrackedTankData)
        val descriptor =
                tankPartsCache.getTankDescriptor(hullData.hullResource3DS, ::TrackedTankDescriptor)
        val coloring = coloringRegistry.getColoring(paint.getChildByPath(tankSet.paintGameType))
        // Tracked tanks need separate chassis materials, which are made from the same descriptor,
        // coloring and dead coloring as the hull materials.
        val chassisMaterials =
                tankSkinMaterialsFactory.createTrackedChassisMaterials(descriptor, coloring, hullData.deadColoring)
        val hullMaterials = tankSkinMaterialsFactory.createHullMaterials(descriptor, coloring, hullData.deadColoring)
        val config = TrackedTankVisualConfig(descriptor, hullMaterials, chassisMaterials)
        val config2 = additionalConfig + config
        return createTank(isPlayerTank, tankSet, hullData, coloring, config2)
    }

    private suspend fun createTank(
            isPlayerTank: Boolean,
            tankSet: TankSet,
            hullData: HullData,
            coloring: IColoring,
            additionalConfig: (BattleEntity) -> Unit
    ): BattleEntity {
        // Both lookups go under the weapon class. For example, a weaponGameType of "A/B" gives a
        // weaponRoot of "A", so the registry gets the child at "A" as the root and the child at
        // "A/B" as the properties.
        val weaponRoot = weapon.getChildByPath(tankSet.weaponRoot)
        val weaponProperties = weapon.getChildByPath(tankSet.weaponGameType)
        val weaponData =
                weaponDataRegistry.getWeaponData(tankSet.weaponType, weaponRoot, weaponProperties, shotSkinGameType)
        val turretDescriptor = tankPartsCache.getTurretDescriptor(weaponData.turretResource3DS)
        // The turret materials reuse the hull's coloring and dead coloring, so the turret matches
        // the hull.
        val turretMaterials =
                tankSkinMaterialsFactory.createTurretMaterials(turretDescriptor, coloring, hullData.deadColoring)
        // The tank id, hull config, weapon configs, tutorial components and caller config are
        // joined in one composite config, and each created entity takes the next id from
        // lastTankId.
        val config = CompositeEntityConfig(
                CommonTankConfig(++lastTankId),
                hullData.hullConfig,
                weaponData.getCommonWeaponConfig(turretMaterials),
                weaponData.localWeaponConfig,
                { entity: BattleEntity ->
                    entity.createComponent<TriggerAwareBodyComponent>()
                    entity.createComponent<LocalSkinTransformUpdater>()
                    entity.createComponent<Despawner>()
                    entity.createComponent<DamageIndicatorComponent>()
                    // The component is initialized with this factory's shared registry, not with
                    // one per tank.
                    entity.createComponent<FontTexturesComponent> {
                        init(fontTexturesRegistry)
                    }
                    entity.createComponent<BonusPickupComponent>()
                    entity.createComponent<TankActivator>()
                    entity.createComponent<ReadyToSpawnNotifier>()
                    entity.createComponent<BonusEffectApplier>()
                    entity.createComponent<TargetWeaponHitApplier>()
                    entity.createComponent<ShooterWeaponHitApplier>()
                },
                additionalConfig
        )
        // Only the player's tank gets the local weapon HUD config; other tanks are created with
        // the composite config alone.
        return if (isPlayerTank) {
            world.createEntity(config + weaponData.localWeaponHudConfig)
        } else {
            world.createEntity(config)
        }
    }

    /**
     * Holds the game-type paths for a tank: the hull path is resolved under armor, the weapon path
     * under weapon, and the paint path under paint. weaponRoot is the text before the first "/",
     * and if there is no "/" it is the whole weaponGameType. Because weaponRoot is declared in the
     * class body, the generated equals and hashCode leave it out.
     */
    data class TankSet(
            val hullGameType: String,
            val weaponGameType: String,
            val weaponType: WeaponType,
            val paintGameType: String
    ) {
        // First path segment of the weapon game type
        val weaponRoot = weaponGameType.split("/").first()
    }
}
