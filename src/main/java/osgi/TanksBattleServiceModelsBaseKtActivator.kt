/*
 * Registers battle-service model identifiers with the model registry and wire codecs for the
 * battle-service data types with the protocol, so both are ready before objects of these types are
 * encoded or decoded. The class reaches both services through delegated properties and does all
 * its work in start(), which first makes twenty-one model registrations and then installs codecs
 * for nineteen types. Each codec type follows the same pattern: a single codec instance is
 * registered under a non-optional key and, wrapped in OptionalCodecDecorator, under the matching
 * optional key. Fourteen types use TypeCodecInfo keys and five use EnumCodecInfo keys.
 */
package osgi

import _codec.projects.tanks.multiplatform.battleservice.CodecBattleCreateParameters
import _codec.projects.tanks.multiplatform.battleservice.CodecBattleMode
import _codec.projects.tanks.multiplatform.battleservice.CodecBattleRoundParameters
import _codec.projects.tanks.multiplatform.battleservice.CodecRange
import _codec.projects.tanks.multiplatform.battleservice.model.battle.team.CodecBattleTeam
import _codec.projects.tanks.multiplatform.battleservice.model.createparams.CodecBattleLimits
import _codec.projects.tanks.multiplatform.battleservice.model.map.params.CodecMapTheme
import _codec.projects.tanks.multiplatform.battleservice.model.performance.CodecPerformanceCC
import _codec.projects.tanks.multiplatform.battleservice.model.score.CodecBattleAction
import _codec.projects.tanks.multiplatform.battleservice.model.spectators.CodecSpectatorInfo
import _codec.projects.tanks.multiplatform.battleservice.model.spectators.CodecSpectatorsModelCC
import _codec.projects.tanks.multiplatform.battleservice.model.statistics.CodecExperiencePremiumBonusByAction
import _codec.projects.tanks.multiplatform.battleservice.model.statistics.CodecStatisticsModelCC
import _codec.projects.tanks.multiplatform.battleservice.model.statistics.CodecUserInfo
import _codec.projects.tanks.multiplatform.battleservice.model.statistics.CodecUserReward
import _codec.projects.tanks.multiplatform.battleservice.model.statistics.CodecUserStat
import _codec.projects.tanks.multiplatform.battleservice.model.statistics.dm.CodecStatisticsDMCC
import _codec.projects.tanks.multiplatform.battleservice.model.statistics.team.CodecStatisticsTeamCC
import _codec.projects.tanks.multiplatform.battleservice.model.types.CodecBattleSuspicionLevel

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.BattleCreateParameters
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.BattleRoundParameters
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits
import projects.tanks.multiplatform.battleservice.model.map.params.MapTheme
import projects.tanks.multiplatform.battleservice.model.performance.PerformanceCC
import projects.tanks.multiplatform.battleservice.model.score.BattleAction
import projects.tanks.multiplatform.battleservice.model.spectators.SpectatorInfo
import projects.tanks.multiplatform.battleservice.model.spectators.SpectatorsModelCC
import projects.tanks.multiplatform.battleservice.model.statistics.ExperiencePremiumBonusByAction
import projects.tanks.multiplatform.battleservice.model.statistics.StatisticsModelCC
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserReward
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat
import projects.tanks.multiplatform.battleservice.model.statistics.dm.StatisticsDMCC
import projects.tanks.multiplatform.battleservice.model.statistics.team.StatisticsTeamCC
import projects.tanks.multiplatform.battleservice.model.types.BattleSuspicionLevel

/**
 * Holds no state of its own beyond the two delegated service references; calling start() is the
 * only way it changes anything, and it changes only the registry and protocol it obtains.
 */
class TanksBattleServiceModelsBaseKtActivator() {

