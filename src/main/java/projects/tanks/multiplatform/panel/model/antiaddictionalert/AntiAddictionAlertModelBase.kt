/*
 * Decodes incoming server calls for an anti-addiction alert and hands them to three abstract
 * handlers that a subclass implements. It also exposes a proxy for outgoing calls. Construction
 * runs initCodecs, which builds the proxy and fetches codecs from the protocol service, and then
 * sets id to the fixed model id. invoke compares the method id with three constants, decodes the
 * arguments from the buffer in wire order and calls the matching handler. Any other id is ignored
 * and nothing is read from the buffer.
 */
package projects.tanks.multiplatform.panel.model.antiaddictionalert

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AntiAddictionAlertModelBase : Model<Unit>() {
    override var id: Long = 0L

    protected lateinit var server: AntiAddictionAlertModelServer

    private val protocol: IProtocol by ServiceDelegate<IProtocol>()

    private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()

    private var modelId: Long = 3456373265416154340L

    val _realNameAndIDNumberSetErrorId: Long = 3670017185935709031L
    val _realNameAndIDNumberSetSuccesfullyId: Long = 4363504074145686905L
    val _showAntiAddictionAlertId: Long = 2354250451678587805L
    private lateinit var _realNameAndIDNumberSetError_errorMessageCodec: ICodec
    private lateinit var _realNameAndIDNumberSetSuccesfully_messageCodec: ICodec
    private lateinit var _showAntiAddictionAlert_isCurrentIDNumberCorrectCodec: ICodec

    /**
     * initCodecs runs first, so the protocol delegate is read during construction. This happens
     * before subclass fields are initialised.
     */
    init {
        initCodecs()
        this.id = modelId
    }

    /**
     * Each call creates a new server proxy, so calling it again replaces the one that subclasses
     * see.
     */
    protected fun initCodecs() {
        server = AntiAddictionAlertModelServer(this)
        _realNameAndIDNumberSetError_errorMessageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _realNameAndIDNumberSetSuccesfully_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _showAntiAddictionAlert_isCurrentIDNumberCorrectCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _realNameAndIDNumberSetErrorId) {
            val ___codec = _realNameAndIDNumberSetError_errorMessageCodec
            val errorMessage = ___codec.decode(protocolBuffer) as String
            realNameAndIDNumberSetError(errorMessage)
        } else if (methodId == _realNameAndIDNumberSetSuccesfullyId) {
            val ___codec = _realNameAndIDNumberSetSuccesfully_messageCodec
            val message = ___codec.decode(protocolBuffer) as String
            realNameAndIDNumberSetSuccesfully(message)
        } else if (methodId == _showAntiAddictionAlertId) {
            // The minutes count is read as a raw int directly from the underlying buffer before
            // the Boolean codec runs. Swapping these two reads would misalign the arguments.
            val minutesPlayedToday = protocolBuffer.buffer.readInt()
            val ___codec = _showAntiAddictionAlert_isCurrentIDNumberCorrectCodec
            val isCurrentIDNumberCorrect = ___codec.decode(protocolBuffer) as Boolean
            showAntiAddictionAlert(minutesPlayedToday, isCurrentIDNumberCorrect)
        }
    }

    abstract fun realNameAndIDNumberSetError(errorMessage: String)

    abstract fun realNameAndIDNumberSetSuccesfully(message: String)

    abstract fun showAntiAddictionAlert(minutesPlayedToday: Int, isCurrentIDNumberCorrect: Boolean)
}
