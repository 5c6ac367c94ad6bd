/*
 * Receives SMS payment data for a client model. On construction it builds a SMSPayModeModelServer
 * for outgoing calls, registers the SMSPayModeCC constructor codec under modelId, and prepares two
 * list codecs. Incoming calls arrive through invoke, which compares the method id with the two
 * stored ids. It decodes the buffer into a list of SMSNumber or SMSOperator and hands that list to
 * the matching abstract method, which a subclass implements.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.sms

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.sms.types.SMSNumber
import projects.tanks.multiplatform.panel.model.payment.modes.sms.types.SMSOperator

abstract class SMSPayModeModelBase : Model<SMSPayModeCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId = 8324908588833997371L
    private val _setNumbersId = 3121781002040921960L
    private val _setOperatorsId = 6787741762013279005L

    override var id: Long = 0
    /**
     * Assigned by initCodecs while the base class is being constructed, so it is already set when
     * subclass initializers run.
     */
    protected lateinit var server: SMSPayModeModelServer
    private lateinit var `_setNumbers_smsNumbersCodec`: ICodec
    private lateinit var `_setOperators_operatorsCodec`: ICodec

    /**
     * Runs after the property initializers declared above it, so modelId and the service delegates
     * exist when initCodecs uses them; id is set only after the codecs are ready.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun get_setNumbersId(): Long {
        return _setNumbersId
    }

    fun get_setOperatorsId(): Long {
        return _setOperatorsId
    }

    protected fun initCodecs():Unit {
        server = SMSPayModeModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SMSPayModeCC::class, false)))
        `_setNumbers_smsNumbersCodec` = protocol.getCodec(ListCodecInfo(TypeCodecInfo(SMSNumber::class, false), false))
        `_setOperators_operatorsCodec` = protocol.getCodec(ListCodecInfo(TypeCodecInfo(SMSOperator::class, false), false))
    }

    /**
     * An id matching neither stored value is ignored, and nothing is read from the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _setNumbersId) {
            val `smsNumbers`: List<SMSNumber> = `_setNumbers_smsNumbersCodec`.decode(protocolBuffer) as List<SMSNumber>
            setNumbers(`smsNumbers`)
        }
        else if (methodId == _setOperatorsId) {
            val `operators`: List<SMSOperator> = `_setOperators_operatorsCodec`.decode(protocolBuffer) as List<SMSOperator>
            setOperators(`operators`)
        }

    }

    /**
     * Client part of model RPC method.
     */
    abstract fun setNumbers(smsNumbers: List<SMSNumber>):Unit
    /**
     * Client part of model RPC method.
     */
    abstract fun setOperators(operators: List<SMSOperator>):Unit
}
