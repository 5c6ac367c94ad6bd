/*
 * Receives payment transaction messages for Mailru Games and passes their fields to a subclass.
 * Construction builds the server object and fetches two String codecs. invoke then matches the
 * method id and decodes the arguments before calling the abstract receivePaymentTransaction.
 */
package projects.tanks.multiplatform.partners.impl.mailru.payment

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MailruGamesPaymentModelBase : Model<Unit>() {
    /**
     * Implemented by subclasses and called from invoke with the decoded orderId, price and
     * description.
     */
    abstract fun receivePaymentTransaction(orderId: String,
            price: Double, description: String)

    private lateinit var _receivePaymentTransaction_descriptionCodec: ICodec

    private lateinit var _receivePaymentTransaction_orderIdCodec: ICodec

    protected lateinit var server: MailruGamesPaymentModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 2525951860593581109L

    val _receivePaymentTransactionId: Long = 1797346564345873765L

    override var id: Long = 0L

    /**
     * initCodecs runs inside the constructor, so both codecs and server are ready before invoke
     * can be called on this instance.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = MailruGamesPaymentModelServer(this)
        _receivePaymentTransaction_orderIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _receivePaymentTransaction_descriptionCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id does nothing and leaves the buffer unread.
        if (methodId == _receivePaymentTransactionId) {
            val orderId = _receivePaymentTransaction_orderIdCodec.decode(
                    protocolBuffer) as String
            // The read order must match the layout the sender wrote: orderId string, then price as
            // a raw double taken straight from the underlying buffer without a codec, then the
            // description string; reading in any other order would misalign every later field.
            val price = protocolBuffer.buffer.readDouble()
            val description = _receivePaymentTransaction_descriptionCodec.decode(
                    protocolBuffer) as String
            receivePaymentTransaction(orderId, price, description)
        }
    }
}
