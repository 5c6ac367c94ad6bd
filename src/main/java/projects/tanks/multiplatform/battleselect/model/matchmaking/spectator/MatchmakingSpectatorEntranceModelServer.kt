/*
 * Sends the request to enter spectating in a chosen matchmaking mode. `enter` encodes the mode
 * with an enum codec into the shared model buffer, wraps the buffer in a command addressed to the
 * current object and this method id, and sends it through that object's space.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.spectator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

open class MatchmakingSpectatorEntranceModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    val _enterId = 1389350490037720721L

    /**
     * The buffer comes from `Model.modelProtocolBuffer`, so each call writes into, sends and
     * clears the same shared instance.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private val _enter_modeCodec: ICodec = protocol.getCodec(EnumCodecInfo(MatchmakingMode::class, false))

    fun enter(mode: MatchmakingMode) {
        _enter_modeCodec.encode(protocolBuffer, mode)
        val command = SpaceCommand(Model.currentObject.id, _enterId, protocolBuffer)
        val space = Model.currentObject.space
        // The flip comes after the command is built and before sending, and the clear comes right
        // after sending, all within this one call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
