/*
 * Decodes server calls for the user email and password model and passes each one to an abstract
 * handler that a subclass implements. Construction builds the outgoing-call helper, registers the
 * UserEmailCC constructor codec under the model id, and fetches the String codecs that two
 * incoming calls need. invoke then matches the method id against the id fields, decodes an
 * argument from the buffer where there is one, and calls the matching handler.
 */
package projects.tanks.multiplatform.panel.model.profile.useremailpassword

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class UserEmailAndPasswordModelBase : Model<UserEmailCC>() {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  /**
   * The same value becomes both this model's id and the key for its constructor codec in the
   * registry.
   */
  private var modelId: Long = 3179861497615625536L

  val _activateMessageId: Long = 3190244820038756769L

  val _emailAlreadyUsedId: Long = 579242823008667022L

  val _emailConfirmedId: Long = 2611173935532140280L

  val _incorrectEmailId: Long = 8891234703158239948L

  val _notifyCorrectPasswordId: Long = 2747789592087152345L

  val _notifyIncorrectPasswordId: Long = 176110661876294882L

  val _notifyPasswordIsNotSetId: Long = 93011926352432722L

  val _notifyPasswordIsSetId: Long = 3017384138137697921L

  val _passwordChangedId: Long = 6252816260867053980L

  val _updatePasswordErrorId: Long = 7764478571911377711L

  private lateinit var _activateMessage_messageCodec: ICodec

  private lateinit var _emailConfirmed_emailCodec: ICodec

  protected lateinit var server: UserEmailAndPasswordModelServer

  /**
   * The init block sets this from modelId, so it holds 0 only while construction is still running.
   */
  override var id: Long = 0L
      set(value) {
        field = value
      }

  /**
   * This block runs after the fields above are initialized, so the service delegates and modelId
   * are ready. The server helper is created with this before any subclass fields exist.
   */
  init {
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = UserEmailAndPasswordModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserEmailCC::class, false)))
    _activateMessage_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    _emailConfirmed_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  /**
   * An id that matches no branch is ignored without error. Calling this before the init block has
   * run would fail on the lateinit codecs.
   */
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when (methodId) {
      _activateMessageId -> {
        // The cast throws if decode returns null or a value that is not a String.
        activateMessage(_activateMessage_messageCodec.decode(protocolBuffer) as String)
      }
      _emailConfirmedId -> {
        emailConfirmed(_emailConfirmed_emailCodec.decode(protocolBuffer) as String)
      }
      _notifyCorrectPasswordId -> {
        notifyCorrectPassword()
      }
      _notifyIncorrectPasswordId -> {
        notifyIncorrectPassword()
      }
      _notifyPasswordIsNotSetId -> {
        notifyPasswordIsNotSet()
      }
      _notifyPasswordIsSetId -> {
        notifyPasswordIsSet()
      }
      _passwordChangedId -> {
        passwordChanged()
      }
      _emailAlreadyUsedId -> {
        emailAlreadyUsed()
      }
      _incorrectEmailId -> {
        incorrectEmail()
      }
      _updatePasswordErrorId -> {
        updatePasswordError()
      }
    }
  }

  abstract fun activateMessage(message: String)

  abstract fun emailConfirmed(email: String)

  abstract fun notifyCorrectPassword()

  abstract fun notifyIncorrectPassword()

  abstract fun notifyPasswordIsNotSet()

  abstract fun notifyPasswordIsSet()

  abstract fun passwordChanged()

  abstract fun emailAlreadyUsed()

  abstract fun incorrectEmail()

  abstract fun updatePasswordError()
}
