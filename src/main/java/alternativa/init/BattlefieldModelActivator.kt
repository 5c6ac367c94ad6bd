/*
 * Starting this bundle sets up the battlefield client in three steps: it registers battle-side
 * services in OSGi, binds wire codecs for Vector3 and TankState in the protocol, and then adds one
 * fresh instance of each battle model to the model registry. The OSGi handle passed to start is
 * stored in the only field, because the private helpers read it instead of taking it as a
 * parameter. The helpers also fetch ModelRegistry and IProtocol from that same OSGi instance.
 * Neither of those is registered in this file, so they must come from elsewhere before start runs.
 * Nothing here undoes the registrations.
 */
package alternativa.init

import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.osgi.OSGi
import alternativa.osgi.bundle.IBundleActivator
import alternativa.protocol.IProtocol
import alternativa.tanks.battle.weapons.aimassist.AimAssistModel
import alternativa.tanks.battle.weapons.types.artillery.models.ArtilleryModel
import alternativa.tanks.battle.weapons.types.artillery.models.rotation.ArtilleryElevatingBarrelModel
import alternativa.tanks.battle.weapons.types.artillery.models.rotation.ArtilleryRotatingTurretModel
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxModel
import alternativa.tanks.battle.weapons.types.gauss.models.GaussModel
import alternativa.tanks.battle.weapons.types.gauss.models.GaussSfxModel
import alternativa.tanks.battle.weapons.types.machinegun.models.MachineGunModel
import alternativa.tanks.battle.weapons.types.machinegun.models.MachineGunSFXModel
import alternativa.tanks.battle.weapons.types.shotgun.models.ShotgunAimingModel
import alternativa.tanks.battle.weapons.types.shotgun.models.ShotgunModel
import alternativa.tanks.battle.weapons.types.shotgun.models.ShotgunSFXModel
import alternativa.tanks.input.Input
import alternativa.tanks.models.battle.assault.AssaultModel
import alternativa.tanks.models.battle.battlefield.BattlefieldModel
import alternativa.tanks.models.battle.battlefield.billboard.BillboardsModel
import alternativa.tanks.models.battle.battlefield.billboard.billboardimage.BillboardImageModel
import alternativa.tanks.models.battle.battlefield.meteors.MeteorStormModel
import alternativa.tanks.models.battle.battlefield.mine.BattleMinesModel
import alternativa.tanks.models.battle.ctf.CTFModel
import alternativa.tanks.models.battle.debug.BattleDebugModel
import alternativa.tanks.models.battle.dm.BattleDMModel
import alternativa.tanks.models.battle.facilities.BattleFacilitiesModel
import alternativa.tanks.models.battle.juggernaut.BattleJGRModel
import alternativa.tanks.models.battle.juggernaut.JuggernautModel
import alternativa.tanks.models.battle.pointbased.PointBasedBattleModel
import alternativa.tanks.models.battle.rugby.BallExplosionModel
import alternativa.tanks.models.battle.rugby.RugbyModel
import alternativa.tanks.models.battle.spawn.SpawnProtectionModel
import alternativa.tanks.models.battle.spectators.SpectatorsModel
import alternativa.tanks.models.battle.statistics.MemoryStatisticsModel
import alternativa.tanks.models.battle.statistics.targetingmode.TargetingStatisticsModel
import alternativa.tanks.models.battle.tdm.BattleTDMModel
import alternativa.tanks.models.battle.tjr.BattleTJRModel
import alternativa.tanks.models.battle.tjr.TeamJuggernautModel
import alternativa.tanks.models.bonus.battlefield.BattlefieldBonusesModel
import alternativa.tanks.models.bonus.bonuslight.BonusLightModel
import alternativa.tanks.models.bonus.common.BonusCommonModel
import alternativa.tanks.models.bonus.gold.BattleGoldBonusesModel
import alternativa.tanks.models.bonus.goldbonus.GoldBonusesModel
import alternativa.tanks.models.bonus.notification.BonusNotificationModel
import alternativa.tanks.models.bonus.randomgold.notification.RandomGoldBonusTakeModel
import alternativa.tanks.models.bonus.region.BonusRegionsModel
import alternativa.tanks.models.coloradjust.ColorAdjustModel
import alternativa.tanks.models.continuebattle.ContinueBattleModel
import alternativa.tanks.models.domination.DominationModel
import alternativa.tanks.models.domination.cp.ControlPointsModel
import alternativa.tanks.models.domination.sge.SiegeModel
import alternativa.tanks.models.drone.AutoSupplyRestrictionModel
import alternativa.tanks.models.drone.CrisisSoundModel
import alternativa.tanks.models.drone.DroneExplosionModel
import alternativa.tanks.models.drone.DroneIndicatorModel
import alternativa.tanks.models.drone.DroneSFXModel
import alternativa.tanks.models.effects.activeafetrdeath.ActiveAfterDeathModel
import alternativa.tanks.models.effects.description.EffectDescriptionModel
import alternativa.tanks.models.effects.durationTime.DurationModel
import alternativa.tanks.models.effects.effectlevel.EffectLevelModel
import alternativa.tanks.models.latency.LatencyModel
import alternativa.tanks.models.map.BattleMapModel
import alternativa.tanks.models.mapbonuslight.MapBonusLightModel
import alternativa.tanks.models.performance.PerformanceModel
import alternativa.tanks.models.radar.RadarModel
import alternativa.tanks.models.sfx.colortransform.ColorTransformModel
import alternativa.tanks.models.sfx.effectsfx.TankEffectSFXModel
import alternativa.tanks.models.sfx.smoke.HullSmokeModel
import alternativa.tanks.models.tank.TankModel
import alternativa.tanks.models.tank.armor.SimpleArmorModel
import alternativa.tanks.models.tank.armor.chassis.HoverChassisModel
import alternativa.tanks.models.tank.armor.chassis.TrackedChassisModel
import alternativa.tanks.models.tank.bossstate.BossStateModel
import alternativa.tanks.models.tank.codec.TankStateCommandCodec
import alternativa.tanks.models.tank.configuration.TankConfigurationModel
import alternativa.tanks.models.tank.damageindicator.DamageIndicatorModel
import alternativa.tanks.models.tank.engine.EngineModel
import alternativa.tanks.models.tank.explosion.TankExplosionModel
import alternativa.tanks.models.tank.gearscore.BattleGearScoreModel
import alternativa.tanks.models.tank.hullcommon.HullCommonModel
import alternativa.tanks.models.tank.rankup.TankRankUpEffectModel
import alternativa.tanks.models.tank.spawn.TankSpawnerModel
import alternativa.tanks.models.tank.speedcharacteristics.SpeedCharacteristicsModel
import alternativa.tanks.models.tank.status.StatusEffectBattleModel
import alternativa.tanks.models.tank.status.StatusEffectUserModel
import alternativa.tanks.models.tank.suicude.SuicideModel
import alternativa.tanks.models.tank.temperature.TankTemperatureModel
import alternativa.tanks.models.tank.turnover.TankTurnOverModel
import alternativa.tanks.models.tank.ultimate.UltimateModel
import alternativa.tanks.models.tank.ultimate.ares.AresUltimateModel
import alternativa.tanks.models.tank.ultimate.ares.AresUltimateProjectileModel
import alternativa.tanks.models.tank.ultimate.dictator.DictatorUltimateModel
import alternativa.tanks.models.tank.ultimate.hopper.HopperUltimateModel
import alternativa.tanks.models.tank.ultimate.hornet.HornetUltimateModel
import alternativa.tanks.models.tank.ultimate.hunter.HunterUltimateModel
import alternativa.tanks.models.tank.ultimate.hunter.TankStunModel
import alternativa.tanks.models.tank.ultimate.juggernaut.JuggernautUltimateModel
import alternativa.tanks.models.tank.ultimate.mammoth.MammothUltimateModel
import alternativa.tanks.models.tank.ultimate.viking.VikingUltimateModel
import alternativa.tanks.models.teamlight.TeamLightModel
import alternativa.tanks.models.timechecker.TimeCheckerModel
import alternativa.tanks.models.ultimate.CommonFacilityModel
import alternativa.tanks.models.ultimate.FacilitySphericalZoneModel
import alternativa.tanks.models.ultimate.hornet.BattleUltimateRadarModel
import alternativa.tanks.models.ultimate.titan.TitanUltimateGeneratorModel
import alternativa.tanks.models.ultimate.wasp.WaspUltimateBombModel
import alternativa.tanks.models.weapon.angles.verticals.WeaponVerticalAnglesModel
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAimingModel
import alternativa.tanks.models.weapon.common.WeaponCommonModel
import alternativa.tanks.models.weapon.flamethrower.FlamethrowerModel
import alternativa.tanks.models.weapon.flamethrower.FlamethrowerSFXModel
import alternativa.tanks.models.weapon.freeze.FreezeModel
import alternativa.tanks.models.weapon.freeze.FreezeSFXModel
import alternativa.tanks.models.weapon.isis.IsisModel
import alternativa.tanks.models.weapon.isis.IsisSFXModel
import alternativa.tanks.models.weapon.laser.LaserPointerModel
import alternativa.tanks.models.weapon.railgun.RailgunModel
import alternativa.tanks.models.weapon.railgun.RailgunSFXModel
import alternativa.tanks.models.weapon.ricochet.RicochetModel
import alternativa.tanks.models.weapon.ricochet.RicochetSFXModel
import alternativa.tanks.models.weapon.rocketlauncher.RocketLauncherModel
import alternativa.tanks.models.weapon.rocketlauncher.radio.RocketLauncherRadioExplosionModel
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfxModel
import alternativa.tanks.models.weapon.rotation.WeaponRotationLimitModel
import alternativa.tanks.models.weapon.shaft.ShaftModel
import alternativa.tanks.models.weapon.shaft.ShaftSFXModel
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotModel
import alternativa.tanks.models.weapon.smoky.SmokyModel
import alternativa.tanks.models.weapon.smoky.sfx.SmokySFXModel
import alternativa.tanks.models.weapon.splash.SplashModel
import alternativa.tanks.models.weapon.streamweapon.StreamWeaponModel
import alternativa.tanks.models.weapon.terminator.TerminatorModel
import alternativa.tanks.models.weapon.terminator.sfx.TerminatorSFXModel
import alternativa.tanks.models.weapon.thunder.ThunderModel
import alternativa.tanks.models.weapon.thunder.ThunderSFXModel
import alternativa.tanks.models.weapon.turret.RotatingTurretModel
import alternativa.tanks.models.weapon.twins.TwinsModel
import alternativa.tanks.models.weapon.twins.TwinsSFXModel
import alternativa.tanks.models.weapon.weakening.WeaponWeakeningModel
import alternativa.tanks.models.weapons.charging.WeaponChargingCommunicationModel
import alternativa.tanks.models.weapons.discrete.DiscreteWeaponCommunicationModel
import alternativa.tanks.models.weapons.shell.ShellWeaponCommunicationModel
import alternativa.tanks.services.battlereadiness.BattleReadinessService
import alternativa.tanks.services.battlereadiness.BattleReadinessServiceImpl
import alternativa.tanks.services.colortransform.ColorTransformService
import alternativa.tanks.services.colortransform.impl.HardwareColorTransformService
import alternativa.tanks.services.hud.BattleHudService
import alternativa.tanks.services.lightingeffects.ILightingEffectsService
import alternativa.tanks.services.lightingeffects.LightingEffectsService
import alternativa.tanks.services.performance.PerformanceDataService
import alternativa.tanks.services.performance.PerformanceDataServiceImpl
import alternativa.tanks.services.ping.PingService
import alternativa.tanks.services.ping.PingServiceImpl
import alternativa.tanks.services.spectatorservice.SpectatorService
import alternativa.tanks.services.spectatorservice.SpectatorServiceImpl

