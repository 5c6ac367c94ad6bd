/*
 * Sends a rename request for the current object. The new nickname is encoded into the shared model
 * protocol buffer and wrapped in a SpaceCommand with the object's id and the rename method id. The
 * command is sent through the object's space.
 */
package projects.tanks.multiplatform.garage.prototypes.item.renameitem

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class RenameModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _renameId: Long = 7163232624323099644

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * This codec is fetched during construction, so the protocol delegate declared above must
     * already resolve at that point.
     */
    private var _rename_newNickNameCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    fun rename(newNickName: String) {
        _rename_newNickNameCodec.encode(protocolBuffer, newNickName)
        val command = SpaceCommand(Model.currentObject.id, _renameId, protocolBuffer)
        val space = Model.currentObject.space
        // The buffer is flipped after the command is built and before it is sent.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // The buffer is Model.modelProtocolBuffer, which is shared, so it is cleared after each
        // send and the next call starts empty.
        this.protocolBuffer.clear()
    }
}
