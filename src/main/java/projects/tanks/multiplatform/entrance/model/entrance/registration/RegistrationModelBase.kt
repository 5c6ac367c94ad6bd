/*
 * Receives server replies for the registration flow and routes each one to an abstract handler
 * that a subclass implements. Construction creates a RegistrationModelServer for outgoing calls,
 * registers a RegistrationModelCC constructor codec under this model's id, and prepares a codec
 * for a list of strings. invoke compares the incoming method id with the known ids. Only the
 * busy-uid reply carries data, and every other reply takes no arguments.
 */
package projects.tanks.multiplatform.entrance.model.entrance.registration

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class RegistrationModelBase : Model<RegistrationModelCC>() {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId: Long = 2474458842977623992L

  val _anchorRegistrationId: Long = 7546805075905111829L

  val _enteredChinaUserIdIsBusyId: Long = 486016391912005242L

  val _enteredChinaUserIdIsFreeId: Long = 486016391911889415L

  val _enteredUidIsBusyId: Long = 1247179769701109529L

  val _enteredUidIsFreeId: Long = 1247179769701225356L

  val _enteredUidIsIncorrectId: Long = 4345588892358775163L

  val _passwordIsIncorrectId: Long = 761463638726320835L

  val _registrationFailedId: Long = 2851527043709977805L

  private lateinit var _enteredUidIsBusy_advisedUidsCodec: ICodec

  protected lateinit var server: RegistrationModelServer

  override var id: Long = 0

  init {
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = RegistrationModelServer(this)
    // Ties the RegistrationModelCC codec to modelId in the registry, so constructor data for this
    // model is decoded with it.
    modelRegistry.registerModelConstructorCodec(modelId,
        protocol.getCodec(TypeCodecInfo(RegistrationModelCC::class, false)))
    // Both false flags mark the list and its elements as non-nullable, which matches the
    // List<String> parameter of enteredUidIsBusy.
    _enteredUidIsBusy_advisedUidsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(String::class, false), false))
  }

  /**
   * An id that matches none of the branches is ignored without error.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when (methodId) {
      _anchorRegistrationId -> anchorRegistration()
      _enteredChinaUserIdIsBusyId -> enteredChinaUserIdIsBusy()
      _enteredChinaUserIdIsFreeId -> enteredChinaUserIdIsFree()
      _enteredUidIsBusyId -> {
        // Reads the suggested alternative uids from the buffer and passes them to the handler
        // unchanged, even when the list is empty.
        val advisedUids: List<String> = _enteredUidIsBusy_advisedUidsCodec.decode(protocolBuffer) as List<String>
        enteredUidIsBusy(advisedUids)
      }
      _enteredUidIsFreeId -> enteredUidIsFree()
      _enteredUidIsIncorrectId -> enteredUidIsIncorrect()
      _passwordIsIncorrectId -> passwordIsIncorrect()
      _registrationFailedId -> registrationFailed()
    }
  }

  abstract fun anchorRegistration()

  abstract fun enteredChinaUserIdIsBusy()

  abstract fun enteredChinaUserIdIsFree()

  abstract fun enteredUidIsBusy(advisedUids: List<String>)

  abstract fun enteredUidIsFree()

  abstract fun enteredUidIsIncorrect()

  abstract fun passwordIsIncorrect()

  abstract fun registrationFailed()
}