import projects.tanks.multiplatform.battlefield.types.TankState

import tanks.client.html5.lobby.models.other.KillStreakModel

/**
 * Bundle activator whose whole job happens inside start. It keeps the OSGi instance only so the
 * private registration helpers can reach it later. No other state is held, and the class doesn't
 * track what it registered.
 */
class BattlefieldModelActivator : IBundleActivator {
    /**
     * Set as the first statement of start. The helpers read it without a null check, so calling
     * any of them before start would throw Kotlin's UninitializedPropertyAccessException for a
     * lateinit property. Nothing in the class ever reassigns it after start.
     */
    private lateinit var osgi: OSGi

    /**
     * Order matters here: services go in first, then the two codecs, then all models. Any model
     * created in registerModels therefore already finds these services in OSGi and both codecs in
     * IProtocol. Running start a second time would repeat every registration with new instances,
     * and how OSGi and the registry treat such duplicates is decided by them, not here.
     */
    override fun start(osgi: OSGi) {
        this.osgi = osgi

        // Input is kept in a local and registered through the three-argument form with null as the
        // last argument. Every other service below uses the two-argument form, so keep this call
        // distinct if the registration API changes.
        val input = Input()
        osgi.registerService(Input::class, input, null)
        // Each service is keyed by its interface or class token, and consumers resolve it by that
        // key. Replacing an implementation therefore only means changing the instance passed on
        // the matching line.
        osgi.registerService(BattleHudService::class, BattleHudService())
        osgi.registerService(BattleReadinessService::class, BattleReadinessServiceImpl())
        osgi.registerService(SpectatorService::class, SpectatorServiceImpl())
        osgi.registerService(PingService::class, PingServiceImpl())
        osgi.registerService(PerformanceDataService::class, PerformanceDataServiceImpl())
        osgi.registerService(ILightingEffectsService::class, LightingEffectsService())
        // Color transforms are bound to the hardware-backed implementation. Code that asks OSGi
        // for ColorTransformService gets this instance.
        osgi.registerService(ColorTransformService::class, HardwareColorTransformService())
        // The codecs are registered after the services and before any model is constructed. Moving
        // this call below registerModels would mean the models are created before Vector3 and
        // TankState have codecs in IProtocol.
        registerVector3Codec()
        registerTankStateCommandCodec()
        registerModels()
    }

