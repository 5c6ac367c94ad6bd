/*
 * Base model for Kongregate payments that decodes one incoming call: invoke matches the method id,
 * reads a transaction id string from the buffer and passes it to the subclass's
 * receivePaymentTransaction. Construction creates the server and the string codec before id is
 * set, so both are ready by the time the instance can receive calls.
 */
package projects.tanks.multiplatform.partners.impl.kongregate

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class KongregatePaymentModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  override var id: Long = 0

  private var modelId = 5222549327263403316L

  val _receivePaymentTransactionId = 3805270510146330030L

  protected lateinit var server: KongregatePaymentModelServer

  private lateinit var _receivePaymentTransaction_transactionIdCodec: ICodec

  init {
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = KongregatePaymentModelServer(this)
    // Fetched from the protocol service during construction, so that service must be reachable
    // before any instance of this model is created.
    _receivePaymentTransaction_transactionIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // A method id other than _receivePaymentTransactionId matches no branch, so the call is
    // dropped and the buffer is left unread.
    when (methodId) {
      _receivePaymentTransactionId -> {
        receivePaymentTransaction((_receivePaymentTransaction_transactionIdCodec.decode(protocolBuffer) as String))
      }
    }
  }

  abstract fun receivePaymentTransaction(transactionId: String): Unit
}
