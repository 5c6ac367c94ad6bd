/*
 * Sends the confirmEmail request to the server. The email and then the hash are encoded into the
 * shared model buffer. They are wrapped with the current object's id and the method id in a
 * SpaceCommand. The buffer is then flipped, sent through the current space's command sender, and
 * cleared for the next request.
 */
package projects.tanks.multiplatform.entrance.model.entrance.emailconfirm

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class EmailConfirmModelServer(private var model: IModel) {
    //МЕТОДЫ, ВЫЗЫВАЕМЫЕ С КЛИЕНТА
    val _confirmEmailId: Long = 4579682527325718817UL.toLong()
    /**
     * This is the shared static buffer from Model, not a fresh one, so it has to be empty when
     * confirmEmail starts writing.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val _confirmEmail_emailCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _confirmEmail_emailConfirmHashCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    /**
     * Осуществляет проверку контрольного кода, полученного на email.
     *
     * @param email email пользователя
     * @param emailConfirmHash хэш для подтверждения email
     */
    fun confirmEmail(email: String, emailConfirmHash: String) {
        _confirmEmail_emailCodec.encode(protocolBuffer, email)
        _confirmEmail_emailConfirmHashCodec.encode(protocolBuffer, emailConfirmHash)
        // The command holds this same buffer, so the flip and clear below also affect the data it
        // carries.
        val spaceCommand: SpaceCommand = SpaceCommand(Model.currentObject.id, _confirmEmailId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // The flip switches the buffer from writing to reading, so the sender reads from the start
        // up to the last encoded byte.
        protocolBuffer.flip()
        space.commandSender.sendCommand(spaceCommand)
        // The clear resets the shared buffer so the next request does not send these two strings
        // again.
        protocolBuffer.clear()
    }
}
