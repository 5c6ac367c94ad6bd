/*
 * Turns incoming battle-info calls into typed calls on a subclass. Construction runs initCodecs,
 * which creates the server wrapper, registers the BattleInfoCC codec under this model id and
 * fetches codecs for the String, enum and Boolean arguments; id is then set to modelId. invoke
 * matches the method id against the six id constants, reads the arguments from the ProtocolBuffer
 * in declaration order and calls the matching abstract handler. An id that matches none of the
 * constants falls through the when and does nothing.
 */
package projects.tanks.multiplatform.battleselect.model.battle

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.model.types.BattleSuspicionLevel

abstract class BattleInfoModelBase : Model<BattleInfoCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private lateinit var _setBattleName_nameCodec: ICodec

    private lateinit var _updateSuspicion_suspicionLevelCodec: ICodec

    private lateinit var _updateUserSuspiciousState_suspiciousByIpCodec: ICodec
    private lateinit var _updateUserSuspiciousState_suspiciousCodec: ICodec

    protected lateinit var server: BattleInfoModelServer

    /**
     * Fixed id for this model, used both for codec registration and as the value of id.
     */
    private var modelId: Long = 2913056477936031270L

    private var _id: Long = 0L

    /**
     * Method ids compared in invoke; each selects one abstract handler.
     */
    val _resetBattleNameId: Long = 7403247229773089923L
    val _roundFinishedId: Long = 8930926847959017775L
    val _roundStartedId: Long = 6852580722697364034L
    val _setBattleNameId: Long = 8399333088188950506L
    val _updateSuspicionId: Long = 7708461874480136055L
    val _updateUserSuspiciousStateId: Long = 2454305702329641583L

    /**
     * Backed by _id, which starts at 0 and is set to modelId in init.
     */
    override var id: Long
        get() = _id
        set(value) {
            _id = value
        }

    /**
     * Runs during base-class construction, so the protocol and model registry services are read
     * here, before any subclass field is initialised.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = BattleInfoModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattleInfoCC::class, false)))

        _setBattleName_nameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

        _updateSuspicion_suspicionLevelCodec = protocol.getCodec(EnumCodecInfo(BattleSuspicionLevel::class, false))

        // Both flags get their own Boolean codec field, even though the two lookups are identical.
        _updateUserSuspiciousState_suspiciousCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))

        _updateUserSuspiciousState_suspiciousByIpCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    // Decodes the arguments of the incoming call and dispatches it by method id.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _resetBattleNameId -> {
                resetBattleName()
            }

            _roundFinishedId -> {
                roundFinished()
            }

            _roundStartedId -> {
                // Int and Long arguments are read straight from the raw buffer rather than through
                // a codec, which is why no codec field exists for them.
                val _timeLeftInSec = protocolBuffer.buffer.readInt()
                roundStarted(_timeLeftInSec)
            }

            _setBattleNameId -> {
                val _name = _setBattleName_nameCodec.decode(protocolBuffer) as String
                setBattleName(_name)
            }

            _updateSuspicionId -> {
                val _suspicionLevel = _updateSuspicion_suspicionLevelCodec.decode(protocolBuffer) as BattleSuspicionLevel
                updateSuspicion(_suspicionLevel)
            }

            _updateUserSuspiciousStateId -> {
                // Order matters: the user id, then suspicious, then suspiciousByIp are consumed
                // from the same buffer, matching the handler's argument order.
                val _userId = protocolBuffer.buffer.readLong()
                val _suspicious = _updateUserSuspiciousState_suspiciousCodec.decode(protocolBuffer) as Boolean
                val _suspiciousByIp = _updateUserSuspiciousState_suspiciousByIpCodec.decode(protocolBuffer) as Boolean
                updateUserSuspiciousState(_userId, _suspicious, _suspiciousByIp)
            }

        }
    }

    abstract fun resetBattleName()

    abstract fun roundFinished()

    abstract fun roundStarted(timeLeftInSec: Int)

    abstract fun setBattleName(name: String)

    abstract fun updateSuspicion(suspicionLevel: BattleSuspicionLevel)

    abstract fun updateUserSuspiciousState(userId: Long, suspicious: Boolean, suspiciousByIp: Boolean)

}
