/*
 * Wires the battle-select types into two shared registries when start is called once. It first
 * passes the model registry 43 pairs of fixed 64-bit identifiers. Consecutive calls are grouped by
 * a first value that repeats. It then gives the protocol a codec for each of 15 data types,
 * registering each codec twice: once as is and once wrapped in OptionalCodecDecorator, for 30
 * protocol entries. Every step reads a service through a ServiceDelegate property, so both
 * services must be obtainable by the time start runs.
 */
package osgi

import _codec.projects.tanks.multiplatform.battleselect.model.battle.CodecBattleInfoCC
import _codec.projects.tanks.multiplatform.battleselect.model.battle.dm.CodecBattleDMInfoCC
import _codec.projects.tanks.multiplatform.battleselect.model.battle.entrance.user.CodecBattleInfoUser
import _codec.projects.tanks.multiplatform.battleselect.model.battle.param.CodecBattleParamInfoCC
import _codec.projects.tanks.multiplatform.battleselect.model.battle.team.CodecTeamBattleInfoCC
import _codec.projects.tanks.multiplatform.battleselect.model.battleselect.create.CodecBattleCreateCC
import _codec.projects.tanks.multiplatform.battleselect.model.map.CodecMapInfoCC
import _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.group.invitewindow.CodecMatchMakingUserInfo
import _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.CodecMatchmakingGroupCC
import _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.CodecMatchmakingUserData
import _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.CodecMountItemsUserData
import _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.modes.CodecMatchmakingModeRank
import _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.queue.CodecMatchmakingMode
import _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.view.CodecMatchmakingLayoutCC
import _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.view.CodecWarInfo

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleselect.model.battle.BattleInfoCC
import projects.tanks.multiplatform.battleselect.model.battle.dm.BattleDMInfoCC
import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser
import projects.tanks.multiplatform.battleselect.model.battle.param.BattleParamInfoCC
import projects.tanks.multiplatform.battleselect.model.battle.team.TeamBattleInfoCC
import projects.tanks.multiplatform.battleselect.model.battleselect.create.BattleCreateCC
import projects.tanks.multiplatform.battleselect.model.map.MapInfoCC
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.invitewindow.MatchMakingUserInfo
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingGroupCC
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MountItemsUserData
import projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleselect.model.matchmaking.view.MatchmakingLayoutCC
import projects.tanks.multiplatform.battleselect.model.matchmaking.view.WarInfo

/**
 * Keeps no state besides the two delegated service properties, so all lasting effect sits in the
 * registries that start writes to. Calling start again would issue every registration a second
 * time against the same services.
 */
class TanksBattleSelectModelsBaseKtActivator {

