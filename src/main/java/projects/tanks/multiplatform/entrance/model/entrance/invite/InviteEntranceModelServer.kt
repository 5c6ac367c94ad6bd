/*
 * Sends an invite activation request for the current object. activateInvite encodes the invite
 * string into the shared Model.modelProtocolBuffer and wraps it in a SpaceCommand with the current
 * object's id and _activateInviteId. It then flips the buffer, sends the command through the
 * object's space and clears the buffer.
 */
package projects.tanks.multiplatform.entrance.model.entrance.invite

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("NonAsciiCharacters", "PrivatePropertyName", "ConvertSecondaryConstructorToPrimary")
open class InviteEntranceModelServer {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private var model: IModel
    val _activateInviteId: Long = 4331474631538870507
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var _activateInvite_inviteCodec: ICodec

    constructor(model: IModel) {
        this.model = model
        _activateInvite_inviteCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    @Suppress("MemberVisibilityCanBePrivate", "RedundantVisibilityModifier")
    public fun activateInvite(invite: String) {
        _activateInvite_inviteCodec.encode(protocolBuffer, invite)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _activateInviteId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Flipping lets the sender read the encoded invite from its start. The clear after sending
        // empties the shared buffer for the next command, so these steps must keep their order.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
