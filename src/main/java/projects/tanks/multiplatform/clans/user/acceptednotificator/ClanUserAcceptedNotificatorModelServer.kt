/*
 * Sends the single removeNotification call to the server for whichever object is current. The clan
 * id is encoded with a long codec into the buffer taken from Model.modelProtocolBuffer. It is then
 * wrapped in a SpaceCommand addressed by the current object's id and the method id, and handed to
 * that object's space command sender.
 */
package projects.tanks.multiplatform.clans.user.acceptednotificator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class ClanUserAcceptedNotificatorModelServer(
        private var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    val _removeNotificationId: Long = 7869726454090036498
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var _removeNotification_clanIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    // Encodes the clan id into the shared buffer and sends it as a command of the current object.
    fun removeNotification(clanId: Long) {
        _removeNotification_clanIdCodec.encode(protocolBuffer, clanId)
        // Model.currentObject must be set when this is called, because both the target id and the
        // space come from it.
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _removeNotificationId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
