/*
 * Receives server calls for the Asiasoft payment model and turns them into two abstract callbacks
 * that a subclass implements. Construction sets the model id and builds an
 * AsiasoftPaymentModelServer for outgoing calls, along with the Boolean codec. invoke then matches
 * each incoming method id and decodes that method's arguments from the buffer.
 */
package projects.tanks.multiplatform.partners.impl.asiasoft

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AsiasoftPaymentModelBase: Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long  = 5954511439249480596L

    val _proceedToPaymentId: Long = 3824640264557354342L
    val _showAccountBalanceId: Long = 3051414228463582581L
        
    /**
     * This block runs after modelId and the delegates above are set, so id gets the real value.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected lateinit var server: AsiasoftPaymentModelServer

    private lateinit var _showAccountBalance_enoughMoneyCodec: ICodec
    
    
    protected fun initCodecs() {
    server = AsiasoftPaymentModelServer(this)


        _showAccountBalance_enoughMoneyCodec = protocol.getCodec(
    TypeCodecInfo(Boolean::class, false)
    )




    }
    
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if (methodId == _proceedToPaymentId) {
    
    proceedToPayment()
    } else if (methodId == _showAccountBalanceId) {
    // Arguments are read in order: the Int straight from the buffer, then the Boolean through its
    // codec.
    val amountInAtc: Int = protocolBuffer.buffer.readInt()
    val enoughMoney: Boolean = _showAccountBalance_enoughMoneyCodec.decode(protocolBuffer) as Boolean
    showAccountBalance(
    amountInAtc, enoughMoney)
    }
    }
    
    abstract fun proceedToPayment();
    abstract fun showAccountBalance(amountInAtc: Int, enoughMoney: Boolean);
}
