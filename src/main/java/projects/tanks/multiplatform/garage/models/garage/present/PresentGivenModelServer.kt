/*
 * Sends the present-removal request for the current object. removePresent writes the present id
 * into the shared model buffer with a Long codec and dispatches it as a space command.
 * Model.currentObject must be set at call time.
 */
package projects.tanks.multiplatform.garage.models.garage.present

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class PresentGivenModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    val _removePresentId: Long = 4525319842983061054
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var _removePresent_presentIdCodec: ICodec

    init {
        _removePresent_presentIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }

    fun removePresent(presentId: Long) {
        _removePresent_presentIdCodec.encode(protocolBuffer, presentId)
        var command: SpaceCommand = SpaceCommand(Model.currentObject.id, _removePresentId, protocolBuffer)
        var space: ISpace = Model.currentObject.space
        // Flip switches the buffer from writing to reading, so the sender reads the encoded id
        // from its start. The clear afterwards empties the shared buffer for the next command.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
