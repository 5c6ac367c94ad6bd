/*
 * Receives server calls for a phone-based payment flow and hands each one to an abstract handler
 * that a subclass implements. The invoke method matches the incoming method id against four fixed
 * ids. Two calls carry no arguments; the other two first decode a phone string from the buffer.
 * Construction runs initCodecs, which creates the outgoing server proxy and fetches the string
 * codecs, so the protocol service must already be resolvable when the object is built.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.platbox

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Payment for platbox
 */
public abstract class PlatBoxPaymentModelBase : Model<Unit>() {
  private val protocol : IProtocol by ServiceDelegate()

  private val modelRegistry : ModelRegistry by ServiceDelegate()

  /**
   * Proxy the subclass uses to send checkNumber and initPayment requests; it is assigned in
   * initCodecs during construction.
   */
  protected lateinit var server : PlatBoxPaymentModelServer

  private lateinit var _phoneIsInvalid_phoneCodec : ICodec

  private lateinit var _phoneIsValid_phoneCodec : ICodec

  private var modelId : Long = 7464842701391270566L

  public override var id : Long = modelId

  public abstract fun paymentError() : Unit

  public abstract fun paymentInited() : Unit

  public abstract fun phoneIsInvalid(phone : String) : Unit

  public abstract fun phoneIsValid(phone : String) : Unit

  private val _paymentErrorId : Long = 3899810429740434845L

  public fun get_paymentErrorId() : Long = _paymentErrorId

  private val _paymentInitedId : Long = 8233085193902822214L

  public fun get_paymentInitedId() : Long = _paymentInitedId

  private val _phoneIsInvalidId : Long = 8289118782319462106L

  public fun get_phoneIsInvalidId() : Long = _phoneIsInvalidId

  private val _phoneIsValidId : Long = 3905284251567653279L

  public fun get_phoneIsValidId() : Long = _phoneIsValidId

  /**
   * This runs while the base class is being constructed, so the server and codecs exist before any
   * subclass initializer runs.
   */
  init {
    initCodecs()
  }

  protected fun initCodecs() {
    server = PlatBoxPaymentModelServer(this)

    _phoneIsInvalid_phoneCodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    _phoneIsValid_phoneCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  public override operator fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
    // An id that matches none of the four branches is ignored, and the buffer is left unread.
    when (methodId) {
      _paymentErrorId -> {
        paymentError()
      }
      _paymentInitedId -> {
        paymentInited()
      }
      _phoneIsInvalidId -> {
        // Decoding consumes the phone bytes from the buffer before the handler is called.
        val phone =
            _phoneIsInvalid_phoneCodec.decode(protocolBuffer)
        phoneIsInvalid(phone as String)
      }
      _phoneIsValidId -> {
        val phone =
            _phoneIsValid_phoneCodec.decode(protocolBuffer)
        phoneIsValid(phone as String)
      }
      
    }
  }
}
