/*
 * Turns incoming server calls for the battle statistics model into typed method calls that a
 * subclass implements. Construction runs initCodecs, which fetches one codec per non-primitive
 * argument from the protocol service and registers the codec for StatisticsModelCC under the model
 * id, so the registry can decode the model's initial state. invoke then compares the method id
 * against fixed ids, reads the arguments from the buffer in order, and calls the matching abstract
 * handler. Ints and Longs are read straight from the buffer, everything else through the stored
 * codecs.
 */
package projects.tanks.multiplatform.battleservice.model.statistics

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class StatisticsModelBase : Model<StatisticsModelCC> {

    private val protocol by ServiceDelegate<IProtocol>()
    private val modelRegistry by ServiceDelegate<ModelRegistry>()


    /**
     * Created in initCodecs with this model, so it is set once construction finishes.
     */
    protected lateinit var server: StatisticsModelServer
    /**
     * Identifies this model both to the registry and through the id field set in the constructor.
     */
    private var modelId: Long = 2085529474881905981L
    /**
     * Each id below is compared with the methodId passed to invoke; a call whose id matches none
     * of them is ignored.
     */
    val _fundChangeId: Long = 8708619517129991571L
    val _onRankChangedId: Long = 3412731366525601521L
    val _resetBattleNameId: Long = 7251316292223001978L
    val _roundFinishId: Long = 6743639250009365289L
    val _roundStartId: Long = 8708307156621030644L
    val _roundStopId: Long = 5636419478064741352L
    val _setBattleNameId: Long = 6361743146717496013L
    val _statusProbablyCheaterChangedId: Long = 3628916506766819105L

    /**
     * Filled in by initCodecs; invoke reads these, so it depends on construction having run it
     * first.
     */
    private lateinit var _onRankChanged_forceUpRankForNewbiesCodec: ICodec
    private lateinit var _onRankChanged_newRankCodec: ICodec
    private lateinit var _roundFinish_rewardCodec: ICodec
    private lateinit var _roundFinish_showResultTableCodec: ICodec
    private lateinit var _roundStart_valuableRoundCodec: ICodec
    private lateinit var _setBattleName_nameCodec: ICodec
    private lateinit var _statusProbablyCheaterChanged_suspiciousByIpCodec: ICodec
    private lateinit var _statusProbablyCheaterChanged_suspiciousCodec: ICodec

    protected fun initCodecs() {
        server = StatisticsModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(StatisticsModelCC::class, false)))
        _onRankChanged_newRankCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
        _onRankChanged_forceUpRankForNewbiesCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        _roundFinish_showResultTableCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // Rewards arrive as a list of UserReward, hence a list codec wrapping the element type
        // codec.
        _roundFinish_rewardCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserReward::class, false), false))
        _roundStart_valuableRoundCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        _setBattleName_nameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _statusProbablyCheaterChanged_suspiciousCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        _statusProbablyCheaterChanged_suspiciousByIpCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    constructor() {
        this.initCodecs()
        this.id = modelId
    }

    // Decodes the arguments of an incoming server call and dispatches it by method id
    override open operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _fundChangeId) {
            var fund: Int = protocolBuffer.buffer.readInt()
            this.fundChange(fund)
            return
        }
        if (methodId == _onRankChangedId) {
            // Arguments are consumed from the buffer in declared order, so reading newRank before
            // userId would misalign every later value.
            var userId: Long = protocolBuffer.buffer.readLong()
            var newRank: Byte = _onRankChanged_newRankCodec.decode(protocolBuffer) as Byte
            var forceUpRankForNewbies: Boolean = _onRankChanged_forceUpRankForNewbiesCodec.decode(protocolBuffer) as Boolean
            this.onRankChanged(userId, newRank, forceUpRankForNewbies)
            return
        }
        // Carries no arguments, so nothing is read from the buffer.
        if (methodId == _resetBattleNameId) {
            this.resetBattleName()
            return
        }
        if (methodId == _roundFinishId) {
            var showResultTable: Boolean = _roundFinish_showResultTableCodec.decode(protocolBuffer) as Boolean
            // The reward list sits between the flag and timeToRestart, so its codec must consume
            // exactly its own bytes before readInt.
            var reward: List<UserReward> = _roundFinish_rewardCodec.decode(protocolBuffer) as List<UserReward>
            var timeToRestart: Int = protocolBuffer.buffer.readInt()
            this.roundFinish(showResultTable, reward, timeToRestart)
            return
        }
        if (methodId == _roundStartId) {
            // Here the raw Int comes first and the codec-read flag second, the reverse of
            // roundFinish.
            var timeLimitInSec: Int = protocolBuffer.buffer.readInt()
            var valuableRound: Boolean = _roundStart_valuableRoundCodec.decode(protocolBuffer) as Boolean
            this.roundStart(timeLimitInSec, valuableRound)
            return
        }
        if (methodId == _roundStopId) {
            this.roundStop()
            return
        }
        if (methodId == _setBattleNameId) {
            var name: String = _setBattleName_nameCodec.decode(protocolBuffer) as String
            this.setBattleName(name)
            return
        }
        if (methodId == _statusProbablyCheaterChangedId) {
            // Same layout as onRankChanged, a user id then two values, but here both are flags
            // read through separate Boolean codecs.
            var userId: Long = protocolBuffer.buffer.readLong()
            var suspicious: Boolean = _statusProbablyCheaterChanged_suspiciousCodec.decode(protocolBuffer) as Boolean
            var suspiciousByIp: Boolean = _statusProbablyCheaterChanged_suspiciousByIpCodec.decode(protocolBuffer) as Boolean
            this.statusProbablyCheaterChanged(userId, suspicious, suspiciousByIp)
            return
        }
    }

    /**
     * Handlers below receive the already decoded arguments; subclasses decide what each call does.
     */
    abstract fun fundChange(fund: Int)

    abstract fun onRankChanged(userId: Long, newRank: Byte, forceUpRankForNewbies: Boolean)

    abstract fun resetBattleName()

    abstract fun roundFinish(showResultTable: Boolean, reward: List<UserReward>, timeToRestart: Int)

    abstract fun roundStart(timeLimitInSec: Int, valuableRound: Boolean)

    abstract fun roundStop()

    abstract fun setBattleName(name: String)

    abstract fun statusProbablyCheaterChanged(userId: Long, suspicious: Boolean, suspiciousByIp: Boolean)
}
