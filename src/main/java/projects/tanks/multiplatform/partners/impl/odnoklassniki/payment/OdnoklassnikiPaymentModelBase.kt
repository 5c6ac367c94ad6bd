/*
 * Decodes one incoming payment call and passes it to a subclass. Construction creates the outbound
 * server object and three string codecs, then assigns id from modelId. invoke matches the method
 * id against _receivePaymentTransactionId, reads three strings from the buffer in a fixed order,
 * and hands them to receivePaymentTransaction. Any other method id is ignored.
 */
package projects.tanks.multiplatform.partners.impl.odnoklassniki.payment

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class OdnoklassnikiPaymentModelBase : Model<Unit>() {
    protected lateinit var server: OdnoklassnikiPaymentModelServer

    /**
     * There is one non-nullable string codec per argument of the incoming payment call. They are
     * lateinit because initCodecs fills them during construction.
     */
    private lateinit var `_receivePaymentTransaction_shopOrderIdCodec`: ICodec
    private lateinit var `_receivePaymentTransaction_descriptionCodec`: ICodec
    private lateinit var `_receivePaymentTransaction_priceCodec`: ICodec

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 5471205424581776342L
    /**
     * invoke compares incoming method ids against this value to route a call to
     * receivePaymentTransaction.
     */
    val `_receivePaymentTransactionId`: Long = 3440301667978659856L
    override var id: Long = 0L

    // Services and ids must be set up before the codecs are created.
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = OdnoklassnikiPaymentModelServer(this)
        `_receivePaymentTransaction_shopOrderIdCodec` = protocol.getCodec(TypeCodecInfo(String::class, false))
        `_receivePaymentTransaction_descriptionCodec` = protocol.getCodec(TypeCodecInfo(String::class, false))
        `_receivePaymentTransaction_priceCodec` = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A methodId with no branch falls through silently, and the buffer is not read.
        when (methodId) {
            `_receivePaymentTransactionId` -> {
                // The buffer is read sequentially, so shopOrderId, description and price must be
                // decoded in the same order the sender encoded them.
                val shopOrderId = _receivePaymentTransaction_shopOrderIdCodec.decode(protocolBuffer) as String
                val description = _receivePaymentTransaction_descriptionCodec.decode(protocolBuffer) as String
                val price = _receivePaymentTransaction_priceCodec.decode(protocolBuffer) as String
                receivePaymentTransaction(shopOrderId, description, price)
            }
        }
    }

    /**
     * This is the subclass hook for a decoded payment call. The price arrives as a string, not a
     * number.
     */
    abstract fun receivePaymentTransaction(shopOrderId: String, description: String, price: String)
}
