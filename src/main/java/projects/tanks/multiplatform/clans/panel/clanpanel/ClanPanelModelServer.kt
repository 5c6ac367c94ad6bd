/*
 * Encodes the clan panel's calls to the server and sends each one as a space command addressed to
 * the current object. It writes into the shared model protocol buffer, flips it, sends, then
 * clears it.
 */
package projects.tanks.multiplatform.clans.panel.clanpanel

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ClanPanelModelServer(
    model: IModel
    ) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    val _sendInviteToClanId: Long = 601616674277853305
    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * A codec for a non-nullable Long, resolved once when this sender is built.
     */
    private var _sendInviteToClan_userIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    fun sendInviteToClan(userId: Long) {
        _sendInviteToClan_userIdCodec.encode(protocolBuffer, userId)
        val _inviteToClanCommand = SpaceCommand(Model.currentObject.id, _sendInviteToClanId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(_inviteToClanCommand);
        // Clearing after the send leaves the shared buffer empty for whichever call encodes into
        // it next.
        protocolBuffer.clear();
    }
}
