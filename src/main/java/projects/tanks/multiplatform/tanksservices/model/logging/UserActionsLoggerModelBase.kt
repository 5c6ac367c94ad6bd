/*
 * Base for a model that handles two incoming purchase-tracking calls and hands them to abstract
 * handlers that a subclass implements. On construction, initCodecs creates the server helper,
 * registers the UserActionsLoggerCC constructor codec under the fixed model id, and fetches the
 * string codecs used for decoding. invoke then matches the incoming method id and reads each
 * argument from the buffer in order.
 */
package projects.tanks.multiplatform.tanksservices.model.logging

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class UserActionsLoggerModelBase : Model<UserActionsLoggerCC>() {
    private val protocol by ServiceDelegate( IProtocol::class)

    private val modelRegistry by ServiceDelegate( ModelRegistry::class)

    private var modelId: kotlin.Long = 1850509145998626828L
  
    // Client to server side methods. Server methods realization.
    protected lateinit var server: UserActionsLoggerModelServer

    /**
     * This must run before invoke, because the lateinit codec fields that invoke reads stay unset
     * until they are assigned here.
     */
    protected fun initCodecs() {     
        server = UserActionsLoggerModelServer(this) 

        modelRegistry.registerModelConstructorCodec(modelId, 
                            (protocol.getCodec(TypeCodecInfo(UserActionsLoggerCC::class, false))))
        _trackPurchase_currencyCodec = (protocol.getCodec(TypeCodecInfo(kotlin.String::class, false)))
        _trackPurchase_categoryCodec = (protocol.getCodec(TypeCodecInfo(kotlin.String::class, false)))
        _trackPurchaseForGameCurrency_currencyCodec = (protocol.getCodec(TypeCodecInfo(kotlin.String::class, false)))
        _trackPurchaseForGameCurrency_sourceCodec = (protocol.getCodec(TypeCodecInfo(kotlin.String::class, false)))

    }
    val _trackPurchaseId: kotlin.Long = 6025940417100022717L
    val _trackPurchaseForGameCurrencyId: kotlin.Long = 5848693330284271305L

	/**
	 * An id that matches neither constant falls through both branches, and the buffer is left
	 * unread.
	 */
	override fun invoke(methodId: kotlin.Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _trackPurchaseId) {
            // Kotlin evaluates arguments left to right, so the fields are read in wire order:
            // currency string, double amount, long product id, then category string.
            trackPurchase(_trackPurchase_currencyCodec.decode(protocolBuffer)  as kotlin.String, protocolBuffer.buffer.readDouble(), protocolBuffer.buffer.readLong(), _trackPurchase_categoryCodec.decode(protocolBuffer)  as kotlin.String)
        } else if (methodId == _trackPurchaseForGameCurrencyId) {
            // Same order as the branch above, but the amount is read as an int and a source string
            // comes last.
            trackPurchaseForGameCurrency(_trackPurchaseForGameCurrency_currencyCodec.decode(protocolBuffer)  as kotlin.String, protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readLong(), _trackPurchaseForGameCurrency_sourceCodec.decode(protocolBuffer)  as kotlin.String)
        }
	}

        /**
         * initCodecs runs before the id assignment, and modelId is already set because its
         * initializer appears above this block.
         */
        init  {
        initCodecs()
    id = modelId
        }

    abstract fun trackPurchase(currency : kotlin.String, amount : kotlin.Double, productId : kotlin.Long, category : kotlin.String);
    private lateinit var _trackPurchase_currencyCodec: ICodec
    private lateinit var _trackPurchase_categoryCodec: ICodec
    abstract fun trackPurchaseForGameCurrency(currency : kotlin.String, amount : kotlin.Int, productId : kotlin.Long, source : kotlin.String);
    private lateinit var _trackPurchaseForGameCurrency_currencyCodec: ICodec
    private lateinit var _trackPurchaseForGameCurrency_sourceCodec: ICodec
    
    
}
