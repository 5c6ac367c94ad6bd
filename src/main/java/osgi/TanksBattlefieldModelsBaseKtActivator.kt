/*
 * Prepares the battlefield module at startup. start() first hands a list of Long pairs to the
 * ModelRegistry. It then builds one codec object for each battlefield data class and registers it
 * with the IProtocol twice: once as is, and once wrapped in OptionalCodecDecorator. Both services
 * are read through ServiceDelegate properties, and nothing happens until start() is called. The
 * code fixes only two orderings: all model pairs are registered before any codec is created, and
 * each codec is created just before its own two registrations.
 */
package osgi

import _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.CodecBattlefieldCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.CodecBillboardCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.billboardimage.CodecBillboardImageCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.CodecFacilitySphericalZoneCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common.CodecCommonFacilityCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.fps.CodecFpsStatisticType
import _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.CodecMeteorDescriptor
import _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.CodecMeteorStormCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.CodecBattleMine
import _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.CodecBattleMineCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.CodecBattlefieldSounds
import _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.CodecHitTraceData
import _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.CodecDominationCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.CodecClientPointData
import _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.CodecControlPointState
import _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.CodecDominationResources
import _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.CodecDominationSounds
import _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.CodecPointResources
import _codec.projects.tanks.multiplatform.battlefield.models.battle.gui.group.CodecMatchmakingGroupInfoCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.gui.inventory.CodecInventoryCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.gui.targethighlighting.CodecTargetHighlightingCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.jgr.CodecJuggernautCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.CodecKillStreakCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.CodecKillStreakItem
import _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.CodecClientTeamPoint
import _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.CodecPointBasedBattleCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.CodecAssaultCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.CodecAssaultSoundFX
import _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CodecCaptureTheFlagCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CodecCaptureTheFlagSoundFX
import _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.CodecClientFlag
import _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.CodecClientFlagFlyingData
import _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.CodecFlagFlyPoint
import _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.CodecFlagState
import _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.CodecFlyingMode
import _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.CodecRugbyCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.CodecRugbySoundFX
import _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion.CodecBallExplosionCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.status.CodecStatusEffectBattleCC
import _codec.projects.tanks.multiplatform.battlefield.models.battle.status.CodecStatusEffectDescription
import _codec.projects.tanks.multiplatform.battlefield.models.battle.tjr.CodecTeamJuggernautCC
import _codec.projects.tanks.multiplatform.battlefield.models.battlequest.CodecBattleQuestCondition
import _codec.projects.tanks.multiplatform.battlefield.models.battlequest.CodecBattleQuestInfo
import _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.CodecBonusSpawnData
import _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield.CodecBattlefieldBonusesCC
import _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.CodecBonusRegionData
import _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.CodecBonusRegionResource
import _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.CodecBonusRegionsCC
import _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus.CodecGoldBonusCC
import _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonus.CodecBonusesType
import _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal.CodecBattleGoldBonusCC
import _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonus.common.CodecBonusCommonCC
import _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification.CodecNotificationBonusCC
import _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonuslight.CodecBonusLightCC
import _codec.projects.tanks.multiplatform.battlefield.models.coloradjust.CodecColorAdjustCC
import _codec.projects.tanks.multiplatform.battlefield.models.coloradjust.CodecColorAdjustParams
import _codec.projects.tanks.multiplatform.battlefield.models.drone.CodecAutoSupplyRestrictionCC
import _codec.projects.tanks.multiplatform.battlefield.models.drone.CodecDroneIndicatorCC
import _codec.projects.tanks.multiplatform.battlefield.models.drone.CodecDroneSFXCC
import _codec.projects.tanks.multiplatform.battlefield.models.drone.crisis.CodecCrisisSoundCC
import _codec.projects.tanks.multiplatform.battlefield.models.drone.demoman.CodecDroneExplosionCC
import _codec.projects.tanks.multiplatform.battlefield.models.effects.activationsfx.CodecEffectSFXRecordCC
import _codec.projects.tanks.multiplatform.battlefield.models.effects.activationsfx.CodecTankEffectSFXCC
import _codec.projects.tanks.multiplatform.battlefield.models.effects.activeafterdeath.CodecActiveAfterDeathCC
import _codec.projects.tanks.multiplatform.battlefield.models.effects.description.CodecEffectCategory
import _codec.projects.tanks.multiplatform.battlefield.models.effects.description.CodecEffectDescriptionCC
import _codec.projects.tanks.multiplatform.battlefield.models.effects.duration.time.CodecDurationCC
import _codec.projects.tanks.multiplatform.battlefield.models.effects.effectlevel.CodecEffectLevelCC
import _codec.projects.tanks.multiplatform.battlefield.models.inventory.cooldown.CodecDependedCooldownItem
import _codec.projects.tanks.multiplatform.battlefield.models.inventory.item.CodecInventoryItemCC
import _codec.projects.tanks.multiplatform.battlefield.models.inventory.sfx.CodecInventorySfxCC
import _codec.projects.tanks.multiplatform.battlefield.models.map.CodecBattleMapCC
import _codec.projects.tanks.multiplatform.battlefield.models.map.CodecDustParams
import _codec.projects.tanks.multiplatform.battlefield.models.map.CodecDynamicShadowParams
import _codec.projects.tanks.multiplatform.battlefield.models.map.CodecFogParams
import _codec.projects.tanks.multiplatform.battlefield.models.map.CodecSkyboxSides
import _codec.projects.tanks.multiplatform.battlefield.models.mapbonuslight.CodecMapBonusLightCC
import _codec.projects.tanks.multiplatform.battlefield.models.radar.CodecRadarCC
import _codec.projects.tanks.multiplatform.battlefield.models.statistics.targetingmode.CodecTargetingMode
import _codec.projects.tanks.multiplatform.battlefield.models.status.CodecStatusEffectCC
import _codec.projects.tanks.multiplatform.battlefield.models.status.CodecStatusEffectData
import _codec.projects.tanks.multiplatform.battlefield.models.status.CodecStatusEffectLifeType
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.hover.CodecHoverChassisCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked.CodecTrackedChassisCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.CodecHullCommonCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.CodecTankExplosionCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.rankup.CodecTankRankUpEffectCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple.CodecSimpleArmorCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.engine.CodecEngineCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.gearscore.CodecBattleGearScoreCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.CodecColorTransformCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.struct.CodecColorTransformStruct
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird.CodecFlameThrowingSFXCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze.CodecFreezeSFXCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis.CodecIsisSFXCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.CodecLightEffectItem
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.CodecLightingEffectEntity
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.CodecLightingSFXEntity
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.CodecParticleEffectItem
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.CodecParticleEffectsEntity
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun.CodecRailgunShootSFXCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet.CodecRicochetSFXCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft.CodecShaftShootSFXCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky.CodecSmokyShootSFXCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder.CodecThunderShootSFXCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins.CodecTwinsShootSFXCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.smoke.CodecHullSmokeCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist.CodecAimAssistCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.CodecVerticalAnglesCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common.CodecWeaponCommonCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower.CodecFlameThrowerCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze.CodecFreezeCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.CodecGaussCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx.CodecGaussSFXCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.CodecIsisCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.CodecIsisState
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser.CodecLaserPointerCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.CodecRailgunCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.CodecRicochetCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.CodecShaftCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.CodecShotCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.CodecSplashCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.CodecSplashParams
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon.CodecStreamWeaponCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.CodecTerminatorCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx.CodecTerminatorSFXCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.CodecThunderCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret.CodecRotatingTurretCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.CodecTwinsCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening.CodecWeaponWeakeningCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.CodecArtilleryCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.CodecArtilleryElevatingBarrelCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.CodecBarrelElevationCommand
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx.CodecArtillerySfxCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.CodecTargetPosition
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.CodecTargetHit
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.CodecShellHit
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.CodecShellState
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.CodecMachineGunCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx.CodecMachineGunSFXCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.CodecRocketLauncherCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx.CodecRocketLauncherSfxCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.CodecShotGunAimingCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.CodecShotgunSFXCC
import _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot.CodecShotgunShotCC
import _codec.projects.tanks.multiplatform.battlefield.models.teamlight.CodecTeamLightCC
import _codec.projects.tanks.multiplatform.battlefield.models.teamlight.CodecTeamLightColorParams
import _codec.projects.tanks.multiplatform.battlefield.models.teamlight.CodecTeamLightParams
import _codec.projects.tanks.multiplatform.battlefield.models.ultimate.common.CodecUltimateCC
import _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.CodecAresUltimateCC
import _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell.CodecAresUltimateProjectileCC
import _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator.CodecDictatorUltimateCC
import _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper.CodecHopperUltimateCC
import _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.CodecHornetUltimateCC
import _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.radar.CodecBattleUltimateRadarCC
import _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.CodecHunterUltimateCC
import _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.CodecTankStunCC
import _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.juggernaut.CodecJuggernautUltimateCC
import _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth.CodecMammothUltimateCC
import _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator.CodecTitanUltimateGeneratorCC
import _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking.CodecVikingUltimateCC
import _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb.CodecWaspUltimateBombCC
import _codec.projects.tanks.multiplatform.battlefield.models.user.bossstate.CodecBossRelationRole
import _codec.projects.tanks.multiplatform.battlefield.models.user.bossstate.CodecBossStateCC
import _codec.projects.tanks.multiplatform.battlefield.models.user.configuration.CodecTankConfigurationCC
import _codec.projects.tanks.multiplatform.battlefield.models.user.damageindicator.CodecDamageIndicatorType
import _codec.projects.tanks.multiplatform.battlefield.models.user.damageindicator.CodecTargetTankDamage
import _codec.projects.tanks.multiplatform.battlefield.models.user.device.CodecTankDeviceCC
import _codec.projects.tanks.multiplatform.battlefield.models.user.resistance.CodecTankResistance
import _codec.projects.tanks.multiplatform.battlefield.models.user.resistance.CodecTankResistancesCC
import _codec.projects.tanks.multiplatform.battlefield.models.user.spawn.CodecTankSpawnerCC
import _codec.projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics.CodecSpeedCharacteristicsCC
import _codec.projects.tanks.multiplatform.battlefield.models.user.suicide.CodecSuicideCC
import _codec.projects.tanks.multiplatform.battlefield.models.user.tank.CodecTankCC
import _codec.projects.tanks.multiplatform.battlefield.models.user.tank.CodecTankLogicState
import _codec.projects.tanks.multiplatform.battlefield.models.user.tank.commands.CodecTurretControlType
import _codec.projects.tanks.multiplatform.battlefield.models.user.tank.commands.CodecTurretStateCommand
import _codec.projects.tanks.multiplatform.battlefield.models.user.turnover.CodecTurnOverCC
import _codec.projects.tanks.multiplatform.battlefield.types.CodecDamageType
import _codec.projects.tanks.multiplatform.battlefield.types.CodecTankState
import _codec.projects.tanks.multiplatform.battlefield.types.CodecVector3d

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.BattlefieldCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.BillboardCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.billboardimage.BillboardImageCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.FacilitySphericalZoneCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common.CommonFacilityCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.fps.FpsStatisticType
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.MeteorDescriptor
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.MeteorStormCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMine
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMineCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.BattlefieldSounds
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.HitTraceData
import projects.tanks.multiplatform.battlefield.models.battle.dom.DominationCC
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ClientPointData
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationResources
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationSounds
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources
import projects.tanks.multiplatform.battlefield.models.battle.gui.group.MatchmakingGroupInfoCC
import projects.tanks.multiplatform.battlefield.models.battle.gui.inventory.InventoryCC
import projects.tanks.multiplatform.battlefield.models.battle.gui.targethighlighting.TargetHighlightingCC
import projects.tanks.multiplatform.battlefield.models.battle.jgr.JuggernautCC
import projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.KillStreakCC
import projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.KillStreakItem
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.PointBasedBattleCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultSoundFX
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagSoundFX
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagFlyPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlyingMode
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbyCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbySoundFX
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion.BallExplosionCC
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectBattleCC
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectDescription
import projects.tanks.multiplatform.battlefield.models.battle.tjr.TeamJuggernautCC
import projects.tanks.multiplatform.battlefield.models.battlequest.BattleQuestCondition
import projects.tanks.multiplatform.battlefield.models.battlequest.BattleQuestInfo
import projects.tanks.multiplatform.battlefield.models.bonus.battle.BonusSpawnData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield.BattlefieldBonusesCC
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionResource
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionsCC
import projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus.GoldBonusCC
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal.BattleGoldBonusCC
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.common.BonusCommonCC
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification.NotificationBonusCC
import projects.tanks.multiplatform.battlefield.models.bonus.bonuslight.BonusLightCC
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustCC
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustParams
import projects.tanks.multiplatform.battlefield.models.drone.AutoSupplyRestrictionCC
import projects.tanks.multiplatform.battlefield.models.drone.DroneIndicatorCC
import projects.tanks.multiplatform.battlefield.models.drone.DroneSFXCC
import projects.tanks.multiplatform.battlefield.models.drone.crisis.CrisisSoundCC
import projects.tanks.multiplatform.battlefield.models.drone.demoman.DroneExplosionCC
import projects.tanks.multiplatform.battlefield.models.effects.activationsfx.EffectSFXRecordCC
import projects.tanks.multiplatform.battlefield.models.effects.activationsfx.TankEffectSFXCC
import projects.tanks.multiplatform.battlefield.models.effects.activeafterdeath.ActiveAfterDeathCC
import projects.tanks.multiplatform.battlefield.models.effects.description.EffectCategory
import projects.tanks.multiplatform.battlefield.models.effects.description.EffectDescriptionCC
import projects.tanks.multiplatform.battlefield.models.effects.duration.time.DurationCC
import projects.tanks.multiplatform.battlefield.models.effects.effectlevel.EffectLevelCC
import projects.tanks.multiplatform.battlefield.models.inventory.cooldown.DependedCooldownItem
import projects.tanks.multiplatform.battlefield.models.inventory.item.InventoryItemCC
import projects.tanks.multiplatform.battlefield.models.inventory.sfx.InventorySfxCC
import projects.tanks.multiplatform.battlefield.models.map.BattleMapCC
import projects.tanks.multiplatform.battlefield.models.map.DustParams
import projects.tanks.multiplatform.battlefield.models.map.DynamicShadowParams
import projects.tanks.multiplatform.battlefield.models.map.FogParams
import projects.tanks.multiplatform.battlefield.models.map.SkyboxSides
import projects.tanks.multiplatform.battlefield.models.mapbonuslight.MapBonusLightCC
import projects.tanks.multiplatform.battlefield.models.radar.RadarCC
import projects.tanks.multiplatform.battlefield.models.statistics.targetingmode.TargetingMode
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectCC
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectData
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectLifeType
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.hover.HoverChassisCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked.TrackedChassisCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.TankExplosionCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.rankup.TankRankUpEffectCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple.SimpleArmorCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC
import projects.tanks.multiplatform.battlefield.models.tankparts.gearscore.BattleGearScoreCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.ColorTransformCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.struct.ColorTransformStruct
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird.FlameThrowingSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze.FreezeSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis.IsisSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingEffectEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun.RailgunShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet.RicochetSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft.ShaftShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky.SmokyShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder.ThunderShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins.TwinsShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.smoke.HullSmokeCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist.AimAssistCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.VerticalAnglesCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common.WeaponCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower.FlameThrowerCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze.FreezeCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx.GaussSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisState
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser.LaserPointerCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.ShotCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashParams
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon.StreamWeaponCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx.TerminatorSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret.RotatingTurretCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening.WeaponWeakeningCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.ArtilleryElevatingBarrelCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.BarrelElevationCommand
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx.ArtillerySfxCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellHit
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellState
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx.MachineGunSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx.RocketLauncherSfxCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot.ShotgunShotCC
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightCC
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightColorParams
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightParams
import projects.tanks.multiplatform.battlefield.models.ultimate.common.UltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.AresUltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell.AresUltimateProjectileCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator.DictatorUltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper.HopperUltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.HornetUltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.radar.BattleUltimateRadarCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.HunterUltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.TankStunCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.juggernaut.JuggernautUltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth.MammothUltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator.TitanUltimateGeneratorCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking.VikingUltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb.WaspUltimateBombCC
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossStateCC
import projects.tanks.multiplatform.battlefield.models.user.configuration.TankConfigurationCC
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorType
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.TargetTankDamage
import projects.tanks.multiplatform.battlefield.models.user.device.TankDeviceCC
import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistance
import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistancesCC
import projects.tanks.multiplatform.battlefield.models.user.spawn.TankSpawnerCC
import projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics.SpeedCharacteristicsCC
import projects.tanks.multiplatform.battlefield.models.user.suicide.SuicideCC
import projects.tanks.multiplatform.battlefield.models.user.tank.TankCC
import projects.tanks.multiplatform.battlefield.models.user.tank.TankLogicState
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand
import projects.tanks.multiplatform.battlefield.models.user.turnover.TurnOverCC
import projects.tanks.multiplatform.battlefield.types.DamageType
import projects.tanks.multiplatform.battlefield.types.TankState
import projects.tanks.multiplatform.battlefield.types.Vector3d

