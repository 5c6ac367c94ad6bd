/*
 * Encodes and sends the registration model's client-to-server calls. Each method writes its
 * arguments into the shared Model.modelProtocolBuffer with codecs fetched at construction. It then
 * wraps the buffer in a SpaceCommand addressed to the current object's id with that method's id.
 * Next it flips the buffer, sends the command through the space's command sender, and clears the
 * buffer. Because every call uses the same buffer, one call must finish and clear before the next
 * one starts encoding.
 */
package projects.tanks.multiplatform.entrance.model.entrance.registration

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class RegistrationModelServer(
  private var model: IModel
) {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  val _checkChinaUserIdId: Long = 4992508452799907846L

  val _checkUidId: Long = 1968867162405923123L

  val _registerId: Long = 1968866752316155064L

  val _setFormerUserIdId: Long = 3048017108161529684L

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  /**
   * All codecs are resolved eagerly at construction, so the protocol service must already be
   * available when RegistrationModelBase creates this object.
   */
  private var _checkChinaUserId_idNumberCodec: ICodec =
      protocol.getCodec(TypeCodecInfo(String::class, false))

  private var _checkUid_uidCodec: ICodec =
      protocol.getCodec(TypeCodecInfo(String::class, false))

  private var _register_userUidCodec: ICodec =
      protocol.getCodec(TypeCodecInfo(String::class, false))

  private var _register_passwordCodec: ICodec =
      protocol.getCodec(TypeCodecInfo(String::class, false))

  private var _register_registeredUrlCodec: ICodec =
      protocol.getCodec(TypeCodecInfo(String::class, false))

  private var _register_rememberMeCodec: ICodec =
      protocol.getCodec(TypeCodecInfo(Boolean::class, false))

  /**
   * This is the only codec built with the true flag, so referralHash is the one argument allowed
   * to be null.
   */
  private var _register_referralHashCodec: ICodec =
      protocol.getCodec(TypeCodecInfo(String::class, true))

  private var _register_realNameCodec: ICodec =
      protocol.getCodec(TypeCodecInfo(String::class, false))

  private var _register_idNumberCodec: ICodec =
      protocol.getCodec(TypeCodecInfo(String::class, false))

  private var _setFormerUserId_formerUserIdCodec: ICodec =
      protocol.getCodec(TypeCodecInfo(Long::class, false))

  fun checkChinaUserId(idNumber: String) {
    _checkChinaUserId_idNumberCodec.encode(protocolBuffer, idNumber)

    // Model.currentObject must be set when this runs, because its id addresses the command and its
    // space supplies the sender.
    val command = SpaceCommand(Model.currentObject.id, _checkChinaUserIdId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)

    // Clearing after the send empties the shared buffer, so the next call's encoding starts from
    // an empty buffer and not after these bytes.
    protocolBuffer.clear()
  }

  fun checkUid(uid: String) {
    _checkUid_uidCodec.encode(protocolBuffer, uid)

    val command = SpaceCommand(Model.currentObject.id, _checkUidId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)

    protocolBuffer.clear()
  }

  fun register(
    userUid: String,
    password: String,
    registeredUrl: String,
    rememberMe: Boolean,
    referralHash: String?,
    realName: String,
    idNumber: String
  ) {
    // This encoding order defines the payload layout, which is userUid, password, registeredUrl,
    // rememberMe, referralHash, realName, then idNumber. The receiver has to decode the fields in
    // the same order.
    _register_userUidCodec.encode(protocolBuffer, userUid)
    _register_passwordCodec.encode(protocolBuffer, password)
    _register_registeredUrlCodec.encode(protocolBuffer, registeredUrl)
    _register_rememberMeCodec.encode(protocolBuffer, rememberMe)
    _register_referralHashCodec.encode(protocolBuffer, referralHash)
    _register_realNameCodec.encode(protocolBuffer, realName)
    _register_idNumberCodec.encode(protocolBuffer, idNumber)

    val command = SpaceCommand(Model.currentObject.id, _registerId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)

    protocolBuffer.clear()
  }

  fun setFormerUserId(formerUserId: Long) {
    _setFormerUserId_formerUserIdCodec.encode(protocolBuffer, formerUserId)

    val command = SpaceCommand(Model.currentObject.id, _setFormerUserIdId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)

    protocolBuffer.clear()
  }
}
