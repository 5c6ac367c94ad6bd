/*
 * Sends memory statistics to the server for the current space object. collect encodes each
 * argument with its own codec into the shared model buffer, wraps it in a command with the method
 * id, then flips, sends and clears the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.statistics

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class MemoryStatisticsModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    private val _collectId: Long = 5066802527695925997L

    fun get_collectId(): Long {
        return _collectId
    }

    private var model: IModel = model

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private var _collect_gpuEnabledCodec: ICodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))

    private var _collect_totalMemoryKBCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    /**
     * Arguments go into the buffer as gpuEnabled then totalMemoryKB, so reordering the encodes
     * changes the bytes sent.
     */
    fun collect(gpuEnabled: Boolean, totalMemoryKB: Int) {
        _collect_gpuEnabledCodec.encode(protocolBuffer, gpuEnabled)
        _collect_totalMemoryKBCodec.encode(protocolBuffer, totalMemoryKB)
        val command = SpaceCommand(Model.currentObject.id, _collectId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing empties the buffer shared through Model.modelProtocolBuffer, so the next call
        // starts from an empty buffer.
        protocolBuffer.clear()
    }

}
