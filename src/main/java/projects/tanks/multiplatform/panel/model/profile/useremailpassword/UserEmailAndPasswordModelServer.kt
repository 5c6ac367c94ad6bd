/*
 * Encodes client-to-server calls for this model and sends them as SpaceCommands addressed to
 * Model.currentObject. Each method encodes its arguments into the shared Model.modelProtocolBuffer
 * with a String codec per argument. It then builds a command from the object id and the method id,
 * flips the buffer, sends the command through the object's space, and clears the buffer. Because
 * every call uses that one buffer, calls must not interleave, and each call must finish with
 * clear.
 */
package projects.tanks.multiplatform.panel.model.profile.useremailpassword

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class UserEmailAndPasswordModelServer(model: IModel) {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  val _checkPasswordCorrectnessId: Long = 2403434114154051813L

  val _checkPasswordIsSetId: Long = 5335095270106426446L

  val _sendPasswordAndEmailChangeInstructionId: Long = 3447449571984665145L

  val _setPasswordId: Long = 6119462266823657248L

  val _updateEmailId: Long = 6117545336529119210L

  val _updatePasswordId: Long = 6038328003893289953L

  private var model: IModel = model
    set(value) {
      field = value
    }

  /**
   * This holds a reference to the buffer shared across the Model companion, not a buffer of its
   * own.
   */
  private var protocolBuffer: ProtocolBuffer = Model.Companion.modelProtocolBuffer

  private val _checkPasswordCorrectness_passwordCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

  private val _setPassword_passwordCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

  private val _updateEmail_emailCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

  private val _updatePassword_oldPasswordCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

  private val _updatePassword_passwordCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

  /**
   * Model.currentObject must point at the target object when this runs, because both its id and
   * its space are read from it.
   */
  fun checkPasswordCorrectness(password: String) {
    _checkPasswordCorrectness_passwordCodec.encode(protocolBuffer, password)
    val command = SpaceCommand(Model.Companion.currentObject.id, _checkPasswordCorrectnessId, protocolBuffer)
    val space: ISpace = Model.Companion.currentObject.space
    // The flip comes only after encoding, and the clear after sending, so each call starts with an
    // empty buffer. Skipping the clear would leave this call's bytes in front of the next call's
    // arguments.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

  /**
   * Nothing is encoded here, so the command carries the buffer as the previous clear left it, with
   * no arguments.
   */
  fun checkPasswordIsSet() {
    val command = SpaceCommand(Model.Companion.currentObject.id, _checkPasswordIsSetId, protocolBuffer)
    val space: ISpace = Model.Companion.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

  fun sendPasswordAndEmailChangeInstruction() {
    val command = SpaceCommand(Model.Companion.currentObject.id, _sendPasswordAndEmailChangeInstructionId,
        protocolBuffer)
    val space: ISpace = Model.Companion.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

  fun setPassword(password: String) {
    _setPassword_passwordCodec.encode(protocolBuffer, password)
    val command = SpaceCommand(Model.Companion.currentObject.id, _setPasswordId, protocolBuffer)
    val space: ISpace = Model.Companion.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

  fun updateEmail(email: String) {
    _updateEmail_emailCodec.encode(protocolBuffer, email)
    val command = SpaceCommand(Model.Companion.currentObject.id, _updateEmailId, protocolBuffer)
    val space: ISpace = Model.Companion.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

  /**
   * The old password is written before the new one. The receiving side must read them in that
   * order, or the two values are swapped.
   */
  fun updatePassword(oldPassword: String, password: String) {
    _updatePassword_oldPasswordCodec.encode(protocolBuffer, oldPassword)
    _updatePassword_passwordCodec.encode(protocolBuffer, password)
    val command = SpaceCommand(Model.Companion.currentObject.id, _updatePasswordId, protocolBuffer)
    val space: ISpace = Model.Companion.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