  /**
   * Delegated to ServiceDelegate, so the protocol is not stored in a constructor field but
   * obtained through the delegate each time start() reads it.
   */
  val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  /**
   * Also obtained through ServiceDelegate rather than passed in, which is why the class can have
   * an empty constructor.
   */
  val modelService: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  /**
   * Performs every registration in one pass; since all model pairs and all codec pairs are written
   * as literals, calling start() again would repeat the same registrations, and whether that is
   * accepted depends on ModelRegistry and IProtocol.
   */
  fun start() {
    // Each register call pairs a first long identifier with a second one; this first identifier
    // appears with a single second value, while the groups below repeat one first value across
    // several calls.
    modelService.register(522999963549162435L, 1440680636919679990L)
    // The next two calls share one first identifier, giving it two second values.
    modelService.register(216902005816818019L, 8000208195328620000L)
    modelService.register(216902005816818019L, 8000208195376412452L)
    // These eight calls all use the same first identifier, 2085529474881905981L, each with a
    // different second identifier.
    modelService.register(2085529474881905981L, 8708619517129991571L)
    modelService.register(2085529474881905981L, 3412731366525601521L)
    modelService.register(2085529474881905981L, 7251316292223001978L)
    modelService.register(2085529474881905981L, 6743639250009365289L)
    modelService.register(2085529474881905981L, 8708307156621030644L)
    modelService.register(2085529474881905981L, 5636419478064741352L)
    modelService.register(2085529474881905981L, 6361743146717496013L)
    modelService.register(2085529474881905981L, 3628916506766819105L)
    // Four calls share the first identifier 2472262160204144219L.
    modelService.register(2472262160204144219L, 4145605269036784193L)
    modelService.register(2472262160204144219L, 8633711911613390575L)
    modelService.register(2472262160204144219L, 3546760210246855825L)
    modelService.register(2472262160204144219L, 1416652194602611703L)
    // The last six model registrations share 787936358514072261L; after this group the method
    // moves from the model registry to the protocol.
    modelService.register(787936358514072261L, 5871526952594472533L)
    modelService.register(787936358514072261L, 6356214729562880865L)
    modelService.register(787936358514072261L, 6792909073115695089L)
    modelService.register(787936358514072261L, 5780844627196819808L)
    modelService.register(787936358514072261L, 1661920281800548495L)
    modelService.register(787936358514072261L, 793957265923484969L)
    // The codec is created once and kept in a local so that the plain registration and the
    // optional wrapper below use the same instance; building a second codec for the optional key
    // would leave two unrelated objects for one type.
    val battleCreateParametersCodec = CodecBattleCreateParameters()
    // The false flag marks the non-optional key, which maps straight to the raw codec.
    protocol.registerCodec(TypeCodecInfo(BattleCreateParameters::class, false), battleCreateParametersCodec)
    // The true flag marks the optional key, whose codec is the decorator around the same instance,
    // so optional and non-optional values of this type share one underlying encoding.
    protocol.registerCodec(TypeCodecInfo(BattleCreateParameters::class, true), OptionalCodecDecorator(battleCreateParametersCodec))
    // Enum-keyed types go through EnumCodecInfo rather than TypeCodecInfo, but keep the same
    // false/true pairing and decorator wrapping.
    val battleModeCodec = CodecBattleMode()
    protocol.registerCodec(EnumCodecInfo(BattleMode::class, false), battleModeCodec)
    protocol.registerCodec(EnumCodecInfo(BattleMode::class, true), OptionalCodecDecorator(battleModeCodec))
    val battleRoundParametersCodec = CodecBattleRoundParameters()
    protocol.registerCodec(TypeCodecInfo(BattleRoundParameters::class, false), battleRoundParametersCodec)
    protocol.registerCodec(TypeCodecInfo(BattleRoundParameters::class, true), OptionalCodecDecorator(battleRoundParametersCodec))
    // Range follows the same two-key pattern; a lookup for either key finds a codec only because
    // both lines run.
    val rangeCodec = CodecRange()
    protocol.registerCodec(TypeCodecInfo(Range::class, false), rangeCodec)
    protocol.registerCodec(TypeCodecInfo(Range::class, true), OptionalCodecDecorator(rangeCodec))
    val battleTeamCodec = CodecBattleTeam()
    protocol.registerCodec(EnumCodecInfo(BattleTeam::class, false), battleTeamCodec)
    protocol.registerCodec(EnumCodecInfo(BattleTeam::class, true), OptionalCodecDecorator(battleTeamCodec))
    val battleLimitsCodec = CodecBattleLimits()
    protocol.registerCodec(TypeCodecInfo(BattleLimits::class, false), battleLimitsCodec)
    protocol.registerCodec(TypeCodecInfo(BattleLimits::class, true), OptionalCodecDecorator(battleLimitsCodec))
    val mapThemeCodec = CodecMapTheme()
    protocol.registerCodec(EnumCodecInfo(MapTheme::class, false), mapThemeCodec)
    protocol.registerCodec(EnumCodecInfo(MapTheme::class, true), OptionalCodecDecorator(mapThemeCodec))
    // PerformanceCC, SpectatorsModelCC, StatisticsModelCC, StatisticsDMCC and StatisticsTeamCC are
    // all registered with TypeCodecInfo keys in the same way as the other structured types.
    val performanceCCCodec = CodecPerformanceCC()
    protocol.registerCodec(TypeCodecInfo(PerformanceCC::class, false), performanceCCCodec)
    protocol.registerCodec(TypeCodecInfo(PerformanceCC::class, true), OptionalCodecDecorator(performanceCCCodec))
    val battleActionCodec = CodecBattleAction()
    protocol.registerCodec(EnumCodecInfo(BattleAction::class, false), battleActionCodec)
    protocol.registerCodec(EnumCodecInfo(BattleAction::class, true), OptionalCodecDecorator(battleActionCodec))
    val spectatorInfoCodec = CodecSpectatorInfo()
    protocol.registerCodec(TypeCodecInfo(SpectatorInfo::class, false), spectatorInfoCodec)
    protocol.registerCodec(TypeCodecInfo(SpectatorInfo::class, true), OptionalCodecDecorator(spectatorInfoCodec))
    val spectatorsModelCCCodec = CodecSpectatorsModelCC()
    protocol.registerCodec(TypeCodecInfo(SpectatorsModelCC::class, false), spectatorsModelCCCodec)
    protocol.registerCodec(TypeCodecInfo(SpectatorsModelCC::class, true), OptionalCodecDecorator(spectatorsModelCCCodec))
    // Each codec here is registered on its own; this method does not create any link between the
    // codec of a type and the codecs of the types it holds.
    val experiencePremiumBonusByActionCodec = CodecExperiencePremiumBonusByAction()
    protocol.registerCodec(TypeCodecInfo(ExperiencePremiumBonusByAction::class, false), experiencePremiumBonusByActionCodec)
    protocol.registerCodec(TypeCodecInfo(ExperiencePremiumBonusByAction::class, true), OptionalCodecDecorator(experiencePremiumBonusByActionCodec))
    val statisticsModelCCCodec = CodecStatisticsModelCC()
    protocol.registerCodec(TypeCodecInfo(StatisticsModelCC::class, false), statisticsModelCCCodec)
    protocol.registerCodec(TypeCodecInfo(StatisticsModelCC::class, true), OptionalCodecDecorator(statisticsModelCCCodec))
    val userInfoCodec = CodecUserInfo()
    protocol.registerCodec(TypeCodecInfo(UserInfo::class, false), userInfoCodec)
    protocol.registerCodec(TypeCodecInfo(UserInfo::class, true), OptionalCodecDecorator(userInfoCodec))
    val userRewardCodec = CodecUserReward()
    protocol.registerCodec(TypeCodecInfo(UserReward::class, false), userRewardCodec)
    protocol.registerCodec(TypeCodecInfo(UserReward::class, true), OptionalCodecDecorator(userRewardCodec))
    val userStatCodec = CodecUserStat()
    protocol.registerCodec(TypeCodecInfo(UserStat::class, false), userStatCodec)
    protocol.registerCodec(TypeCodecInfo(UserStat::class, true), OptionalCodecDecorator(userStatCodec))
    // StatisticsDMCC and StatisticsTeamCC each get their own codec instance and their own pair of
    // keys, so a lookup for one never finds the codec of the other.
    val statisticsDMCCCodec = CodecStatisticsDMCC()
    protocol.registerCodec(TypeCodecInfo(StatisticsDMCC::class, false), statisticsDMCCCodec)
    protocol.registerCodec(TypeCodecInfo(StatisticsDMCC::class, true), OptionalCodecDecorator(statisticsDMCCCodec))
    val statisticsTeamCCCodec = CodecStatisticsTeamCC()
    protocol.registerCodec(TypeCodecInfo(StatisticsTeamCC::class, false), statisticsTeamCCCodec)
    protocol.registerCodec(TypeCodecInfo(StatisticsTeamCC::class, true), OptionalCodecDecorator(statisticsTeamCCCodec))
    // The last registration pair; once it has run, all nineteen types have both a non-optional and
    // an optional codec registered.
    val battleSuspicionLevelCodec = CodecBattleSuspicionLevel()
    protocol.registerCodec(EnumCodecInfo(BattleSuspicionLevel::class, false), battleSuspicionLevelCodec)
    protocol.registerCodec(EnumCodecInfo(BattleSuspicionLevel::class, true), OptionalCodecDecorator(battleSuspicionLevelCodec))
  }
}
