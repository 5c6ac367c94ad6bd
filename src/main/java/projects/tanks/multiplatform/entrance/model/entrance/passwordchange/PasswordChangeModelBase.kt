/*
 * Receives server calls for password change and recovery and hands each one to an abstract handler
 * that a subclass supplies. invoke compares the incoming method id with the five id fields. It
 * decodes any arguments from the buffer using codecs fetched in initCodecs, then calls the
 * matching handler. initCodecs also creates the PasswordChangeModelServer stored in server, which
 * a subclass uses to send requests back.
 */
package projects.tanks.multiplatform.entrance.model.entrance.passwordchange

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PasswordChangeModelBase : Model<Unit>()
{
    private var modelId: Long = 9208992626215411416L
    /**
     * Holds Long.MIN_VALUE only until the init block copies modelId into it.
     */
    override var id: Long = Long.MIN_VALUE

    val _emailNotFoundId: Long = 4185038917436903502L
    abstract fun emailNotFound()

    val _emailWithRestoreLinkSuccessfullySentId: Long = 8759580599432069566L
    abstract fun emailWithRestoreLinkSuccessfullySent()

    val _passwordRecoveryHashCorrectId: Long = 1040166572007354607L
    private lateinit var _passwordRecoveryHashCorrect_currentEmailCodec : ICodec
    abstract fun passwordRecoveryHashCorrect(currentEmail: String)

    val _passwordRecoveryHashWrongId: Long = 9118879918420267890L
    abstract fun passwordRecoveryHashWrong()

    val _setPasswordChangeResultId: Long = 3447514655508557299L
    private lateinit var _setPasswordChangeResult_successCodec : ICodec
    private lateinit var _setPasswordChangeResult_errorCodec : ICodec
    abstract fun setPasswordChangeResult(success: Boolean, error: String)

    private val modelRegistry : ModelRegistry by ServiceDelegate()

    private val protocol : IProtocol by ServiceDelegate()

    /**
     * Must run before invoke, because invoke reads these lateinit codecs and would fail on an
     * uninitialized one; the init block calls it once during construction.
     */
    protected fun initCodecs() {
        server = PasswordChangeModelServer(this)
        _passwordRecoveryHashCorrect_currentEmailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _setPasswordChangeResult_successCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        _setPasswordChangeResult_errorCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    protected lateinit var server : PasswordChangeModelServer

    // Runs after the ids and service delegates above are initialized
    init {
        initCodecs()
        id = modelId
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // An id that matches none of the five fields falls through the when, so nothing is decoded
        // from the buffer and no handler runs.
        when (methodId) {
            _emailNotFoundId -> { emailNotFound() }
            _emailWithRestoreLinkSuccessfullySentId -> { emailWithRestoreLinkSuccessfullySent() }
            _passwordRecoveryHashCorrectId -> { val currentEmail: String = _passwordRecoveryHashCorrect_currentEmailCodec.decode(protocolBuffer) as String
                passwordRecoveryHashCorrect(currentEmail) }
            _passwordRecoveryHashWrongId -> { passwordRecoveryHashWrong() }
            // Arguments are decoded in the order they sit in the buffer, success and then error.
            // Swapping the two decodes would misread both values. For example, id
            // 3447514655508557299 reads one Boolean and then one String, and passes both to
            // setPasswordChangeResult.
            _setPasswordChangeResultId -> { val booleanValue: Boolean = _setPasswordChangeResult_successCodec.decode(protocolBuffer) as Boolean
                val error: String = _setPasswordChangeResult_errorCodec.decode(protocolBuffer) as String
                setPasswordChangeResult(booleanValue, error) }
        }
    }
}
