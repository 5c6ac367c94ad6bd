/*
 * Reports a targeting-mode switch to the server for the current space object. switchTargetingMode
 * encodes the TargetingMode with an enum codec into the shared model buffer, wraps it in a command
 * with the method id, then flips, sends and clears the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.statistics.targetingmode

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

open class TargetingStatisticsModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    private val _switchTargetingModeId: Long = 7222108426304813263L

    fun get_switchTargetingModeId(): Long {
        return _switchTargetingModeId
    }

    private var model: IModel = model

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private var _switchTargetingMode_targetingModeCodec: ICodec = protocol.getCodec(EnumCodecInfo(TargetingMode::class, false))

    fun switchTargetingMode(targetingMode: TargetingMode) {
        _switchTargetingMode_targetingModeCodec.encode(protocolBuffer, targetingMode)
        val command = SpaceCommand(Model.currentObject.id, _switchTargetingModeId, protocolBuffer)
        val space = Model.currentObject.space
        // Flipping before the send makes the encoded bytes readable from the start, and the later
        // clear leaves the shared buffer empty for other senders.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
