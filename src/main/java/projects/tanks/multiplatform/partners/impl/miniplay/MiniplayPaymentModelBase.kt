/*
 * Receives payment data from the server and passes it to a subclass. During construction,
 * initCodecs fetches three String codecs and creates a MiniplayPaymentModelServer for outgoing
 * requests. invoke matches the payment method id, decodes the arguments in a fixed order and then
 * calls the abstract receivePaymentData.
 */
package projects.tanks.multiplatform.partners.impl.miniplay

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class MiniplayPaymentModelBase : Model<Unit>() {
    
    private lateinit var _receivePaymentData_descriptionCodec: ICodec
    
    private lateinit var _receivePaymentData_orderIdCodec: ICodec
    
    private lateinit var _receivePaymentData_signCodec: ICodec
    
    val _receivePaymentDataId: Long = 8475203556724821258L
    
    protected lateinit var server: MiniplayPaymentModelServer
    
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    private var modelId: Long = 3964217358494692724L
    
    abstract fun receivePaymentData(price: Int, description: String, orderId: String, sign: String)
    
    /**
     * Method ids other than _receivePaymentDataId are ignored. Arguments are read in this order:
     * price as a raw int, then description, orderId and sign through their codecs. This order must
     * match how they were written. If a decoded value is not a String, the cast throws.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _receivePaymentDataId -> {
                val price = protocolBuffer.buffer.readInt()
                val description = this._receivePaymentData_descriptionCodec.decode(protocolBuffer) as String
                val orderId = this._receivePaymentData_orderIdCodec.decode(protocolBuffer) as String
                val sign = this._receivePaymentData_signCodec.decode(protocolBuffer) as String
                this.receivePaymentData(price, description, orderId, sign)
            }
        }
    }
    
    /**
     * The protocol delegate must be declared above this block so the service is ready when
     * initCodecs asks it for codecs.
     */
    init {
        initCodecs()
    }
    
    override var id: Long = modelId
    
    protected fun initCodecs() {
        server = MiniplayPaymentModelServer(this)
        _receivePaymentData_descriptionCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _receivePaymentData_orderIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _receivePaymentData_signCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }
    
}
