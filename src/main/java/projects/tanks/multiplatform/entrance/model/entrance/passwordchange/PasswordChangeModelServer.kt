/*
 * Encodes client requests for password change and recovery and sends them as commands on the
 * current object's space. Each of the four methods writes its String arguments into
 * Model.modelProtocolBuffer using its own codec. It then wraps the buffer in a SpaceCommand tagged
 * with the current object's id and the method's id, flips the buffer, sends the command through
 * the space's command sender, and clears the buffer. Because every method uses that one buffer,
 * each call must finish this sequence before another call starts encoding. All codecs are fetched
 * once, in the init block.
 */
package projects.tanks.multiplatform.entrance.model.entrance.passwordchange

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class PasswordChangeModelServer(model: IModel) {


    private val model: IModel = model
    /**
     * Refers to Model.modelProtocolBuffer rather than a buffer owned by this instance, so anything
     * else that writes to it during a call would end up in this command.
     */
    private val protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
    val _changePasswordAndEmailId: Long = 4711371989925305429L
    private val _changePasswordAndEmail_changePasswordHashCodec : ICodec
    private val _changePasswordAndEmail_newPasswordCodec : ICodec
    private val _changePasswordAndEmail_newEmailCodec : ICodec
    fun changePasswordAndEmail(changePasswordHash: String, newPassword: String, newEmail: String) {
        // The three values appear in the buffer in the order of these encodes: hash, then new
        // password, then new email.
        _changePasswordAndEmail_changePasswordHashCodec.encode(protocolBuffer, changePasswordHash)
        _changePasswordAndEmail_newPasswordCodec.encode(protocolBuffer, newPassword)
        _changePasswordAndEmail_newEmailCodec.encode(protocolBuffer, newEmail)
        // The target id and space are read from Model.currentObject at call time, so the command
        // goes to whichever object is current when the method runs.
        val command = SpaceCommand(Model.currentObject.id, _changePasswordAndEmailId, protocolBuffer)
        val space : ISpace = Model.currentObject.space
        // The flip comes after the command is built and before sending, and the clear comes only
        // after sendCommand returns, so the next call starts from a cleared buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    val _checkPasswordChangeHashId: Long = 8102038578725099300L
    private val _checkPasswordChangeHash_changePasswordHashCodec : ICodec
    fun checkPasswordChangeHash(changePasswordHash: String) {
        _checkPasswordChangeHash_changePasswordHashCodec.encode(protocolBuffer, changePasswordHash)
        val command = SpaceCommand(Model.currentObject.id, _checkPasswordChangeHashId, protocolBuffer)
        val space : ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    val _resetChangePasswordHashAndEntranceHashId: Long = 1816991891280269368L
    private val _resetChangePasswordHashAndEntranceHash_changePasswordHashCodec : ICodec
    fun resetChangePasswordHashAndEntranceHash(changePasswordHash: String) {
        _resetChangePasswordHashAndEntranceHash_changePasswordHashCodec.encode(protocolBuffer, changePasswordHash)
        val command = SpaceCommand(Model.currentObject.id, _resetChangePasswordHashAndEntranceHashId, protocolBuffer)
        val space : ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    val _sendUsersRestorePasswordLinkId: Long = 6526021023155299224L
    private val _sendUsersRestorePasswordLink_emailCodec : ICodec
    fun sendUsersRestorePasswordLink(email: String) {
        _sendUsersRestorePasswordLink_emailCodec.encode(protocolBuffer, email)
        val command = SpaceCommand(Model.currentObject.id, _sendUsersRestorePasswordLinkId, protocolBuffer)
        val space : ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * The delegate is declared above the init block, so it exists before the codecs are fetched
     * from it.
     */
    private val protocol : IProtocol by ServiceDelegate()

    init {
        _changePasswordAndEmail_changePasswordHashCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _changePasswordAndEmail_newPasswordCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _changePasswordAndEmail_newEmailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _checkPasswordChangeHash_changePasswordHashCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _resetChangePasswordHashAndEntranceHash_changePasswordHashCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _sendUsersRestorePasswordLink_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }
}