    /**
     * Each read of this property goes through ServiceDelegate's getValue with the IProtocol class
     * as key. start reads it twice per codec block, 30 times in all.
     */
    val protocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Obtained the same way as protocol but keyed by ModelRegistry. start reads it once for each
     * of the 43 register calls that open the method.
     */
    val modelService by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Runs straight through with no branches, checks or return value. An exception from any
     * registry call ends the method there, and the calls after that point never run.
     */
    fun start() {
        // The 43 calls form runs that share a first argument. This value opens a run of six, each
        // call pairing it with a different second value. The runs that follow have sizes 6, 3, 3,
        // 5, 2, 5, 2, 5, 6, 3, 1 and 2, which add up to 43.
        modelService.register(2913056477936031270L, 7403247229773089923L)
        modelService.register(2913056477936031270L, 8930926847959017775L)
        modelService.register(2913056477936031270L, 6852580722697364034L)
        modelService.register(2913056477936031270L, 8399333088188950506L)
        modelService.register(2913056477936031270L, 7708461874480136055L)
        modelService.register(2913056477936031270L, 2454305702329641583L)
        // The second run, three calls with one shared first argument. Every identifier is a bare
        // literal, so a mistyped digit still compiles and simply sends a different pair to the
        // registry.
        modelService.register(994751080759166914L, 5500506947295869799L)
        modelService.register(994751080759166914L, 3174409532068648254L)
        modelService.register(994751080759166914L, 6635862338174306891L)
        modelService.register(532750833650130316L, 6130398608824800551L)
        modelService.register(532750833650130316L, 8466121840412813207L)
        modelService.register(532750833650130316L, 6292253993629897880L)
        // A run of five. Its last two second values share their leading digits but are distinct
        // numbers, so they are two separate pairs.
        modelService.register(6652129902375288094L, 4649894699348452281L)
        modelService.register(6652129902375288094L, 8412189401960347554L)
        modelService.register(6652129902375288094L, 4436756109011327056L)
        modelService.register(6652129902375288094L, 1480425466344702439L)
        modelService.register(6652129902375288094L, 1480424224583906965L)
        modelService.register(2581043314307992376L, 7185655480741610982L)
        modelService.register(2581043314307992376L, 5286660700932747815L)
        modelService.register(8618289906968528240L, 849912474669372210L)
        modelService.register(8618289906968528240L, 7542085633816094294L)
        modelService.register(8618289906968528240L, 3748490273709739281L)
        modelService.register(8618289906968528240L, 4735121264368139887L)
        modelService.register(8618289906968528240L, 5425510324539583895L)
        modelService.register(1903546604199321676L, 275059047126413636L)
        modelService.register(1903546604199321676L, 5278663298164192098L)
        modelService.register(104562115846147942L, 1965570026066462607L)
        modelService.register(104562115846147942L, 6330505994629167126L)
        modelService.register(104562115846147942L, 3422925135801547845L)
        modelService.register(104562115846147942L, 3896773663152684598L)
        modelService.register(104562115846147942L, 7344882059299080259L)
        // The other run of six, matching the size of the first run.
        modelService.register(6675582676627481252L, 4819106177481987296L)
        modelService.register(6675582676627481252L, 2105112637064188913L)
        modelService.register(6675582676627481252L, 2032002041890761467L)
        modelService.register(6675582676627481252L, 1609791698764183776L)
        modelService.register(6675582676627481252L, 4819105707792523273L)
        modelService.register(6675582676627481252L, 1027796139481680406L)
        modelService.register(7164185146287630122L, 5550250572696857863L)
        modelService.register(7164185146287630122L, 3998411033492045559L)
        modelService.register(7164185146287630122L, 7327528217276507107L)
        // The only first argument that appears in just one call.
        modelService.register(9207859197453853002L, 245987130908991811L)
        // The final run of two. When it returns, all 43 pairs have been passed to the model
        // registry, and the codec registrations below begin.
        modelService.register(5932347630672640435L, 2940206844144431089L)
        modelService.register(5932347630672640435L, 3182939728106937130L)

        // Each run block gives its codec value its own scope. This lets every block reuse the name
        // codec, and one instance serves both entries for the type inside the block.
        run {
            val codec = CodecBattleInfoCC()
            // The false flag in TypeCodecInfo keys the bare codec. The true flag on the next line
            // keys the decorated one, so BattleInfoCC has an entry under either flag.
            protocol.registerCodec(TypeCodecInfo(BattleInfoCC::class, false), codec)
            // OptionalCodecDecorator wraps the instance created just above rather than a new one,
            // so the two entries for a type share one codec. Every later block repeats this same
            // two-step pattern for its own type.
            protocol.registerCodec(TypeCodecInfo(BattleInfoCC::class, true), OptionalCodecDecorator(codec))
        }
        run {
            val codec = CodecBattleDMInfoCC()
            protocol.registerCodec(TypeCodecInfo(BattleDMInfoCC::class, false), codec)
            protocol.registerCodec(TypeCodecInfo(BattleDMInfoCC::class, true), OptionalCodecDecorator(codec))
        }
        run {
            val codec = CodecBattleInfoUser()
            protocol.registerCodec(TypeCodecInfo(BattleInfoUser::class, false), codec)
            protocol.registerCodec(TypeCodecInfo(BattleInfoUser::class, true), OptionalCodecDecorator(codec))
        }
        run {
            val codec = CodecBattleParamInfoCC()
            protocol.registerCodec(TypeCodecInfo(BattleParamInfoCC::class, false), codec)
            protocol.registerCodec(TypeCodecInfo(BattleParamInfoCC::class, true), OptionalCodecDecorator(codec))
        }
        run {
            val codec = CodecTeamBattleInfoCC()
            protocol.registerCodec(TypeCodecInfo(TeamBattleInfoCC::class, false), codec)
            protocol.registerCodec(TypeCodecInfo(TeamBattleInfoCC::class, true), OptionalCodecDecorator(codec))
        }
        run {
            // Same pattern for BattleCreateCC. To add a type, copy a whole block so that both the
            // plain and the decorated entries are registered together.
            val codec = CodecBattleCreateCC()
            protocol.registerCodec(TypeCodecInfo(BattleCreateCC::class, false), codec)
            protocol.registerCodec(TypeCodecInfo(BattleCreateCC::class, true), OptionalCodecDecorator(codec))
        }
        run {
            val codec = CodecMapInfoCC()
            protocol.registerCodec(TypeCodecInfo(MapInfoCC::class, false), codec)
            protocol.registerCodec(TypeCodecInfo(MapInfoCC::class, true), OptionalCodecDecorator(codec))
        }
        run {
            val codec = CodecMatchMakingUserInfo()
            protocol.registerCodec(TypeCodecInfo(MatchMakingUserInfo::class, false), codec)
            protocol.registerCodec(TypeCodecInfo(MatchMakingUserInfo::class, true), OptionalCodecDecorator(codec))
        }
        run {
            val codec = CodecMatchmakingGroupCC()
            protocol.registerCodec(TypeCodecInfo(MatchmakingGroupCC::class, false), codec)
            protocol.registerCodec(TypeCodecInfo(MatchmakingGroupCC::class, true), OptionalCodecDecorator(codec))
        }
        run {
            val codec = CodecMatchmakingUserData()
            protocol.registerCodec(TypeCodecInfo(MatchmakingUserData::class, false), codec)
            protocol.registerCodec(TypeCodecInfo(MatchmakingUserData::class, true), OptionalCodecDecorator(codec))
        }
        run {
            val codec = CodecMountItemsUserData()
            protocol.registerCodec(TypeCodecInfo(MountItemsUserData::class, false), codec)
            protocol.registerCodec(TypeCodecInfo(MountItemsUserData::class, true), OptionalCodecDecorator(codec))
        }
        run {
            val codec = CodecMatchmakingModeRank()
            protocol.registerCodec(TypeCodecInfo(MatchmakingModeRank::class, false), codec)
            protocol.registerCodec(TypeCodecInfo(MatchmakingModeRank::class, true), OptionalCodecDecorator(codec))
        }
        // The only one of the fifteen blocks that uses EnumCodecInfo rather than TypeCodecInfo to
        // build its keys. MatchmakingMode is imported from the same kind of package as the other
        // types, but it is registered under this different key class.
        run {
            val codec = CodecMatchmakingMode()
            // As in the TypeCodecInfo blocks, false keys the bare codec and true, on the next
            // line, keys the decorated one. Both keys here use EnumCodecInfo, so each flag still
            // has its own entry.
            protocol.registerCodec(EnumCodecInfo(MatchmakingMode::class, false), codec)
            protocol.registerCodec(EnumCodecInfo(MatchmakingMode::class, true), OptionalCodecDecorator(codec))
        }
        run {
            val codec = CodecMatchmakingLayoutCC()
            protocol.registerCodec(TypeCodecInfo(MatchmakingLayoutCC::class, false), codec)
            protocol.registerCodec(TypeCodecInfo(MatchmakingLayoutCC::class, true), OptionalCodecDecorator(codec))
        }
        // The last block. Once its two entries are in, start returns with 30 protocol entries
        // added, two for each of the 15 codec types.
        run {
            val codec = CodecWarInfo()
            protocol.registerCodec(TypeCodecInfo(WarInfo::class, false), codec)
            protocol.registerCodec(TypeCodecInfo(WarInfo::class, true), OptionalCodecDecorator(codec))
        }
    }

}
