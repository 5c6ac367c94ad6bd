/*
 * Sends the model's one outgoing call, removeNotification. The clan codec is looked up once at
 * construction. Each call encodes the clan into Model.modelProtocolBuffer and wraps it in a
 * SpaceCommand for Model.currentObject. It then flips the buffer, sends the command through that
 * object's space and clears the buffer.
 */
package projects.tanks.multiplatform.clans.user.incomingnotificator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ClanUserIncomingNotificatorModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    val _removeNotificationId = 6438787634351406064;
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * Running this initializer needs the IProtocol service to resolve when the helper is
     * constructed.
     */
    private var _removeNotification_clanCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

    fun removeNotification(clan: IGameObject) {
        _removeNotification_clanCodec.encode(protocolBuffer, clan)
        val command = SpaceCommand(Model.currentObject.id, _removeNotificationId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Flipping makes the encoded bytes readable from the start before the command is sent.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing empties the reused buffer so that the next encode starts at position zero.
        protocolBuffer.clear()
    }

}
