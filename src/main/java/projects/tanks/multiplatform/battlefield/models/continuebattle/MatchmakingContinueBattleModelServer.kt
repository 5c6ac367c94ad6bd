/*
 * Sends a continue-battle request that carries a MatchmakingMode. The mode is written into the
 * shared model protocol buffer with an enum codec that is fetched once when the server is built.
 * The buffer is then wrapped in a command for the current object and sent through that object's
 * space, and it is cleared afterwards.
 */
package projects.tanks.multiplatform.battlefield.models.continuebattle

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

open class MatchmakingContinueBattleModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);
    val _continueBattleId: Long = 5381259246182927007L
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * Fetched through protocol while the server is being built, so the protocol service must
     * already be there when this object is created.
     */
    private var _continueBattle_modeCodec: ICodec = protocol.getCodec(EnumCodecInfo(MatchmakingMode::class, false))

    fun continueBattle(mode: MatchmakingMode) {
        _continueBattle_modeCodec.encode(protocolBuffer, mode)
        val command = SpaceCommand(Model.currentObject.id, _continueBattleId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
