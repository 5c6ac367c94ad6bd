/*
 * Sends the users counter panel calls to the server as space commands for Model.currentObject. It
 * uses the buffer from Model.modelProtocolBuffer in a fixed order: encode, build the command,
 * flip, send, clear.
 */
package projects.tanks.multiplatform.panel.model.userscounter.panel

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class UsersCounterPanelModelServer(private var model: IModel) {
    private val protocol by ServiceDelegate<IProtocol>()

    val _hasNotUniqueUserIdId: Long = 735819020173389993L
    val _receiveUniqueUserIdId: Long = 8477726141190698081L

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var _receiveUniqueUserId_idCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Long::class, false))

    /**
     * Сообщает серверу, что идентификатор пользователя не уникален.
     */
    fun hasNotUniqueUserId() {
        // Nothing is written to the buffer, so only the method id tells the server that the user
        // id is not unique.
        val command = SpaceCommand(
            Model.currentObject.id,
            _hasNotUniqueUserIdId,
            protocolBuffer
        )
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Отправляет серверу уникальный идентификатор пользователя.
     */
    fun receiveUniqueUserId(id: Long) {
        // The id is encoded with the Long codec, while the panel model base reads incoming ids
        // with a raw readLong instead.
        _receiveUniqueUserId_idCodec.encode(protocolBuffer, id)
        val command = SpaceCommand(
            Model.currentObject.id,
            _receiveUniqueUserIdId,
            protocolBuffer
        )
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