    /**
     * Looks up the registry once and passes it a newly constructed instance of every battle model
     * class, one add call per class. No instance is reused between calls, and the registry
     * receives them in exactly the order written. To add a model, import its class and add one
     * more call here; to remove one, delete both the call and the import.
     */
    private fun registerModels() {
        val reqistry = osgi.getService(ModelRegistry::class)
        // The core battlefield model is added first, ahead of the billboard, mine, mode, bonus and
        // tank models that follow.
        reqistry.add(BattlefieldModel())
        reqistry.add(BillboardImageModel())
        reqistry.add(BillboardsModel())
        reqistry.add(BattleMinesModel())
        reqistry.add(BattleDebugModel())
        // Battle-mode models such as deathmatch, assault, team deathmatch and domination with its
        // control points and siege are added individually. They are not grouped, so each mode's
        // model class needs its own line.
        reqistry.add(BattleDMModel())
        reqistry.add(AssaultModel())
        reqistry.add(MemoryStatisticsModel())
        reqistry.add(TargetingStatisticsModel())
        reqistry.add(BattleTDMModel())
        reqistry.add(BattlefieldBonusesModel())
        reqistry.add(BonusLightModel())
        reqistry.add(BonusCommonModel())
        reqistry.add(BattleGoldBonusesModel())
        reqistry.add(GoldBonusesModel())
        reqistry.add(BonusNotificationModel())
        reqistry.add(BonusRegionsModel())
        reqistry.add(ColorAdjustModel())
        reqistry.add(ContinueBattleModel())
        reqistry.add(DominationModel())
        reqistry.add(ControlPointsModel())
        reqistry.add(SiegeModel())
        reqistry.add(EffectDescriptionModel())
        reqistry.add(DurationModel())
        reqistry.add(LatencyModel())
        // Map, map bonus light, performance and color transform models follow. ColorTransformModel
        // is registered as a model here, separately from the ColorTransformService bound in start.
        reqistry.add(BattleMapModel())
        reqistry.add(MapBonusLightModel())
        reqistry.add(PerformanceModel())
        reqistry.add(ColorTransformModel())
        // Tank models start here: armor, configuration, damage indicator, engine, explosion, hull,
        // both chassis kinds, spawner, speed, suicide, status effects, temperature and turnover.
        reqistry.add(SimpleArmorModel())
        reqistry.add(TankConfigurationModel())
        reqistry.add(DamageIndicatorModel())
        reqistry.add(EngineModel())
        reqistry.add(TankExplosionModel())
        reqistry.add(HullCommonModel())
        // Both chassis models, tracked and hover, are always added together. Either one is
        // available in the registry regardless of the tank in use.
        reqistry.add(TrackedChassisModel())
        reqistry.add(HoverChassisModel())
        reqistry.add(TankRankUpEffectModel())
        reqistry.add(TankSpawnerModel())
        reqistry.add(SpeedCharacteristicsModel())
        reqistry.add(SuicideModel())
        reqistry.add(TankModel())
        reqistry.add(StatusEffectUserModel())
        reqistry.add(StatusEffectBattleModel())
        reqistry.add(TankTemperatureModel())
        reqistry.add(TankTurnOverModel())
        reqistry.add(TeamLightModel())
        reqistry.add(TimeCheckerModel())
        // Weapon models start here with the shared aiming and angle models, followed by each
        // weapon family.
        reqistry.add(VerticalAutoAimingModel())
        reqistry.add(WeaponVerticalAnglesModel())
        reqistry.add(AimAssistModel())
        // The artillery weapon needs four entries: the weapon itself, its rotating turret, its
        // elevating barrel and its effects model.
        reqistry.add(ArtilleryModel())
        reqistry.add(ArtilleryRotatingTurretModel())
        reqistry.add(ArtilleryElevatingBarrelModel())
        reqistry.add(ArtillerySfxModel())
        reqistry.add(GaussModel())
        reqistry.add(GaussSfxModel())
        // WeaponCommonModel sits among the weapon-specific entries rather than ahead of them, so
        // the registry receives it after the aiming, artillery and Gauss models.
        reqistry.add(WeaponCommonModel())
        reqistry.add(FlamethrowerModel())
        reqistry.add(FlamethrowerSFXModel())
        reqistry.add(FreezeModel())
        reqistry.add(FreezeSFXModel())
        reqistry.add(IsisModel())
        reqistry.add(IsisSFXModel())
        reqistry.add(LaserPointerModel())
        reqistry.add(MachineGunModel())
        reqistry.add(MachineGunSFXModel())
        reqistry.add(RailgunModel())
        reqistry.add(RailgunSFXModel())
        reqistry.add(RicochetModel())
        reqistry.add(RicochetSFXModel())
        reqistry.add(RocketLauncherModel())
        reqistry.add(RocketLauncherRadioExplosionModel())
        reqistry.add(RocketLauncherSfxModel())
        reqistry.add(WeaponRotationLimitModel())
        reqistry.add(ShaftModel())
        reqistry.add(ShaftSFXModel())
        reqistry.add(DiscreteShotModel())
        // For the shotgun, and for Smoky just below, the effects model is added before the weapon
        // model. Most other weapons here add the weapon model first.
        reqistry.add(ShotgunAimingModel())
        reqistry.add(ShotgunSFXModel())
        reqistry.add(ShotgunModel())
        reqistry.add(SmokySFXModel())
        reqistry.add(SmokyModel())
        reqistry.add(SplashModel())
        reqistry.add(StreamWeaponModel())
        reqistry.add(ThunderModel())
        reqistry.add(ThunderSFXModel())
        reqistry.add(TwinsModel())
        reqistry.add(TwinsSFXModel())
        reqistry.add(WeaponWeakeningModel())
        // Three communication models follow: charging, discrete and shell weapons. Each is added
        // once and is not tied to a particular weapon class on this list.
        reqistry.add(WeaponChargingCommunicationModel())
        reqistry.add(DiscreteWeaponCommunicationModel())
        reqistry.add(ShellWeaponCommunicationModel())
        reqistry.add(ActiveAfterDeathModel())
        reqistry.add(EffectLevelModel())
        // A gold-bonus model, effect models and the Terminator weapon appear here, after the main
        // weapon block rather than next to the related groups above.
        reqistry.add(RandomGoldBonusTakeModel())
        reqistry.add(HullSmokeModel())
        reqistry.add(TankEffectSFXModel())
        reqistry.add(TerminatorModel())
        reqistry.add(TerminatorSFXModel())
        // Point-based battles, capture the flag, spawn protection, rugby with its ball explosion,
        // and meteor storms are added after the weapon block.
        reqistry.add(PointBasedBattleModel())
        reqistry.add(CTFModel())
        reqistry.add(SpawnProtectionModel())
        reqistry.add(RugbyModel())
        reqistry.add(BallExplosionModel())
        reqistry.add(MeteorStormModel())
        // The general ultimate model is added before the ultimates of individual hulls. Hunter's
        // ultimate is paired with TankStunModel, and Ares's with its projectile model.
        reqistry.add(UltimateModel())
        reqistry.add(DictatorUltimateModel())
        reqistry.add(HornetUltimateModel())
        reqistry.add(HunterUltimateModel())
        reqistry.add(TankStunModel())
        reqistry.add(JuggernautUltimateModel())
        reqistry.add(MammothUltimateModel())
        reqistry.add(VikingUltimateModel())
        reqistry.add(AresUltimateModel())
        reqistry.add(AresUltimateProjectileModel())
        reqistry.add(HopperUltimateModel())
        // Drone-related models follow: indicator, crisis sound, auto-supply restriction and
        // effects. DroneExplosionModel is added separately, further down.
        reqistry.add(DroneIndicatorModel())
        reqistry.add(CrisisSoundModel())
        reqistry.add(AutoSupplyRestrictionModel())
        reqistry.add(DroneSFXModel())
        reqistry.add(BossStateModel())
        reqistry.add(JuggernautModel())
        // KillStreakModel is the only model here imported from the tanks.client.html5.lobby
        // package. It is still added to the same registry as the battle models.
        reqistry.add(KillStreakModel())
        reqistry.add(TeamJuggernautModel())
        reqistry.add(BattleJGRModel())
        reqistry.add(BattleTJRModel())
        reqistry.add(BattleGearScoreModel())
        reqistry.add(DroneExplosionModel())
        // RotatingTurretModel is added near the end, well after ArtilleryRotatingTurretModel,
        // which is a separate entry.
        reqistry.add(RotatingTurretModel())
        reqistry.add(BattleFacilitiesModel())
        reqistry.add(BattleUltimateRadarModel())
        // Ultimate facility models are added together: the Titan generator, the Wasp bomb, the
        // common facility model and the spherical zone model.
        reqistry.add(TitanUltimateGeneratorModel())
        reqistry.add(WaspUltimateBombModel())
        reqistry.add(CommonFacilityModel())
        reqistry.add(FacilitySphericalZoneModel())
        reqistry.add(RadarModel())
        // The spectators model is the last entry. SpectatorService was already registered in
        // start, so it is available in OSGi before this model is created.
        reqistry.add(SpectatorsModel())
    }


    /**
     * Fetches IProtocol from OSGi and binds the Vector3 type to a new Vector3Codec. Vector3Codec
     * has no import, so Kotlin resolves it from this file's own package.
     */
    private fun registerVector3Codec() {
        osgi.getService(IProtocol::class).registerCodecForType(Vector3::class, Vector3Codec())
    }

    /**
     * Binds the TankState type to a TankStateCommandCodec. Like the Vector3 helper, it fetches
     * IProtocol again rather than sharing a lookup, so both helpers depend only on osgi having
     * been set by start.
     */
    private fun registerTankStateCommandCodec() {
        osgi.getService(IProtocol::class).registerCodecForType(TankState::class, TankStateCommandCodec())
    }
}