/**
 * Holds no state of its own beyond the two delegated service properties. Its only behaviour is
 * start(), which nothing in this class calls, so the code that loads this module must call it once
 * both services can be supplied.
 */
class TanksBattlefieldModelsBaseKtActivator {
    /**
     * Delegated to ServiceDelegate keyed on IProtocol::class. Because it is a delegated property,
     * each of the 362 uses in start() goes through the delegate's getValue rather than reading a
     * stored field.
     */
    val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Uses the same delegate pattern keyed on ModelRegistry::class and is read once per register
     * call, 191 times. Its first use comes before any protocol access, so whatever the delegate
     * does when no registry is available happens before any codec is registered.
     */
    val modelService: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Runs two straight-line phases with no branches or loops: 191 modelService.register calls,
     * then 181 codec setups of three lines each. An exception from any call stops the method at
     * that point: earlier registrations stay in place and later ones never happen. Calling start()
     * a second time repeats every registration, and the outcome then depends on how the registry
     * and the protocol treat keys they have already seen.
     */
    fun start() {
        // Each register call passes two Long literals and nothing else. Consecutive calls often
        // repeat the first value with a new second value, so the list reads as runs grouped by the
        // first argument; 2831778065257484757L here has a single partner. Any Long compiles, so a
        // mistyped digit produces a different pair with no error at this point.
        modelService.register(2831778065257484757L, 6374265883164580909L)
        // This is another single-partner entry. The pairs are independent calls, so moving this
        // line within the list changes only the order in which the registry receives the pairs,
        // not which pairs are registered.
        modelService.register(3212313432839858454L, 3548323294445661361L)
        // This line and the next three share 7401419333842694749L as the first argument. Each line
        // is a separate registration, so removing one drops only that pairing and the other three
        // still reach the registry.
        modelService.register(7401419333842694749L, 5523262832935222243L)
        modelService.register(7401419333842694749L, 5200451168146380991L)
        modelService.register(7401419333842694749L, 773226029258926866L)
        modelService.register(7401419333842694749L, 3057042862073659526L)
        // 3347201351051872955L has three partners. The first two, 4143829819791620454L and
        // 4143829819792299891L, share a long common prefix but are distinct values, so edits here
        // need a digit-by-digit check.
        modelService.register(3347201351051872955L, 4143829819791620454L)
        modelService.register(3347201351051872955L, 4143829819792299891L)
        modelService.register(3347201351051872955L, 668484102241418399L)
        // This is a single-partner entry for 5242494537362061802L. Runs of one and runs of several
        // are written the same way, with one call per pair.
        modelService.register(5242494537362061802L, 7197018345543317788L)
        // 9172358609541951983L is paired twice, here and on the next line.
        modelService.register(9172358609541951983L, 7512444357462458245L)
        modelService.register(9172358609541951983L, 2896391367845925315L)
        // 2057320715890332864L opens a run of five. The five partners reach the registry in the
        // written order, which is the only order this method sets among them.
        modelService.register(2057320715890332864L, 4684924965644046597L)
        modelService.register(2057320715890332864L, 6692915066613838049L)
        modelService.register(2057320715890332864L, 4854122610453716941L)
        modelService.register(2057320715890332864L, 8981778623033134120L)
        modelService.register(2057320715890332864L, 6682764721619581273L)
        // 8237913720896985151L is the first argument on eight consecutive calls, the longest run
        // in this list. Two of its partners, 8981442771495912329L and 8981442771483046461L, share
        // their leading digits; keep them distinct when copying lines.
        modelService.register(8237913720896985151L, 1168222193764656966L)
        modelService.register(8237913720896985151L, 8981442771495912329L)
        modelService.register(8237913720896985151L, 8981442771483046461L)
        modelService.register(8237913720896985151L, 5685137488048743855L)
        modelService.register(8237913720896985151L, 4554683101226393521L)
        modelService.register(8237913720896985151L, 4003302248435715730L)
        modelService.register(8237913720896985151L, 114702575520501699L)
        modelService.register(8237913720896985151L, 1063883522906918839L)
        // This is a run of five for 5385894712778438726L. Every value carries the L suffix, so
        // each literal is a Long whatever its size. A value such as 684534556503643918 is far
        // above Int.MAX_VALUE (2147483647) and could not be an Int anyway.
        modelService.register(5385894712778438726L, 5446292333752834689L)
        modelService.register(5385894712778438726L, 5628810758806816321L)
        modelService.register(5385894712778438726L, 909632825295029806L)
        modelService.register(5385894712778438726L, 2321967673566621796L)
        modelService.register(5385894712778438726L, 684534556503643918L)
        // 7874327015886119466L has two partners. The call after them uses 5123834867188931684L, so
        // it starts a new run rather than continuing this one.
        modelService.register(7874327015886119466L, 4098651217391725572L)
        modelService.register(7874327015886119466L, 7008460570137472565L)
        modelService.register(5123834867188931684L, 4152502158136824099L)
        // Seven calls share 3031864034871022835L. The partner 53931578606487632L has seventeen
        // digits, against nineteen for its neighbours, but it is still a valid Long and is
        // registered like the rest. Two other partners, 8433635069541185363L and
        // 8433635585022781939L, share a prefix.
        modelService.register(3031864034871022835L, 3893341111580011837L)
        modelService.register(3031864034871022835L, 8524352143491228494L)
        modelService.register(3031864034871022835L, 8433635069541185363L)
        modelService.register(3031864034871022835L, 53931578606487632L)
        modelService.register(3031864034871022835L, 8433635585022781939L)
        modelService.register(3031864034871022835L, 2361916365615485840L)
        modelService.register(3031864034871022835L, 2047288050054426969L)
        // This single-partner entry is written like any other call; nothing in it ties it to the
        // runs on either side.
        modelService.register(1063017971053917991L, 4703589152125219089L)
        // 7295738902766942560L and, on the following pair of lines, 2211051385440176386L each get
        // two partners.
        modelService.register(7295738902766942560L, 8779532205378268430L)
        modelService.register(7295738902766942560L, 8018942101821409153L)
        modelService.register(2211051385440176386L, 7562452274686292842L)
        modelService.register(2211051385440176386L, 2133760182243014743L)
        // 2145315487377727727L has five partners. None of the five pairs repeats another, so each
        // call adds a distinct pair.
        modelService.register(2145315487377727727L, 4768403502339907548L)
        modelService.register(2145315487377727727L, 4067512365209236558L)
        modelService.register(2145315487377727727L, 7500147818756926013L)
        modelService.register(2145315487377727727L, 1397939087262834696L)
        modelService.register(2145315487377727727L, 2222252323682008158L)
        // 3339617300033754420L has three partners. Runs are not sorted inside either:
        // 258885409970069058L comes before larger values here, so find entries by searching the
        // text rather than by expected position.
        modelService.register(3339617300033754420L, 258885409970069058L)
        modelService.register(3339617300033754420L, 5801225415498662771L)
        modelService.register(3339617300033754420L, 7891521962260218818L)
        // These are two single-partner entries in a row, for 510571369984788727L and
        // 1475210252818583689L.
        modelService.register(510571369984788727L, 9132611606180179497L)
        modelService.register(1475210252818583689L, 6666434572901825074L)
        // 8316165996190533130L has four partners, and all four are registered before any of the
        // three for 6993396036508950804L that follow.
        modelService.register(8316165996190533130L, 7194412814882163035L)
        modelService.register(8316165996190533130L, 8274817676081330504L)
        modelService.register(8316165996190533130L, 1735069073412814628L)
        modelService.register(8316165996190533130L, 5360168034082400276L)
        modelService.register(6993396036508950804L, 1500873576045780408L)
        modelService.register(6993396036508950804L, 3729620571748936862L)
        modelService.register(6993396036508950804L, 5324413740417241978L)
        // These are single-partner entries for 1407571171344351015L and 6424605984954645392L; the
        // shorter literal on the next line is handled the same way as the longer ones.
        modelService.register(1407571171344351015L, 4700246848265296979L)
        modelService.register(6424605984954645392L, 42520361057728933L)
        // 5779075235189237790L has three partners. The next run starts with 728283080869894733L,
        // which is a smaller number, so runs are not in numeric order of their first argument and
        // cannot be searched by bisection.
        modelService.register(5779075235189237790L, 5876619771294292986L)
        modelService.register(5779075235189237790L, 2730409051248405081L)
        modelService.register(5779075235189237790L, 642932327836248483L)
        // 728283080869894733L has five partners. This method accepts a new pair for this value
        // anywhere in the list; keeping it inside the run only keeps the grouping easy to read.
        modelService.register(728283080869894733L, 1936461556433916768L)
        modelService.register(728283080869894733L, 4074349979291561461L)
        modelService.register(728283080869894733L, 914712138243284367L)
        modelService.register(728283080869894733L, 4356969817638185921L)
        modelService.register(728283080869894733L, 4595308740474789951L)
        // A single entry for 4985274885530276227L is followed by a run of three for
        // 8889030940127130747L.
        modelService.register(4985274885530276227L, 7051228255598370612L)
        modelService.register(8889030940127130747L, 6299890359477642632L)
        modelService.register(8889030940127130747L, 8872197650929809377L)
        modelService.register(8889030940127130747L, 2426455325523984241L)
        // Four single-partner calls come one after another here, each with a different first
        // argument.
        modelService.register(3719295044981767592L, 855141293721335664L)
        modelService.register(3535248640055401164L, 7970316116371156428L)
        modelService.register(4875657231924274329L, 4570603277638068285L)
        modelService.register(1237976996871886061L, 954003377929350580L)
        // 4444006910106229297L and 9105939015977236209L each get two partners on consecutive
        // lines.
        modelService.register(4444006910106229297L, 2564327160259532396L)
        modelService.register(4444006910106229297L, 512336029863754236L)
        modelService.register(9105939015977236209L, 6913197136739750316L)
        modelService.register(9105939015977236209L, 7958737744601211588L)
        // 1782954502314814229L has five partners. Two of them, 7105718786066499086L and
        // 7103213692080723627L, begin alike and are easy to confuse when editing.
        modelService.register(1782954502314814229L, 69377216150006552L)
        modelService.register(1782954502314814229L, 7105718786066499086L)
        modelService.register(1782954502314814229L, 8874740556506734737L)
        modelService.register(1782954502314814229L, 7103213692080723627L)
        modelService.register(1782954502314814229L, 2151089498196543113L)
        // 7068168268219022867L has five partners, including 1663635222489302521L and
        // 1663619828320147439L, which share their first five digits.
        modelService.register(7068168268219022867L, 1663635222489302521L)
        modelService.register(7068168268219022867L, 8679688798445210739L)
        modelService.register(7068168268219022867L, 6127259399604255678L)
        modelService.register(7068168268219022867L, 1663619828320147439L)
        modelService.register(7068168268219022867L, 3768030223558212864L)
        // 7266201540452328992L has three partners, registered in the written order.
        modelService.register(7266201540452328992L, 8964402760194876659L)
        modelService.register(7266201540452328992L, 4538073797885146589L)
        modelService.register(7266201540452328992L, 7474691314934075141L)
        // 1663344340563853103L has five partners. Its leading digits resemble some second values
        // in the run above, but the two argument positions are separate and the values cannot be
        // swapped between them.
        modelService.register(1663344340563853103L, 376004548045092294L)
        modelService.register(1663344340563853103L, 1244736124634194290L)
        modelService.register(1663344340563853103L, 6177248960642588198L)
        modelService.register(1663344340563853103L, 2359710046028200821L)
        modelService.register(1663344340563853103L, 2141301983650645649L)
        // 2544465990449691855L has four partners. 6316377166391255195L and 6316372751070128914L
        // differ only from their seventh digit on.
        modelService.register(2544465990449691855L, 6316377166391255195L)
        modelService.register(2544465990449691855L, 8503594461052151846L)
        modelService.register(2544465990449691855L, 6316372751070128914L)
        modelService.register(2544465990449691855L, 2662571655067474667L)
        // 732152133982227177L has four partners. It is an eighteen-digit first argument among
        // mostly nineteen-digit ones, and it is typed Long by its suffix like the rest.
        modelService.register(732152133982227177L, 3183698678686537900L)
        modelService.register(732152133982227177L, 8254919680762272734L)
        modelService.register(732152133982227177L, 5171281261583893411L)
        modelService.register(732152133982227177L, 1061006404063035827L)
        // This is a single entry for 4158018907694004106L.
        modelService.register(4158018907694004106L, 6671275320905029340L)
        // 2172139419072369403L has four partners. The last two, 4100592046364094803L and
        // 4100592046375670902L, match through their first eleven digits.
        modelService.register(2172139419072369403L, 5645206942441648925L)
        modelService.register(2172139419072369403L, 5513207377268960901L)
        modelService.register(2172139419072369403L, 4100592046364094803L)
        modelService.register(2172139419072369403L, 4100592046375670902L)
        // This is a single entry for 2057487026153364495L, placed between two runs.
        modelService.register(2057487026153364495L, 1653780246012371883L)
        // 6855550629220038001L has five partners. The final two, 7539316643018047656L and
        // 7539316643017832352L, are close in value but form distinct pairs.
        modelService.register(6855550629220038001L, 5256326385350796760L)
        modelService.register(6855550629220038001L, 2805722386553418492L)
        modelService.register(6855550629220038001L, 7050167951547569950L)
        modelService.register(6855550629220038001L, 7539316643018047656L)
        modelService.register(6855550629220038001L, 7539316643017832352L)
        // 1092307613749405757L has two partners, followed by a single entry for
        // 2803166101624878775L.
        modelService.register(1092307613749405757L, 7304231319779615950L)
        modelService.register(1092307613749405757L, 8813105874551881850L)
        modelService.register(2803166101624878775L, 6598381021390194005L)
        // 8384919755051909877L has two partners, followed by two single entries.
        modelService.register(8384919755051909877L, 3536472446925346048L)
        modelService.register(8384919755051909877L, 5536786668492087416L)
        modelService.register(6384655869260380731L, 924318199145214645L)
        modelService.register(8754295211549969729L, 435864882753350819L)
        // 5364948468178137841L has two partners, followed by one for 2088311509237784241L.
        modelService.register(5364948468178137841L, 5729258564735115120L)
        modelService.register(5364948468178137841L, 410241468043754693L)
        modelService.register(2088311509237784241L, 7158157536363117957L)
        // 1240318892254773555L has three partners.
        modelService.register(1240318892254773555L, 1168439784383392489L)
        modelService.register(1240318892254773555L, 2637790242235689519L)
        modelService.register(1240318892254773555L, 8433478043499666834L)
        // Six calls share 7022952987062772048L. Among its partners, 3423457305918530189L and
        // 3423468681468313651L share their first five digits.
        modelService.register(7022952987062772048L, 3264529939218152741L)
        modelService.register(7022952987062772048L, 3423457305918530189L)
        modelService.register(7022952987062772048L, 1968684612692387446L)
        modelService.register(7022952987062772048L, 3504312496907450914L)
        modelService.register(7022952987062772048L, 3423468681468313651L)
        modelService.register(7022952987062772048L, 110434473993376637L)
        // These are two single entries, for 4268769911641487101L and 5867914731324680416L.
        modelService.register(4268769911641487101L, 814964226900844449L)
        modelService.register(5867914731324680416L, 128646616932243632L)
        // 6455142242556985012L has six partners, including the similar-looking pair
        // 4834181928072657585L and 4831333077268992386L.
        modelService.register(6455142242556985012L, 1626582508993174306L)
        modelService.register(6455142242556985012L, 1518320782248281377L)
        modelService.register(6455142242556985012L, 5974420571648764656L)
        modelService.register(6455142242556985012L, 4834181928072657585L)
        modelService.register(6455142242556985012L, 4831333077268992386L)
        modelService.register(6455142242556985012L, 7078025623569631495L)
        // 1500120709087433677L takes two partners, and 7899544742191273818L takes the four after
        // them.
        modelService.register(1500120709087433677L, 5746393814579896427L)
        modelService.register(1500120709087433677L, 5591830300947957348L)
        modelService.register(7899544742191273818L, 5536793758712801336L)
        modelService.register(7899544742191273818L, 977242693633208314L)
        modelService.register(7899544742191273818L, 3421230400639853343L)
        modelService.register(7899544742191273818L, 2763115404716449924L)
        // These are two single entries, for 6590506277285284269L and 6668012086939621459L.
        modelService.register(6590506277285284269L, 2102265333102715443L)
        modelService.register(6668012086939621459L, 8452151303656506419L)
        // 7214131179703676563L has two partners, followed by one for 920233600808088339L.
        modelService.register(7214131179703676563L, 8100670886177672915L)
        modelService.register(7214131179703676563L, 3309025598583214085L)
        modelService.register(920233600808088339L, 676665252684358508L)
        // 4406836274649365203L has four partners. The first two match through eleven digits and
        // differ from the twelfth on.
        modelService.register(4406836274649365203L, 5434548773925962492L)
        modelService.register(4406836274649365203L, 5434548773962141259L)
        modelService.register(4406836274649365203L, 8998590223518712271L)
        modelService.register(4406836274649365203L, 7445821415227381653L)
        // 7257138969919985658L is paired with 9187558822227119790L and 9187558822227614985L. The
        // second is the largest literal in the list and is still below Long.MAX_VALUE
        // (9223372036854775807), so every value here is a positive Long; a literal above that
        // bound would not compile.
        modelService.register(7257138969919985658L, 9187558822227119790L)
        modelService.register(7257138969919985658L, 9187558822227614985L)
        // A single entry for 887431150717814637L is followed by three partners for
        // 1997576349992148053L.
        modelService.register(887431150717814637L, 4156122388939760755L)
        modelService.register(1997576349992148053L, 8201829668071386439L)
        modelService.register(1997576349992148053L, 7938704650169182732L)
        modelService.register(1997576349992148053L, 3903010729664928358L)
        // 8738779591519195597L and 7551602984488625261L each get two partners.
        modelService.register(8738779591519195597L, 3259573107349950777L)
        modelService.register(8738779591519195597L, 3482025423529525056L)
        modelService.register(7551602984488625261L, 8914117039835924034L)
        modelService.register(7551602984488625261L, 7174729688535406819L)
        // These are three single entries in a row, each with a different first argument.
        modelService.register(3137250957878113145L, 1725571201046733716L)
        modelService.register(5055746953759097716L, 5226450868398444185L)
        modelService.register(3248199557469599724L, 1597293699677435224L)
        // 5523646268275163342L has three partners, followed by two for 2104999573658810427L.
        modelService.register(5523646268275163342L, 1475734987260316419L)
        modelService.register(5523646268275163342L, 895738991764718853L)
        modelService.register(5523646268275163342L, 665639539633492485L)
        modelService.register(2104999573658810427L, 7910078009301382601L)
        modelService.register(2104999573658810427L, 4028620761465158251L)
        // These are two single entries before the last run.
        modelService.register(7163171834328288344L, 9148695708149003246L)
        modelService.register(2271787261806799336L, 6374471164629053857L)
        // 2150802556932617880L has seven partners. Among them, 3503849245765652149L and
        // 3503849245765491449L match through their first thirteen digits.
        modelService.register(2150802556932617880L, 4862541063955121514L)
        modelService.register(2150802556932617880L, 6442558957060261112L)
        modelService.register(2150802556932617880L, 3503849245765652149L)
        modelService.register(2150802556932617880L, 3503849245765491449L)
        modelService.register(2150802556932617880L, 6244553590046625004L)
        modelService.register(2150802556932617880L, 2989701651242356625L)
        modelService.register(2150802556932617880L, 5854120615662076740L)
        // This is the last model registration. Every call above runs before the first codec is
        // created, so if any register call throws, none of the codecs below are registered.
        modelService.register(4487090345989522582L, 8920209472087903453L)
        // Every type from here on follows one three-line pattern. A codec is constructed,
        // registered under the key built with false, and then wrapped in OptionalCodecDecorator
        // and registered under the key built with true. The decorator wraps the same object, not a
        // copy. Each local is typed ICodec, so only the interface is used here. Every codec
        // constructor takes no arguments, so building a codec never depends on the registrations
        // above it.
        val battlefieldCC: ICodec = CodecBattlefieldCC()
        // The false key maps BattlefieldCC directly to its codec, so a lookup with this exact key
        // gets the unwrapped object.
        protocol.registerCodec(TypeCodecInfo(BattlefieldCC::class, false), battlefieldCC)
        // The decorator is built once, at registration time, and kept under the true key. If
        // another codec were later registered under the false key, this decorator would still wrap
        // the original object.
        protocol.registerCodec(TypeCodecInfo(BattlefieldCC::class, true), OptionalCodecDecorator(battlefieldCC))
        // BillboardCC and BillboardImageCC, from nested packages, each get an independent codec.
        // Neither registration refers to the other, so they can be reordered freely.
        val billboardCC: ICodec = CodecBillboardCC()
        protocol.registerCodec(TypeCodecInfo(BillboardCC::class, false), billboardCC)
        protocol.registerCodec(TypeCodecInfo(BillboardCC::class, true), OptionalCodecDecorator(billboardCC))
        val billboardImageCC: ICodec = CodecBillboardImageCC()
        protocol.registerCodec(TypeCodecInfo(BillboardImageCC::class, false), billboardImageCC)
        protocol.registerCodec(TypeCodecInfo(BillboardImageCC::class, true), OptionalCodecDecorator(billboardImageCC))
        // FacilitySphericalZoneCC and CommonFacilityCC each have their own codec and their own
        // pair of keys. A change to one codec class leaves the other type's entries unchanged.
        val facilitySphericalZoneCC: ICodec = CodecFacilitySphericalZoneCC()
        protocol.registerCodec(TypeCodecInfo(FacilitySphericalZoneCC::class, false), facilitySphericalZoneCC)
        protocol.registerCodec(TypeCodecInfo(FacilitySphericalZoneCC::class, true), OptionalCodecDecorator(facilitySphericalZoneCC))
        val commonFacilityCC: ICodec = CodecCommonFacilityCC()
        protocol.registerCodec(TypeCodecInfo(CommonFacilityCC::class, false), commonFacilityCC)
        protocol.registerCodec(TypeCodecInfo(CommonFacilityCC::class, true), OptionalCodecDecorator(commonFacilityCC))
        // FpsStatisticType is the first type here keyed with EnumCodecInfo instead of
        // TypeCodecInfo. The codec and decorator pairing is the same; only the key class differs.
        // No TypeCodecInfo key for FpsStatisticType is registered anywhere in this method.
        val fpsStatisticType: ICodec = CodecFpsStatisticType()
        protocol.registerCodec(EnumCodecInfo(FpsStatisticType::class, false), fpsStatisticType)
        // As with the TypeCodecInfo pairs, the true EnumCodecInfo key receives a decorator around
        // the same FpsStatisticType codec object.
        protocol.registerCodec(EnumCodecInfo(FpsStatisticType::class, true), OptionalCodecDecorator(fpsStatisticType))
        // MeteorDescriptor is registered before MeteorStormCC. No codec here receives the protocol
        // or another codec at construction, so the order among types does not affect how any codec
        // is built.
        val meteorDescriptor: ICodec = CodecMeteorDescriptor()
        protocol.registerCodec(TypeCodecInfo(MeteorDescriptor::class, false), meteorDescriptor)
        protocol.registerCodec(TypeCodecInfo(MeteorDescriptor::class, true), OptionalCodecDecorator(meteorDescriptor))
        val meteorStormCC: ICodec = CodecMeteorStormCC()
        protocol.registerCodec(TypeCodecInfo(MeteorStormCC::class, false), meteorStormCC)
        protocol.registerCodec(TypeCodecInfo(MeteorStormCC::class, true), OptionalCodecDecorator(meteorStormCC))
        // BattleMine and BattleMineCC are distinct classes with distinct codec objects. They sit
        // next to each other only because of how the list is arranged.
        val battleMine: ICodec = CodecBattleMine()
        protocol.registerCodec(TypeCodecInfo(BattleMine::class, false), battleMine)
        protocol.registerCodec(TypeCodecInfo(BattleMine::class, true), OptionalCodecDecorator(battleMine))
        val battleMineCC: ICodec = CodecBattleMineCC()
        protocol.registerCodec(TypeCodecInfo(BattleMineCC::class, false), battleMineCC)
        protocol.registerCodec(TypeCodecInfo(BattleMineCC::class, true), OptionalCodecDecorator(battleMineCC))
        // BattlefieldSounds and HitTraceData come from the same types package and use
        // TypeCodecInfo keys.
        val battlefieldSounds: ICodec = CodecBattlefieldSounds()
        protocol.registerCodec(TypeCodecInfo(BattlefieldSounds::class, false), battlefieldSounds)
        protocol.registerCodec(TypeCodecInfo(BattlefieldSounds::class, true), OptionalCodecDecorator(battlefieldSounds))
        val hitTraceData: ICodec = CodecHitTraceData()
        protocol.registerCodec(TypeCodecInfo(HitTraceData::class, false), hitTraceData)
        protocol.registerCodec(TypeCodecInfo(HitTraceData::class, true), OptionalCodecDecorator(hitTraceData))
        // The domination types begin here: DominationCC, ClientPointData, ControlPointState and
        // three resource classes. Each gets its own codec, so each has exactly two entries.
        val dominationCC: ICodec = CodecDominationCC()
        protocol.registerCodec(TypeCodecInfo(DominationCC::class, false), dominationCC)
        protocol.registerCodec(TypeCodecInfo(DominationCC::class, true), OptionalCodecDecorator(dominationCC))
        val clientPointData: ICodec = CodecClientPointData()
        protocol.registerCodec(TypeCodecInfo(ClientPointData::class, false), clientPointData)
        protocol.registerCodec(TypeCodecInfo(ClientPointData::class, true), OptionalCodecDecorator(clientPointData))
        // ControlPointState is the only domination type here keyed with EnumCodecInfo; the five
        // around it use TypeCodecInfo.
        val controlPointState: ICodec = CodecControlPointState()
        protocol.registerCodec(EnumCodecInfo(ControlPointState::class, false), controlPointState)
        protocol.registerCodec(EnumCodecInfo(ControlPointState::class, true), OptionalCodecDecorator(controlPointState))
        val dominationResources: ICodec = CodecDominationResources()
        protocol.registerCodec(TypeCodecInfo(DominationResources::class, false), dominationResources)
        protocol.registerCodec(TypeCodecInfo(DominationResources::class, true), OptionalCodecDecorator(dominationResources))
        val dominationSounds: ICodec = CodecDominationSounds()
        protocol.registerCodec(TypeCodecInfo(DominationSounds::class, false), dominationSounds)
        protocol.registerCodec(TypeCodecInfo(DominationSounds::class, true), OptionalCodecDecorator(dominationSounds))
        val pointResources: ICodec = CodecPointResources()
        protocol.registerCodec(TypeCodecInfo(PointResources::class, false), pointResources)
        protocol.registerCodec(TypeCodecInfo(PointResources::class, true), OptionalCodecDecorator(pointResources))
        // MatchmakingGroupInfoCC, InventoryCC and TargetHighlightingCC come from gui packages.
        // InventoryCC is a different class from InventoryItemCC and InventorySfxCC further down,
        // and each has its own codec.
        val matchmakingGroupInfoCC: ICodec = CodecMatchmakingGroupInfoCC()
        protocol.registerCodec(TypeCodecInfo(MatchmakingGroupInfoCC::class, false), matchmakingGroupInfoCC)
        protocol.registerCodec(TypeCodecInfo(MatchmakingGroupInfoCC::class, true), OptionalCodecDecorator(matchmakingGroupInfoCC))
        val inventoryCC: ICodec = CodecInventoryCC()
        protocol.registerCodec(TypeCodecInfo(InventoryCC::class, false), inventoryCC)
        protocol.registerCodec(TypeCodecInfo(InventoryCC::class, true), OptionalCodecDecorator(inventoryCC))
        val targetHighlightingCC: ICodec = CodecTargetHighlightingCC()
        protocol.registerCodec(TypeCodecInfo(TargetHighlightingCC::class, false), targetHighlightingCC)
        protocol.registerCodec(TypeCodecInfo(TargetHighlightingCC::class, true), OptionalCodecDecorator(targetHighlightingCC))
        // The kill streak classes follow JuggernautCC. KillStreakCC and KillStreakItem are
        // registered separately, so a codec for one is never used for the other.
        val juggernautCC: ICodec = CodecJuggernautCC()
        protocol.registerCodec(TypeCodecInfo(JuggernautCC::class, false), juggernautCC)
        protocol.registerCodec(TypeCodecInfo(JuggernautCC::class, true), OptionalCodecDecorator(juggernautCC))
        val killStreakCC: ICodec = CodecKillStreakCC()
        protocol.registerCodec(TypeCodecInfo(KillStreakCC::class, false), killStreakCC)
        protocol.registerCodec(TypeCodecInfo(KillStreakCC::class, true), OptionalCodecDecorator(killStreakCC))
        val killStreakItem: ICodec = CodecKillStreakItem()
        protocol.registerCodec(TypeCodecInfo(KillStreakItem::class, false), killStreakItem)
        protocol.registerCodec(TypeCodecInfo(KillStreakItem::class, true), OptionalCodecDecorator(killStreakItem))
        // ClientTeamPoint and PointBasedBattleCC come before the assault, capture-the-flag and
        // rugby types from their subpackages.
        val clientTeamPoint: ICodec = CodecClientTeamPoint()
        protocol.registerCodec(TypeCodecInfo(ClientTeamPoint::class, false), clientTeamPoint)
        protocol.registerCodec(TypeCodecInfo(ClientTeamPoint::class, true), OptionalCodecDecorator(clientTeamPoint))
        val pointBasedBattleCC: ICodec = CodecPointBasedBattleCC()
        protocol.registerCodec(TypeCodecInfo(PointBasedBattleCC::class, false), pointBasedBattleCC)
        protocol.registerCodec(TypeCodecInfo(PointBasedBattleCC::class, true), OptionalCodecDecorator(pointBasedBattleCC))
        // For each battle mode below, the CC class and the sound FX class are separate types with
        // separate codec objects.
        val assaultCC: ICodec = CodecAssaultCC()
        protocol.registerCodec(TypeCodecInfo(AssaultCC::class, false), assaultCC)
        protocol.registerCodec(TypeCodecInfo(AssaultCC::class, true), OptionalCodecDecorator(assaultCC))
        val assaultSoundFX: ICodec = CodecAssaultSoundFX()
        protocol.registerCodec(TypeCodecInfo(AssaultSoundFX::class, false), assaultSoundFX)
        protocol.registerCodec(TypeCodecInfo(AssaultSoundFX::class, true), OptionalCodecDecorator(assaultSoundFX))
        val captureTheFlagCC: ICodec = CodecCaptureTheFlagCC()
        protocol.registerCodec(TypeCodecInfo(CaptureTheFlagCC::class, false), captureTheFlagCC)
        protocol.registerCodec(TypeCodecInfo(CaptureTheFlagCC::class, true), OptionalCodecDecorator(captureTheFlagCC))
        val captureTheFlagSoundFX: ICodec = CodecCaptureTheFlagSoundFX()
        protocol.registerCodec(TypeCodecInfo(CaptureTheFlagSoundFX::class, false), captureTheFlagSoundFX)
        protocol.registerCodec(TypeCodecInfo(CaptureTheFlagSoundFX::class, true), OptionalCodecDecorator(captureTheFlagSoundFX))
        // Among the flag types, ClientFlag, ClientFlagFlyingData and FlagFlyPoint use
        // TypeCodecInfo, while FlagState and FlyingMode below use EnumCodecInfo.
        val clientFlag: ICodec = CodecClientFlag()
        protocol.registerCodec(TypeCodecInfo(ClientFlag::class, false), clientFlag)
        protocol.registerCodec(TypeCodecInfo(ClientFlag::class, true), OptionalCodecDecorator(clientFlag))
        val clientFlagFlyingData: ICodec = CodecClientFlagFlyingData()
        protocol.registerCodec(TypeCodecInfo(ClientFlagFlyingData::class, false), clientFlagFlyingData)
        protocol.registerCodec(TypeCodecInfo(ClientFlagFlyingData::class, true), OptionalCodecDecorator(clientFlagFlyingData))
        val flagFlyPoint: ICodec = CodecFlagFlyPoint()
        protocol.registerCodec(TypeCodecInfo(FlagFlyPoint::class, false), flagFlyPoint)
        protocol.registerCodec(TypeCodecInfo(FlagFlyPoint::class, true), OptionalCodecDecorator(flagFlyPoint))
        // FlagState and FlyingMode are back-to-back EnumCodecInfo registrations. Each wraps its
        // own codec in its own decorator.
        val flagState: ICodec = CodecFlagState()
        protocol.registerCodec(EnumCodecInfo(FlagState::class, false), flagState)
        protocol.registerCodec(EnumCodecInfo(FlagState::class, true), OptionalCodecDecorator(flagState))
        val flyingMode: ICodec = CodecFlyingMode()
        protocol.registerCodec(EnumCodecInfo(FlyingMode::class, false), flyingMode)
        protocol.registerCodec(EnumCodecInfo(FlyingMode::class, true), OptionalCodecDecorator(flyingMode))
        val rugbyCC: ICodec = CodecRugbyCC()
        protocol.registerCodec(TypeCodecInfo(RugbyCC::class, false), rugbyCC)
        protocol.registerCodec(TypeCodecInfo(RugbyCC::class, true), OptionalCodecDecorator(rugbyCC))
        val rugbySoundFX: ICodec = CodecRugbySoundFX()
        protocol.registerCodec(TypeCodecInfo(RugbySoundFX::class, false), rugbySoundFX)
        protocol.registerCodec(TypeCodecInfo(RugbySoundFX::class, true), OptionalCodecDecorator(rugbySoundFX))
        // BallExplosionCC comes from the rugby explosion subpackage, and its codec is independent
        // of the one for RugbyCC.
        val ballExplosionCC: ICodec = CodecBallExplosionCC()
        protocol.registerCodec(TypeCodecInfo(BallExplosionCC::class, false), ballExplosionCC)
        protocol.registerCodec(TypeCodecInfo(BallExplosionCC::class, true), OptionalCodecDecorator(ballExplosionCC))
        // StatusEffectBattleCC and StatusEffectDescription come from the battle status package.
        // StatusEffectCC and StatusEffectData, from a different status package, are registered
        // separately further down.
        val statusEffectBattleCC: ICodec = CodecStatusEffectBattleCC()
        protocol.registerCodec(TypeCodecInfo(StatusEffectBattleCC::class, false), statusEffectBattleCC)
        protocol.registerCodec(TypeCodecInfo(StatusEffectBattleCC::class, true), OptionalCodecDecorator(statusEffectBattleCC))
        val statusEffectDescription: ICodec = CodecStatusEffectDescription()
        protocol.registerCodec(TypeCodecInfo(StatusEffectDescription::class, false), statusEffectDescription)
        protocol.registerCodec(TypeCodecInfo(StatusEffectDescription::class, true), OptionalCodecDecorator(statusEffectDescription))
        // TeamJuggernautCC gets its own codec, separate from the one for JuggernautCC above.
        val teamJuggernautCC: ICodec = CodecTeamJuggernautCC()
        protocol.registerCodec(TypeCodecInfo(TeamJuggernautCC::class, false), teamJuggernautCC)
        protocol.registerCodec(TypeCodecInfo(TeamJuggernautCC::class, true), OptionalCodecDecorator(teamJuggernautCC))
        // BattleQuestCondition uses EnumCodecInfo, while BattleQuestInfo in the next group uses
        // TypeCodecInfo. In this method each type gets exactly one kind of key.
        val battleQuestCondition: ICodec = CodecBattleQuestCondition()
        protocol.registerCodec(EnumCodecInfo(BattleQuestCondition::class, false), battleQuestCondition)
        protocol.registerCodec(EnumCodecInfo(BattleQuestCondition::class, true), OptionalCodecDecorator(battleQuestCondition))
        val battleQuestInfo: ICodec = CodecBattleQuestInfo()
        protocol.registerCodec(TypeCodecInfo(BattleQuestInfo::class, false), battleQuestInfo)
        protocol.registerCodec(TypeCodecInfo(BattleQuestInfo::class, true), OptionalCodecDecorator(battleQuestInfo))
        // The bonus types begin with BonusSpawnData, BattlefieldBonusesCC and the bonus region
        // classes, all keyed with TypeCodecInfo.
        val bonusSpawnData: ICodec = CodecBonusSpawnData()
        protocol.registerCodec(TypeCodecInfo(BonusSpawnData::class, false), bonusSpawnData)
        protocol.registerCodec(TypeCodecInfo(BonusSpawnData::class, true), OptionalCodecDecorator(bonusSpawnData))
        val battlefieldBonusesCC: ICodec = CodecBattlefieldBonusesCC()
        protocol.registerCodec(TypeCodecInfo(BattlefieldBonusesCC::class, false), battlefieldBonusesCC)
        protocol.registerCodec(TypeCodecInfo(BattlefieldBonusesCC::class, true), OptionalCodecDecorator(battlefieldBonusesCC))
        val bonusRegionData: ICodec = CodecBonusRegionData()
        protocol.registerCodec(TypeCodecInfo(BonusRegionData::class, false), bonusRegionData)
        protocol.registerCodec(TypeCodecInfo(BonusRegionData::class, true), OptionalCodecDecorator(bonusRegionData))
        val bonusRegionResource: ICodec = CodecBonusRegionResource()
        protocol.registerCodec(TypeCodecInfo(BonusRegionResource::class, false), bonusRegionResource)
        protocol.registerCodec(TypeCodecInfo(BonusRegionResource::class, true), OptionalCodecDecorator(bonusRegionResource))
        // BonusRegionsCC, BonusRegionData and BonusRegionResource are three separate classes with
        // three separate codecs, despite their similar names.
        val bonusRegionsCC: ICodec = CodecBonusRegionsCC()
        protocol.registerCodec(TypeCodecInfo(BonusRegionsCC::class, false), bonusRegionsCC)
        protocol.registerCodec(TypeCodecInfo(BonusRegionsCC::class, true), OptionalCodecDecorator(bonusRegionsCC))
        // GoldBonusCC and BattleGoldBonusCC, a few groups below, are distinct classes from
        // different packages, and each has its own codec.
        val goldBonusCC: ICodec = CodecGoldBonusCC()
        protocol.registerCodec(TypeCodecInfo(GoldBonusCC::class, false), goldBonusCC)
        protocol.registerCodec(TypeCodecInfo(GoldBonusCC::class, true), OptionalCodecDecorator(goldBonusCC))
        // BonusesType is the only bonus type here keyed with EnumCodecInfo.
        val bonusesType: ICodec = CodecBonusesType()
        protocol.registerCodec(EnumCodecInfo(BonusesType::class, false), bonusesType)
        protocol.registerCodec(EnumCodecInfo(BonusesType::class, true), OptionalCodecDecorator(bonusesType))
        val battleGoldBonusCC: ICodec = CodecBattleGoldBonusCC()
        protocol.registerCodec(TypeCodecInfo(BattleGoldBonusCC::class, false), battleGoldBonusCC)
        protocol.registerCodec(TypeCodecInfo(BattleGoldBonusCC::class, true), OptionalCodecDecorator(battleGoldBonusCC))
        val bonusCommonCC: ICodec = CodecBonusCommonCC()
        protocol.registerCodec(TypeCodecInfo(BonusCommonCC::class, false), bonusCommonCC)
        protocol.registerCodec(TypeCodecInfo(BonusCommonCC::class, true), OptionalCodecDecorator(bonusCommonCC))
        val notificationBonusCC: ICodec = CodecNotificationBonusCC()
        protocol.registerCodec(TypeCodecInfo(NotificationBonusCC::class, false), notificationBonusCC)
        protocol.registerCodec(TypeCodecInfo(NotificationBonusCC::class, true), OptionalCodecDecorator(notificationBonusCC))
        // BonusLightCC and MapBonusLightCC, further down, are different classes, and their codecs
        // are not shared.
        val bonusLightCC: ICodec = CodecBonusLightCC()
        protocol.registerCodec(TypeCodecInfo(BonusLightCC::class, false), bonusLightCC)
        protocol.registerCodec(TypeCodecInfo(BonusLightCC::class, true), OptionalCodecDecorator(bonusLightCC))
        // ColorAdjustCC and ColorAdjustParams come from the same package, but each gets its own
        // codec and key pair.
        val colorAdjustCC: ICodec = CodecColorAdjustCC()
        protocol.registerCodec(TypeCodecInfo(ColorAdjustCC::class, false), colorAdjustCC)
        protocol.registerCodec(TypeCodecInfo(ColorAdjustCC::class, true), OptionalCodecDecorator(colorAdjustCC))
        val colorAdjustParams: ICodec = CodecColorAdjustParams()
        protocol.registerCodec(TypeCodecInfo(ColorAdjustParams::class, false), colorAdjustParams)
        protocol.registerCodec(TypeCodecInfo(ColorAdjustParams::class, true), OptionalCodecDecorator(colorAdjustParams))
        // The drone types come first from the drone package itself, then from its crisis and
        // demoman subpackages.
        val autoSupplyRestrictionCC: ICodec = CodecAutoSupplyRestrictionCC()
        protocol.registerCodec(TypeCodecInfo(AutoSupplyRestrictionCC::class, false), autoSupplyRestrictionCC)
        protocol.registerCodec(TypeCodecInfo(AutoSupplyRestrictionCC::class, true), OptionalCodecDecorator(autoSupplyRestrictionCC))
        val droneIndicatorCC: ICodec = CodecDroneIndicatorCC()
        protocol.registerCodec(TypeCodecInfo(DroneIndicatorCC::class, false), droneIndicatorCC)
        protocol.registerCodec(TypeCodecInfo(DroneIndicatorCC::class, true), OptionalCodecDecorator(droneIndicatorCC))
        val droneSFXCC: ICodec = CodecDroneSFXCC()
        protocol.registerCodec(TypeCodecInfo(DroneSFXCC::class, false), droneSFXCC)
        protocol.registerCodec(TypeCodecInfo(DroneSFXCC::class, true), OptionalCodecDecorator(droneSFXCC))
        val crisisSoundCC: ICodec = CodecCrisisSoundCC()
        protocol.registerCodec(TypeCodecInfo(CrisisSoundCC::class, false), crisisSoundCC)
        protocol.registerCodec(TypeCodecInfo(CrisisSoundCC::class, true), OptionalCodecDecorator(crisisSoundCC))
        val droneExplosionCC: ICodec = CodecDroneExplosionCC()
        protocol.registerCodec(TypeCodecInfo(DroneExplosionCC::class, false), droneExplosionCC)
        protocol.registerCodec(TypeCodecInfo(DroneExplosionCC::class, true), OptionalCodecDecorator(droneExplosionCC))
        // The effect types start with EffectSFXRecordCC and TankEffectSFXCC from the activation
        // SFX package.
        val effectSFXRecordCC: ICodec = CodecEffectSFXRecordCC()
        protocol.registerCodec(TypeCodecInfo(EffectSFXRecordCC::class, false), effectSFXRecordCC)
        protocol.registerCodec(TypeCodecInfo(EffectSFXRecordCC::class, true), OptionalCodecDecorator(effectSFXRecordCC))
        val tankEffectSFXCC: ICodec = CodecTankEffectSFXCC()
        protocol.registerCodec(TypeCodecInfo(TankEffectSFXCC::class, false), tankEffectSFXCC)
        protocol.registerCodec(TypeCodecInfo(TankEffectSFXCC::class, true), OptionalCodecDecorator(tankEffectSFXCC))
        val activeAfterDeathCC: ICodec = CodecActiveAfterDeathCC()
        protocol.registerCodec(TypeCodecInfo(ActiveAfterDeathCC::class, false), activeAfterDeathCC)
        protocol.registerCodec(TypeCodecInfo(ActiveAfterDeathCC::class, true), OptionalCodecDecorator(activeAfterDeathCC))
        // EffectCategory is keyed with EnumCodecInfo, while EffectDescriptionCC from the same
        // package follows with TypeCodecInfo.
        val effectCategory: ICodec = CodecEffectCategory()
        protocol.registerCodec(EnumCodecInfo(EffectCategory::class, false), effectCategory)
        protocol.registerCodec(EnumCodecInfo(EffectCategory::class, true), OptionalCodecDecorator(effectCategory))
        val effectDescriptionCC: ICodec = CodecEffectDescriptionCC()
        protocol.registerCodec(TypeCodecInfo(EffectDescriptionCC::class, false), effectDescriptionCC)
        protocol.registerCodec(TypeCodecInfo(EffectDescriptionCC::class, true), OptionalCodecDecorator(effectDescriptionCC))
        // DurationCC and EffectLevelCC each get their own codec.
        val durationCC: ICodec = CodecDurationCC()
        protocol.registerCodec(TypeCodecInfo(DurationCC::class, false), durationCC)
        protocol.registerCodec(TypeCodecInfo(DurationCC::class, true), OptionalCodecDecorator(durationCC))
        val effectLevelCC: ICodec = CodecEffectLevelCC()
        protocol.registerCodec(TypeCodecInfo(EffectLevelCC::class, false), effectLevelCC)
        protocol.registerCodec(TypeCodecInfo(EffectLevelCC::class, true), OptionalCodecDecorator(effectLevelCC))
        // The inventory types, DependedCooldownItem, InventoryItemCC and InventorySfxCC, each come
        // from their own subpackage.
        val dependedCooldownItem: ICodec = CodecDependedCooldownItem()
        protocol.registerCodec(TypeCodecInfo(DependedCooldownItem::class, false), dependedCooldownItem)
        protocol.registerCodec(TypeCodecInfo(DependedCooldownItem::class, true), OptionalCodecDecorator(dependedCooldownItem))
        val inventoryItemCC: ICodec = CodecInventoryItemCC()
        protocol.registerCodec(TypeCodecInfo(InventoryItemCC::class, false), inventoryItemCC)
        protocol.registerCodec(TypeCodecInfo(InventoryItemCC::class, true), OptionalCodecDecorator(inventoryItemCC))
        val inventorySfxCC: ICodec = CodecInventorySfxCC()
        protocol.registerCodec(TypeCodecInfo(InventorySfxCC::class, false), inventorySfxCC)
        protocol.registerCodec(TypeCodecInfo(InventorySfxCC::class, true), OptionalCodecDecorator(inventorySfxCC))
        // BattleMapCC is followed by DustParams, DynamicShadowParams, FogParams and SkyboxSides,
        // all keyed with TypeCodecInfo.
        val battleMapCC: ICodec = CodecBattleMapCC()
        protocol.registerCodec(TypeCodecInfo(BattleMapCC::class, false), battleMapCC)
        protocol.registerCodec(TypeCodecInfo(BattleMapCC::class, true), OptionalCodecDecorator(battleMapCC))
        val dustParams: ICodec = CodecDustParams()
        protocol.registerCodec(TypeCodecInfo(DustParams::class, false), dustParams)
        protocol.registerCodec(TypeCodecInfo(DustParams::class, true), OptionalCodecDecorator(dustParams))
        val dynamicShadowParams: ICodec = CodecDynamicShadowParams()
        protocol.registerCodec(TypeCodecInfo(DynamicShadowParams::class, false), dynamicShadowParams)
        protocol.registerCodec(TypeCodecInfo(DynamicShadowParams::class, true), OptionalCodecDecorator(dynamicShadowParams))
        val fogParams: ICodec = CodecFogParams()
        protocol.registerCodec(TypeCodecInfo(FogParams::class, false), fogParams)
        protocol.registerCodec(TypeCodecInfo(FogParams::class, true), OptionalCodecDecorator(fogParams))
        val skyboxSides: ICodec = CodecSkyboxSides()
        protocol.registerCodec(TypeCodecInfo(SkyboxSides::class, false), skyboxSides)
        protocol.registerCodec(TypeCodecInfo(SkyboxSides::class, true), OptionalCodecDecorator(skyboxSides))
        val mapBonusLightCC: ICodec = CodecMapBonusLightCC()
        protocol.registerCodec(TypeCodecInfo(MapBonusLightCC::class, false), mapBonusLightCC)
        protocol.registerCodec(TypeCodecInfo(MapBonusLightCC::class, true), OptionalCodecDecorator(mapBonusLightCC))
        val radarCC: ICodec = CodecRadarCC()
        protocol.registerCodec(TypeCodecInfo(RadarCC::class, false), radarCC)
        protocol.registerCodec(TypeCodecInfo(RadarCC::class, true), OptionalCodecDecorator(radarCC))
        // TargetingMode is keyed with EnumCodecInfo.
        val targetingMode: ICodec = CodecTargetingMode()
        protocol.registerCodec(EnumCodecInfo(TargetingMode::class, false), targetingMode)
        protocol.registerCodec(EnumCodecInfo(TargetingMode::class, true), OptionalCodecDecorator(targetingMode))
        // StatusEffectCC and StatusEffectData use TypeCodecInfo, while StatusEffectLifeType after
        // them uses EnumCodecInfo.
        val statusEffectCC: ICodec = CodecStatusEffectCC()
        protocol.registerCodec(TypeCodecInfo(StatusEffectCC::class, false), statusEffectCC)
        protocol.registerCodec(TypeCodecInfo(StatusEffectCC::class, true), OptionalCodecDecorator(statusEffectCC))
        val statusEffectData: ICodec = CodecStatusEffectData()
        protocol.registerCodec(TypeCodecInfo(StatusEffectData::class, false), statusEffectData)
        protocol.registerCodec(TypeCodecInfo(StatusEffectData::class, true), OptionalCodecDecorator(statusEffectData))
        val statusEffectLifeType: ICodec = CodecStatusEffectLifeType()
        protocol.registerCodec(EnumCodecInfo(StatusEffectLifeType::class, false), statusEffectLifeType)
        protocol.registerCodec(EnumCodecInfo(StatusEffectLifeType::class, true), OptionalCodecDecorator(statusEffectLifeType))
        // The hull part types follow: the two chassis classes, then HullCommonCC, TankExplosionCC,
        // TankRankUpEffectCC and SimpleArmorCC.
        val hoverChassisCC: ICodec = CodecHoverChassisCC()
        protocol.registerCodec(TypeCodecInfo(HoverChassisCC::class, false), hoverChassisCC)
        protocol.registerCodec(TypeCodecInfo(HoverChassisCC::class, true), OptionalCodecDecorator(hoverChassisCC))
        val trackedChassisCC: ICodec = CodecTrackedChassisCC()
        protocol.registerCodec(TypeCodecInfo(TrackedChassisCC::class, false), trackedChassisCC)
        protocol.registerCodec(TypeCodecInfo(TrackedChassisCC::class, true), OptionalCodecDecorator(trackedChassisCC))
        val hullCommonCC: ICodec = CodecHullCommonCC()
        protocol.registerCodec(TypeCodecInfo(HullCommonCC::class, false), hullCommonCC)
        protocol.registerCodec(TypeCodecInfo(HullCommonCC::class, true), OptionalCodecDecorator(hullCommonCC))
        val tankExplosionCC: ICodec = CodecTankExplosionCC()
        protocol.registerCodec(TypeCodecInfo(TankExplosionCC::class, false), tankExplosionCC)
        protocol.registerCodec(TypeCodecInfo(TankExplosionCC::class, true), OptionalCodecDecorator(tankExplosionCC))
        val tankRankUpEffectCC: ICodec = CodecTankRankUpEffectCC()
        protocol.registerCodec(TypeCodecInfo(TankRankUpEffectCC::class, false), tankRankUpEffectCC)
        protocol.registerCodec(TypeCodecInfo(TankRankUpEffectCC::class, true), OptionalCodecDecorator(tankRankUpEffectCC))
        val simpleArmorCC: ICodec = CodecSimpleArmorCC()
        protocol.registerCodec(TypeCodecInfo(SimpleArmorCC::class, false), simpleArmorCC)
        protocol.registerCodec(TypeCodecInfo(SimpleArmorCC::class, true), OptionalCodecDecorator(simpleArmorCC))
        // EngineCC and BattleGearScoreCC each get their own codec.
        val engineCC: ICodec = CodecEngineCC()
        protocol.registerCodec(TypeCodecInfo(EngineCC::class, false), engineCC)
        protocol.registerCodec(TypeCodecInfo(EngineCC::class, true), OptionalCodecDecorator(engineCC))
        val battleGearScoreCC: ICodec = CodecBattleGearScoreCC()
        protocol.registerCodec(TypeCodecInfo(BattleGearScoreCC::class, false), battleGearScoreCC)
        protocol.registerCodec(TypeCodecInfo(BattleGearScoreCC::class, true), OptionalCodecDecorator(battleGearScoreCC))
        // ColorTransformCC and ColorTransformStruct are separate types. The struct's codec is
        // registered after the CC's codec, and that order does not matter because neither
        // constructor takes the other.
        val colorTransformCC: ICodec = CodecColorTransformCC()
        protocol.registerCodec(TypeCodecInfo(ColorTransformCC::class, false), colorTransformCC)
        protocol.registerCodec(TypeCodecInfo(ColorTransformCC::class, true), OptionalCodecDecorator(colorTransformCC))
        val colorTransformStruct: ICodec = CodecColorTransformStruct()
        protocol.registerCodec(TypeCodecInfo(ColorTransformStruct::class, false), colorTransformStruct)
        protocol.registerCodec(TypeCodecInfo(ColorTransformStruct::class, true), OptionalCodecDecorator(colorTransformStruct))
        // Each weapon's effect SFX class below gets its own codec and key pair.
        val flameThrowingSFXCC: ICodec = CodecFlameThrowingSFXCC()
        protocol.registerCodec(TypeCodecInfo(FlameThrowingSFXCC::class, false), flameThrowingSFXCC)
        protocol.registerCodec(TypeCodecInfo(FlameThrowingSFXCC::class, true), OptionalCodecDecorator(flameThrowingSFXCC))
        val freezeSFXCC: ICodec = CodecFreezeSFXCC()
        protocol.registerCodec(TypeCodecInfo(FreezeSFXCC::class, false), freezeSFXCC)
        protocol.registerCodec(TypeCodecInfo(FreezeSFXCC::class, true), OptionalCodecDecorator(freezeSFXCC))
        val isisSFXCC: ICodec = CodecIsisSFXCC()
        protocol.registerCodec(TypeCodecInfo(IsisSFXCC::class, false), isisSFXCC)
        protocol.registerCodec(TypeCodecInfo(IsisSFXCC::class, true), OptionalCodecDecorator(isisSFXCC))
        // The lighting entity types come first, then the particle types, each with its own codec.
        val lightEffectItem: ICodec = CodecLightEffectItem()
        protocol.registerCodec(TypeCodecInfo(LightEffectItem::class, false), lightEffectItem)
        protocol.registerCodec(TypeCodecInfo(LightEffectItem::class, true), OptionalCodecDecorator(lightEffectItem))
        val lightingEffectEntity: ICodec = CodecLightingEffectEntity()
        protocol.registerCodec(TypeCodecInfo(LightingEffectEntity::class, false), lightingEffectEntity)
        protocol.registerCodec(TypeCodecInfo(LightingEffectEntity::class, true), OptionalCodecDecorator(lightingEffectEntity))
        val lightingSFXEntity: ICodec = CodecLightingSFXEntity()
        protocol.registerCodec(TypeCodecInfo(LightingSFXEntity::class, false), lightingSFXEntity)
        protocol.registerCodec(TypeCodecInfo(LightingSFXEntity::class, true), OptionalCodecDecorator(lightingSFXEntity))
        val particleEffectItem: ICodec = CodecParticleEffectItem()
        protocol.registerCodec(TypeCodecInfo(ParticleEffectItem::class, false), particleEffectItem)
        protocol.registerCodec(TypeCodecInfo(ParticleEffectItem::class, true), OptionalCodecDecorator(particleEffectItem))
        val particleEffectsEntity: ICodec = CodecParticleEffectsEntity()
        protocol.registerCodec(TypeCodecInfo(ParticleEffectsEntity::class, false), particleEffectsEntity)
        protocol.registerCodec(TypeCodecInfo(ParticleEffectsEntity::class, true), OptionalCodecDecorator(particleEffectsEntity))
        // The shooting SFX classes follow, one per weapon subpackage.
        val railgunShootSFXCC: ICodec = CodecRailgunShootSFXCC()
        protocol.registerCodec(TypeCodecInfo(RailgunShootSFXCC::class, false), railgunShootSFXCC)
        protocol.registerCodec(TypeCodecInfo(RailgunShootSFXCC::class, true), OptionalCodecDecorator(railgunShootSFXCC))
        val ricochetSFXCC: ICodec = CodecRicochetSFXCC()
        protocol.registerCodec(TypeCodecInfo(RicochetSFXCC::class, false), ricochetSFXCC)
        protocol.registerCodec(TypeCodecInfo(RicochetSFXCC::class, true), OptionalCodecDecorator(ricochetSFXCC))
        val shaftShootSFXCC: ICodec = CodecShaftShootSFXCC()
        protocol.registerCodec(TypeCodecInfo(ShaftShootSFXCC::class, false), shaftShootSFXCC)
        protocol.registerCodec(TypeCodecInfo(ShaftShootSFXCC::class, true), OptionalCodecDecorator(shaftShootSFXCC))
        val smokyShootSFXCC: ICodec = CodecSmokyShootSFXCC()
        protocol.registerCodec(TypeCodecInfo(SmokyShootSFXCC::class, false), smokyShootSFXCC)
        protocol.registerCodec(TypeCodecInfo(SmokyShootSFXCC::class, true), OptionalCodecDecorator(smokyShootSFXCC))
        val thunderShootSFXCC: ICodec = CodecThunderShootSFXCC()
        protocol.registerCodec(TypeCodecInfo(ThunderShootSFXCC::class, false), thunderShootSFXCC)
        protocol.registerCodec(TypeCodecInfo(ThunderShootSFXCC::class, true), OptionalCodecDecorator(thunderShootSFXCC))
        val twinsShootSFXCC: ICodec = CodecTwinsShootSFXCC()
        protocol.registerCodec(TypeCodecInfo(TwinsShootSFXCC::class, false), twinsShootSFXCC)
        protocol.registerCodec(TypeCodecInfo(TwinsShootSFXCC::class, true), OptionalCodecDecorator(twinsShootSFXCC))
        // HullSmokeCC is the last of the sfx package types.
        val hullSmokeCC: ICodec = CodecHullSmokeCC()
        protocol.registerCodec(TypeCodecInfo(HullSmokeCC::class, false), hullSmokeCC)
        protocol.registerCodec(TypeCodecInfo(HullSmokeCC::class, true), OptionalCodecDecorator(hullSmokeCC))
        // Types from the weapon package begin with AimAssistCC, VerticalAnglesCC and
        // WeaponCommonCC, then the per-weapon CCs.
        val aimAssistCC: ICodec = CodecAimAssistCC()
        protocol.registerCodec(TypeCodecInfo(AimAssistCC::class, false), aimAssistCC)
        protocol.registerCodec(TypeCodecInfo(AimAssistCC::class, true), OptionalCodecDecorator(aimAssistCC))
        val verticalAnglesCC: ICodec = CodecVerticalAnglesCC()
        protocol.registerCodec(TypeCodecInfo(VerticalAnglesCC::class, false), verticalAnglesCC)
        protocol.registerCodec(TypeCodecInfo(VerticalAnglesCC::class, true), OptionalCodecDecorator(verticalAnglesCC))
        val weaponCommonCC: ICodec = CodecWeaponCommonCC()
        protocol.registerCodec(TypeCodecInfo(WeaponCommonCC::class, false), weaponCommonCC)
        protocol.registerCodec(TypeCodecInfo(WeaponCommonCC::class, true), OptionalCodecDecorator(weaponCommonCC))
        val flameThrowerCC: ICodec = CodecFlameThrowerCC()
        protocol.registerCodec(TypeCodecInfo(FlameThrowerCC::class, false), flameThrowerCC)
        protocol.registerCodec(TypeCodecInfo(FlameThrowerCC::class, true), OptionalCodecDecorator(flameThrowerCC))
        val freezeCC: ICodec = CodecFreezeCC()
        protocol.registerCodec(TypeCodecInfo(FreezeCC::class, false), freezeCC)
        protocol.registerCodec(TypeCodecInfo(FreezeCC::class, true), OptionalCodecDecorator(freezeCC))
        val gaussCC: ICodec = CodecGaussCC()
        protocol.registerCodec(TypeCodecInfo(GaussCC::class, false), gaussCC)
        protocol.registerCodec(TypeCodecInfo(GaussCC::class, true), OptionalCodecDecorator(gaussCC))
        val gaussSFXCC: ICodec = CodecGaussSFXCC()
        protocol.registerCodec(TypeCodecInfo(GaussSFXCC::class, false), gaussSFXCC)
        protocol.registerCodec(TypeCodecInfo(GaussSFXCC::class, true), OptionalCodecDecorator(gaussSFXCC))
        // IsisCC uses TypeCodecInfo, while IsisState in the next group uses EnumCodecInfo.
        // IsisSFXCC, registered earlier, is a third class with its own codec.
        val isisCC: ICodec = CodecIsisCC()
        protocol.registerCodec(TypeCodecInfo(IsisCC::class, false), isisCC)
        protocol.registerCodec(TypeCodecInfo(IsisCC::class, true), OptionalCodecDecorator(isisCC))
        val isisState: ICodec = CodecIsisState()
        protocol.registerCodec(EnumCodecInfo(IsisState::class, false), isisState)
        protocol.registerCodec(EnumCodecInfo(IsisState::class, true), OptionalCodecDecorator(isisState))
        val laserPointerCC: ICodec = CodecLaserPointerCC()
        protocol.registerCodec(TypeCodecInfo(LaserPointerCC::class, false), laserPointerCC)
        protocol.registerCodec(TypeCodecInfo(LaserPointerCC::class, true), OptionalCodecDecorator(laserPointerCC))
        val railgunCC: ICodec = CodecRailgunCC()
        protocol.registerCodec(TypeCodecInfo(RailgunCC::class, false), railgunCC)
        protocol.registerCodec(TypeCodecInfo(RailgunCC::class, true), OptionalCodecDecorator(railgunCC))
        val ricochetCC: ICodec = CodecRicochetCC()
        protocol.registerCodec(TypeCodecInfo(RicochetCC::class, false), ricochetCC)
        protocol.registerCodec(TypeCodecInfo(RicochetCC::class, true), OptionalCodecDecorator(ricochetCC))
        val shaftCC: ICodec = CodecShaftCC()
        protocol.registerCodec(TypeCodecInfo(ShaftCC::class, false), shaftCC)
        protocol.registerCodec(TypeCodecInfo(ShaftCC::class, true), OptionalCodecDecorator(shaftCC))
        val shotCC: ICodec = CodecShotCC()
        protocol.registerCodec(TypeCodecInfo(ShotCC::class, false), shotCC)
        protocol.registerCodec(TypeCodecInfo(ShotCC::class, true), OptionalCodecDecorator(shotCC))
        // SplashCC and SplashParams each get a codec.
        val splashCC: ICodec = CodecSplashCC()
        protocol.registerCodec(TypeCodecInfo(SplashCC::class, false), splashCC)
        protocol.registerCodec(TypeCodecInfo(SplashCC::class, true), OptionalCodecDecorator(splashCC))
        val splashParams: ICodec = CodecSplashParams()
        protocol.registerCodec(TypeCodecInfo(SplashParams::class, false), splashParams)
        protocol.registerCodec(TypeCodecInfo(SplashParams::class, true), OptionalCodecDecorator(splashParams))
        val streamWeaponCC: ICodec = CodecStreamWeaponCC()
        protocol.registerCodec(TypeCodecInfo(StreamWeaponCC::class, false), streamWeaponCC)
        protocol.registerCodec(TypeCodecInfo(StreamWeaponCC::class, true), OptionalCodecDecorator(streamWeaponCC))
        // TerminatorCC and TerminatorSFXCC come from the terminator package and its sfx
        // subpackage.
        val terminatorCC: ICodec = CodecTerminatorCC()
        protocol.registerCodec(TypeCodecInfo(TerminatorCC::class, false), terminatorCC)
        protocol.registerCodec(TypeCodecInfo(TerminatorCC::class, true), OptionalCodecDecorator(terminatorCC))
        val terminatorSFXCC: ICodec = CodecTerminatorSFXCC()
        protocol.registerCodec(TypeCodecInfo(TerminatorSFXCC::class, false), terminatorSFXCC)
        protocol.registerCodec(TypeCodecInfo(TerminatorSFXCC::class, true), OptionalCodecDecorator(terminatorSFXCC))
        val thunderCC: ICodec = CodecThunderCC()
        protocol.registerCodec(TypeCodecInfo(ThunderCC::class, false), thunderCC)
        protocol.registerCodec(TypeCodecInfo(ThunderCC::class, true), OptionalCodecDecorator(thunderCC))
        // RotatingTurretCC, TwinsCC and WeaponWeakeningCC are the last types from the weapon
        // package.
        val rotatingTurretCC: ICodec = CodecRotatingTurretCC()
        protocol.registerCodec(TypeCodecInfo(RotatingTurretCC::class, false), rotatingTurretCC)
        protocol.registerCodec(TypeCodecInfo(RotatingTurretCC::class, true), OptionalCodecDecorator(rotatingTurretCC))
        val twinsCC: ICodec = CodecTwinsCC()
        protocol.registerCodec(TypeCodecInfo(TwinsCC::class, false), twinsCC)
        protocol.registerCodec(TypeCodecInfo(TwinsCC::class, true), OptionalCodecDecorator(twinsCC))
        val weaponWeakeningCC: ICodec = CodecWeaponWeakeningCC()
        protocol.registerCodec(TypeCodecInfo(WeaponWeakeningCC::class, false), weaponWeakeningCC)
        protocol.registerCodec(TypeCodecInfo(WeaponWeakeningCC::class, true), OptionalCodecDecorator(weaponWeakeningCC))
        // The artillery types come from the weapons package, which is different from the weapon
        // package above despite the similar name; both are imported, so keep the exact package
        // when adding a type.
        val artilleryCC: ICodec = CodecArtilleryCC()
        protocol.registerCodec(TypeCodecInfo(ArtilleryCC::class, false), artilleryCC)
        protocol.registerCodec(TypeCodecInfo(ArtilleryCC::class, true), OptionalCodecDecorator(artilleryCC))
        val artilleryElevatingBarrelCC: ICodec = CodecArtilleryElevatingBarrelCC()
        protocol.registerCodec(TypeCodecInfo(ArtilleryElevatingBarrelCC::class, false), artilleryElevatingBarrelCC)
        protocol.registerCodec(TypeCodecInfo(ArtilleryElevatingBarrelCC::class, true), OptionalCodecDecorator(artilleryElevatingBarrelCC))
        // BarrelElevationCommand uses TypeCodecInfo, like the CC types around it.
        val barrelElevationCommand: ICodec = CodecBarrelElevationCommand()
        protocol.registerCodec(TypeCodecInfo(BarrelElevationCommand::class, false), barrelElevationCommand)
        protocol.registerCodec(TypeCodecInfo(BarrelElevationCommand::class, true), OptionalCodecDecorator(barrelElevationCommand))
        val artillerySfxCC: ICodec = CodecArtillerySfxCC()
        protocol.registerCodec(TypeCodecInfo(ArtillerySfxCC::class, false), artillerySfxCC)
        protocol.registerCodec(TypeCodecInfo(ArtillerySfxCC::class, true), OptionalCodecDecorator(artillerySfxCC))
        // TargetPosition, TargetHit, ShellHit and ShellState come from the weapons common
        // packages.
        val targetPosition: ICodec = CodecTargetPosition()
        protocol.registerCodec(TypeCodecInfo(TargetPosition::class, false), targetPosition)
        protocol.registerCodec(TypeCodecInfo(TargetPosition::class, true), OptionalCodecDecorator(targetPosition))
        val targetHit: ICodec = CodecTargetHit()
        protocol.registerCodec(TypeCodecInfo(TargetHit::class, false), targetHit)
        protocol.registerCodec(TypeCodecInfo(TargetHit::class, true), OptionalCodecDecorator(targetHit))
        val shellHit: ICodec = CodecShellHit()
        protocol.registerCodec(TypeCodecInfo(ShellHit::class, false), shellHit)
        protocol.registerCodec(TypeCodecInfo(ShellHit::class, true), OptionalCodecDecorator(shellHit))
        // ShellState is keyed with TypeCodecInfo. The key kind is written on each line rather than
        // derived from the class, so nothing here checks that it matches the kind of type passed.
        val shellState: ICodec = CodecShellState()
        protocol.registerCodec(TypeCodecInfo(ShellState::class, false), shellState)
        protocol.registerCodec(TypeCodecInfo(ShellState::class, true), OptionalCodecDecorator(shellState))
        // The machine gun, rocket launcher and shotgun types follow.
        val machineGunCC: ICodec = CodecMachineGunCC()
        protocol.registerCodec(TypeCodecInfo(MachineGunCC::class, false), machineGunCC)
        protocol.registerCodec(TypeCodecInfo(MachineGunCC::class, true), OptionalCodecDecorator(machineGunCC))
        val machineGunSFXCC: ICodec = CodecMachineGunSFXCC()
        protocol.registerCodec(TypeCodecInfo(MachineGunSFXCC::class, false), machineGunSFXCC)
        protocol.registerCodec(TypeCodecInfo(MachineGunSFXCC::class, true), OptionalCodecDecorator(machineGunSFXCC))
        val rocketLauncherCC: ICodec = CodecRocketLauncherCC()
        protocol.registerCodec(TypeCodecInfo(RocketLauncherCC::class, false), rocketLauncherCC)
        protocol.registerCodec(TypeCodecInfo(RocketLauncherCC::class, true), OptionalCodecDecorator(rocketLauncherCC))
        val rocketLauncherSfxCC: ICodec = CodecRocketLauncherSfxCC()
        protocol.registerCodec(TypeCodecInfo(RocketLauncherSfxCC::class, false), rocketLauncherSfxCC)
        protocol.registerCodec(TypeCodecInfo(RocketLauncherSfxCC::class, true), OptionalCodecDecorator(rocketLauncherSfxCC))
        // ShotGunAimingCC and ShotgunSFXCC capitalise their names differently and are different
        // classes, so keep the exact case when editing.
        val shotGunAimingCC: ICodec = CodecShotGunAimingCC()
        protocol.registerCodec(TypeCodecInfo(ShotGunAimingCC::class, false), shotGunAimingCC)
        protocol.registerCodec(TypeCodecInfo(ShotGunAimingCC::class, true), OptionalCodecDecorator(shotGunAimingCC))
        val shotgunSFXCC: ICodec = CodecShotgunSFXCC()
        protocol.registerCodec(TypeCodecInfo(ShotgunSFXCC::class, false), shotgunSFXCC)
        protocol.registerCodec(TypeCodecInfo(ShotgunSFXCC::class, true), OptionalCodecDecorator(shotgunSFXCC))
        val shotgunShotCC: ICodec = CodecShotgunShotCC()
        protocol.registerCodec(TypeCodecInfo(ShotgunShotCC::class, false), shotgunShotCC)
        protocol.registerCodec(TypeCodecInfo(ShotgunShotCC::class, true), OptionalCodecDecorator(shotgunShotCC))
        // TeamLightCC, TeamLightColorParams and TeamLightParams each get their own codec.
        val teamLightCC: ICodec = CodecTeamLightCC()
        protocol.registerCodec(TypeCodecInfo(TeamLightCC::class, false), teamLightCC)
        protocol.registerCodec(TypeCodecInfo(TeamLightCC::class, true), OptionalCodecDecorator(teamLightCC))
        val teamLightColorParams: ICodec = CodecTeamLightColorParams()
        protocol.registerCodec(TypeCodecInfo(TeamLightColorParams::class, false), teamLightColorParams)
        protocol.registerCodec(TypeCodecInfo(TeamLightColorParams::class, true), OptionalCodecDecorator(teamLightColorParams))
        val teamLightParams: ICodec = CodecTeamLightParams()
        protocol.registerCodec(TypeCodecInfo(TeamLightParams::class, false), teamLightParams)
        protocol.registerCodec(TypeCodecInfo(TeamLightParams::class, true), OptionalCodecDecorator(teamLightParams))
        // UltimateCC from the common package comes first, followed by the per-hull ultimate effect
        // classes.
        val ultimateCC: ICodec = CodecUltimateCC()
        protocol.registerCodec(TypeCodecInfo(UltimateCC::class, false), ultimateCC)
        protocol.registerCodec(TypeCodecInfo(UltimateCC::class, true), OptionalCodecDecorator(ultimateCC))
        val aresUltimateCC: ICodec = CodecAresUltimateCC()
        protocol.registerCodec(TypeCodecInfo(AresUltimateCC::class, false), aresUltimateCC)
        protocol.registerCodec(TypeCodecInfo(AresUltimateCC::class, true), OptionalCodecDecorator(aresUltimateCC))
        val aresUltimateProjectileCC: ICodec = CodecAresUltimateProjectileCC()
        protocol.registerCodec(TypeCodecInfo(AresUltimateProjectileCC::class, false), aresUltimateProjectileCC)
        protocol.registerCodec(TypeCodecInfo(AresUltimateProjectileCC::class, true), OptionalCodecDecorator(aresUltimateProjectileCC))
        val dictatorUltimateCC: ICodec = CodecDictatorUltimateCC()
        protocol.registerCodec(TypeCodecInfo(DictatorUltimateCC::class, false), dictatorUltimateCC)
        protocol.registerCodec(TypeCodecInfo(DictatorUltimateCC::class, true), OptionalCodecDecorator(dictatorUltimateCC))
        val hopperUltimateCC: ICodec = CodecHopperUltimateCC()
        protocol.registerCodec(TypeCodecInfo(HopperUltimateCC::class, false), hopperUltimateCC)
        protocol.registerCodec(TypeCodecInfo(HopperUltimateCC::class, true), OptionalCodecDecorator(hopperUltimateCC))
        val hornetUltimateCC: ICodec = CodecHornetUltimateCC()
        protocol.registerCodec(TypeCodecInfo(HornetUltimateCC::class, false), hornetUltimateCC)
        protocol.registerCodec(TypeCodecInfo(HornetUltimateCC::class, true), OptionalCodecDecorator(hornetUltimateCC))
        // BattleUltimateRadarCC, from the hornet radar package, is registered separately from
        // RadarCC above.
        val battleUltimateRadarCC: ICodec = CodecBattleUltimateRadarCC()
        protocol.registerCodec(TypeCodecInfo(BattleUltimateRadarCC::class, false), battleUltimateRadarCC)
        protocol.registerCodec(TypeCodecInfo(BattleUltimateRadarCC::class, true), OptionalCodecDecorator(battleUltimateRadarCC))
        val hunterUltimateCC: ICodec = CodecHunterUltimateCC()
        protocol.registerCodec(TypeCodecInfo(HunterUltimateCC::class, false), hunterUltimateCC)
        protocol.registerCodec(TypeCodecInfo(HunterUltimateCC::class, true), OptionalCodecDecorator(hunterUltimateCC))
        // TankStunCC comes from the hunter package but is registered like any other type.
        val tankStunCC: ICodec = CodecTankStunCC()
        protocol.registerCodec(TypeCodecInfo(TankStunCC::class, false), tankStunCC)
        protocol.registerCodec(TypeCodecInfo(TankStunCC::class, true), OptionalCodecDecorator(tankStunCC))
        val juggernautUltimateCC: ICodec = CodecJuggernautUltimateCC()
        protocol.registerCodec(TypeCodecInfo(JuggernautUltimateCC::class, false), juggernautUltimateCC)
        protocol.registerCodec(TypeCodecInfo(JuggernautUltimateCC::class, true), OptionalCodecDecorator(juggernautUltimateCC))
        val mammothUltimateCC: ICodec = CodecMammothUltimateCC()
        protocol.registerCodec(TypeCodecInfo(MammothUltimateCC::class, false), mammothUltimateCC)
        protocol.registerCodec(TypeCodecInfo(MammothUltimateCC::class, true), OptionalCodecDecorator(mammothUltimateCC))
        val titanUltimateGeneratorCC: ICodec = CodecTitanUltimateGeneratorCC()
        protocol.registerCodec(TypeCodecInfo(TitanUltimateGeneratorCC::class, false), titanUltimateGeneratorCC)
        protocol.registerCodec(TypeCodecInfo(TitanUltimateGeneratorCC::class, true), OptionalCodecDecorator(titanUltimateGeneratorCC))
        val vikingUltimateCC: ICodec = CodecVikingUltimateCC()
        protocol.registerCodec(TypeCodecInfo(VikingUltimateCC::class, false), vikingUltimateCC)
        protocol.registerCodec(TypeCodecInfo(VikingUltimateCC::class, true), OptionalCodecDecorator(vikingUltimateCC))
        val waspUltimateBombCC: ICodec = CodecWaspUltimateBombCC()
        protocol.registerCodec(TypeCodecInfo(WaspUltimateBombCC::class, false), waspUltimateBombCC)
        protocol.registerCodec(TypeCodecInfo(WaspUltimateBombCC::class, true), OptionalCodecDecorator(waspUltimateBombCC))
        // BossRelationRole uses EnumCodecInfo, while BossStateCC from the same package uses
        // TypeCodecInfo.
        val bossRelationRole: ICodec = CodecBossRelationRole()
        protocol.registerCodec(EnumCodecInfo(BossRelationRole::class, false), bossRelationRole)
        protocol.registerCodec(EnumCodecInfo(BossRelationRole::class, true), OptionalCodecDecorator(bossRelationRole))
        val bossStateCC: ICodec = CodecBossStateCC()
        protocol.registerCodec(TypeCodecInfo(BossStateCC::class, false), bossStateCC)
        protocol.registerCodec(TypeCodecInfo(BossStateCC::class, true), OptionalCodecDecorator(bossStateCC))
        // The user types start with TankConfigurationCC, then the damage indicator, device and
        // resistance classes.
        val tankConfigurationCC: ICodec = CodecTankConfigurationCC()
        protocol.registerCodec(TypeCodecInfo(TankConfigurationCC::class, false), tankConfigurationCC)
        protocol.registerCodec(TypeCodecInfo(TankConfigurationCC::class, true), OptionalCodecDecorator(tankConfigurationCC))
        // DamageIndicatorType uses EnumCodecInfo, and TargetTankDamage follows with TypeCodecInfo.
        val damageIndicatorType: ICodec = CodecDamageIndicatorType()
        protocol.registerCodec(EnumCodecInfo(DamageIndicatorType::class, false), damageIndicatorType)
        protocol.registerCodec(EnumCodecInfo(DamageIndicatorType::class, true), OptionalCodecDecorator(damageIndicatorType))
        val targetTankDamage: ICodec = CodecTargetTankDamage()
        protocol.registerCodec(TypeCodecInfo(TargetTankDamage::class, false), targetTankDamage)
        protocol.registerCodec(TypeCodecInfo(TargetTankDamage::class, true), OptionalCodecDecorator(targetTankDamage))
        val tankDeviceCC: ICodec = CodecTankDeviceCC()
        protocol.registerCodec(TypeCodecInfo(TankDeviceCC::class, false), tankDeviceCC)
        protocol.registerCodec(TypeCodecInfo(TankDeviceCC::class, true), OptionalCodecDecorator(tankDeviceCC))
        // TankResistance and TankResistancesCC are separate classes with separate codecs.
        val tankResistance: ICodec = CodecTankResistance()
        protocol.registerCodec(TypeCodecInfo(TankResistance::class, false), tankResistance)
        protocol.registerCodec(TypeCodecInfo(TankResistance::class, true), OptionalCodecDecorator(tankResistance))
        val tankResistancesCC: ICodec = CodecTankResistancesCC()
        protocol.registerCodec(TypeCodecInfo(TankResistancesCC::class, false), tankResistancesCC)
        protocol.registerCodec(TypeCodecInfo(TankResistancesCC::class, true), OptionalCodecDecorator(tankResistancesCC))
        // TankSpawnerCC, SpeedCharacteristicsCC, SuicideCC and TankCC each get their own codec.
        val tankSpawnerCC: ICodec = CodecTankSpawnerCC()
        protocol.registerCodec(TypeCodecInfo(TankSpawnerCC::class, false), tankSpawnerCC)
        protocol.registerCodec(TypeCodecInfo(TankSpawnerCC::class, true), OptionalCodecDecorator(tankSpawnerCC))
        val speedCharacteristicsCC: ICodec = CodecSpeedCharacteristicsCC()
        protocol.registerCodec(TypeCodecInfo(SpeedCharacteristicsCC::class, false), speedCharacteristicsCC)
        protocol.registerCodec(TypeCodecInfo(SpeedCharacteristicsCC::class, true), OptionalCodecDecorator(speedCharacteristicsCC))
        val suicideCC: ICodec = CodecSuicideCC()
        protocol.registerCodec(TypeCodecInfo(SuicideCC::class, false), suicideCC)
        protocol.registerCodec(TypeCodecInfo(SuicideCC::class, true), OptionalCodecDecorator(suicideCC))
        val tankCC: ICodec = CodecTankCC()
        protocol.registerCodec(TypeCodecInfo(TankCC::class, false), tankCC)
        protocol.registerCodec(TypeCodecInfo(TankCC::class, true), OptionalCodecDecorator(tankCC))
        // TankLogicState and TurretControlType are consecutive EnumCodecInfo registrations.
        val tankLogicState: ICodec = CodecTankLogicState()
        protocol.registerCodec(EnumCodecInfo(TankLogicState::class, false), tankLogicState)
        protocol.registerCodec(EnumCodecInfo(TankLogicState::class, true), OptionalCodecDecorator(tankLogicState))
        val turretControlType: ICodec = CodecTurretControlType()
        protocol.registerCodec(EnumCodecInfo(TurretControlType::class, false), turretControlType)
        protocol.registerCodec(EnumCodecInfo(TurretControlType::class, true), OptionalCodecDecorator(turretControlType))
        // TurretStateCommand uses TypeCodecInfo.
        val turretStateCommand: ICodec = CodecTurretStateCommand()
        protocol.registerCodec(TypeCodecInfo(TurretStateCommand::class, false), turretStateCommand)
        protocol.registerCodec(TypeCodecInfo(TurretStateCommand::class, true), OptionalCodecDecorator(turretStateCommand))
        val turnOverCC: ICodec = CodecTurnOverCC()
        protocol.registerCodec(TypeCodecInfo(TurnOverCC::class, false), turnOverCC)
        protocol.registerCodec(TypeCodecInfo(TurnOverCC::class, true), OptionalCodecDecorator(turnOverCC))
        // These types come from the battlefield types package: DamageType with EnumCodecInfo, and
        // TankState and Vector3d with TypeCodecInfo.
        val damageType: ICodec = CodecDamageType()
        protocol.registerCodec(EnumCodecInfo(DamageType::class, false), damageType)
        protocol.registerCodec(EnumCodecInfo(DamageType::class, true), OptionalCodecDecorator(damageType))
        // TankState is keyed with TypeCodecInfo while TankLogicState above uses EnumCodecInfo. The
        // key kind is set by the line, not by the name.
        val tankState: ICodec = CodecTankState()
        protocol.registerCodec(TypeCodecInfo(TankState::class, false), tankState)
        protocol.registerCodec(TypeCodecInfo(TankState::class, true), OptionalCodecDecorator(tankState))
        // This is the last codec. When its registration returns, start() ends and the locals go
        // out of scope, so nothing in this class keeps the codecs; from then on they are held only
        // by whatever registerCodec stored.
        val vector3d: ICodec = CodecVector3d()
        protocol.registerCodec(TypeCodecInfo(Vector3d::class, false), vector3d)
        protocol.registerCodec(TypeCodecInfo(Vector3d::class, true), OptionalCodecDecorator(vector3d))
    }

}
