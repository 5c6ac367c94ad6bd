/*
 * Receives server calls for the anti-addiction alert, decodes their arguments and hands them to
 * abstract handlers that a subclass implements. Construction builds the argument codecs and the
 * outgoing-call sender, then assigns the model id. At run time, invoke matches the incoming method
 * id against three fixed ids and decodes that call's arguments from the buffer. Ids that match
 * none of them are ignored without reading the buffer.
 */
package projects.tanks.multiplatform.panel.model.antiaddiction.alert

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AntiAddictionAlertModelBase : Model<Unit>() {
    /**
     * One codec per decoded argument. They are filled by initCodecs during construction, so invoke
     * must not run before the constructor finishes.
     */
    private lateinit var _realNameAndIDNumberSetError_errorMessageCodec: ICodec
    private lateinit var _realNameAndIDNumberSetSuccesfully_messageCodec: ICodec
    private lateinit var _showAntiAddictionAlert_isCurrentIDNumberCorrectCodec: ICodec
    /**
     * Sender for calls from this model to the server. It is created in initCodecs and given this
     * model.
     */
    protected lateinit var server: AntiAddictionAlertModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 938810644724064698
    val _realNameAndIDNumberSetErrorId = 8756007237138061315
    val _realNameAndIDNumberSetSuccesfullyId = 758374122352791153
    val _showAntiAddictionAlertId = 4218111347476255047

    init {
        // Codecs and the sender are built before the id is set. The delegated protocol service
        // must already be reachable while the object is being constructed.
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() : Unit {
      server = AntiAddictionAlertModelServer(this)
      _realNameAndIDNumberSetError_errorMessageCodec = protocol.getCodec(TypeCodecInfo(type = String::class, isOptional = false))
      _realNameAndIDNumberSetSuccesfully_messageCodec = protocol.getCodec(TypeCodecInfo(type = String::class, isOptional = false))
      _showAntiAddictionAlert_isCurrentIDNumberCorrectCodec = protocol.getCodec(TypeCodecInfo(type = Boolean::class, isOptional = false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) : Unit {
          if (methodId == _realNameAndIDNumberSetErrorId) {
          realNameAndIDNumberSetError((_realNameAndIDNumberSetError_errorMessageCodec.decode(protocolBuffer) ) as String)
          } else       if (methodId == _realNameAndIDNumberSetSuccesfullyId) {
          realNameAndIDNumberSetSuccesfully((_realNameAndIDNumberSetSuccesfully_messageCodec.decode(protocolBuffer) ) as String)
          } else       if (methodId == _showAntiAddictionAlertId) {
          // Arguments are read in order from the same buffer. The minutes value is read as a raw
          // int from the underlying buffer, and only then is the Boolean decoded through its
          // codec; swapping the two reads would misread both.
          showAntiAddictionAlert(protocolBuffer.getBuffer().readInt(), (_showAntiAddictionAlert_isCurrentIDNumberCorrectCodec.decode(protocolBuffer) ) as Boolean)
          }
       }

    abstract fun realNameAndIDNumberSetError(errorMessage: String) : Unit

    abstract fun realNameAndIDNumberSetSuccesfully(message: String) : Unit

    abstract fun showAntiAddictionAlert(minutesPlayedToday: Int, isCurrentIDNumberCorrect: Boolean) : Unit
}
