/*
 * Sends frame-rate statistics to the server for the current space object. collectStatistics
 * encodes its three Int arguments into the shared model buffer, wraps it in a command with the
 * method id, then flips, sends and clears the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.statistics.fps

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class FpsStatisticsModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    private val _collectStatisticsId: Long = 5758696633002275415L

    fun get_collectStatisticsId(): Long {
        return _collectStatisticsId
    }

    private var model: IModel = model

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private var _collectStatistics_numTicksCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    private var _collectStatistics_durationCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    private var _collectStatistics_settingsCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    /**
     * Each value is written by its own Int codec in parameter order (numTicks, duration,
     * settings), and that order is the layout the command carries.
     */
    fun collectStatistics(numTicks: Int, duration: Int, settings: Int) {
        _collectStatistics_numTicksCodec.encode(protocolBuffer, numTicks)
        _collectStatistics_durationCodec.encode(protocolBuffer, duration)
        _collectStatistics_settingsCodec.encode(protocolBuffer, settings)
        // The target is whichever object Model.currentObject names at call time, so the call must
        // be made while that object is current.
        val command = SpaceCommand(Model.currentObject.id, _collectStatisticsId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
