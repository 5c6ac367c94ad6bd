/*
 * Base for a payment model that handles one incoming call. The invoke method matches the method
 * id, reads the shop item id and transaction id from the buffer, and passes both to the subclass's
 * receivePaymentTransaction. Construction also prepares the String codec and the server-side
 * sender used to request transactions.
 */
package projects.tanks.multiplatform.partners.impl.facebook.payment

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class FacebookPaymentModelBase : Model<Unit>() {
  protected lateinit var server: FacebookPaymentModelServer
  
  private val protocol: IProtocol by ServiceDelegate()
  
  private val modelRegistry: ModelRegistry by ServiceDelegate()

  override var id: Long = 0L

  private var modelId: Long = 3000206000964343740L

  // client
  val _receivePaymentTransactionId: Long = 45497331805402934L

  private lateinit var _receivePaymentTransaction_transactionIdCodec: ICodec

  /**
   * initCodecs must run here because invoke relies on the lateinit codec, and using it before
   * assignment would throw.
   */
  init {
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = FacebookPaymentModelServer(this)
    // The false flag in TypeCodecInfo is the same flag the server-side Long codec uses.
    _receivePaymentTransaction_transactionIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  abstract fun receivePaymentTransaction(shopItemId: Long, transactionId: String)

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // An id other than the one handled falls through and leaves the buffer unread.
    when (methodId) {
      _receivePaymentTransactionId -> {
        // Reads must follow the sender's order: first a raw Long taken directly from the
        // underlying buffer, then the codec-decoded String.
        val shopItemId: Long = protocolBuffer.buffer.readLong()
        val transactionId: String = _receivePaymentTransaction_transactionIdCodec.decode(protocolBuffer) as String
        receivePaymentTransaction(shopItemId, transactionId)
      }
    }
  }
}
