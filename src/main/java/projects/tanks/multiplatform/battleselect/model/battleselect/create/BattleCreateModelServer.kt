/*
 * Sends client-to-server calls for the battle creation model. One sends a battle name under the
 * forbidden-word check id, and the other submits a BattleCreateParameters under the create id.
 * Both encode the argument into Model.modelProtocolBuffer and wrap it in a SpaceCommand addressed
 * to the current object with a fixed method id. They then flip the buffer, send the command
 * through the current object's space and clear the buffer.
 */
package projects.tanks.multiplatform.battleselect.model.battleselect.create

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.BattleCreateParameters

class BattleCreateModelServer(private val model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val _checkBattleNameForForbiddenWords_battleNameCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private val _createBattle_paramsCodec: ICodec = protocol.getCodec(TypeCodecInfo(BattleCreateParameters::class, false))
    val _checkBattleNameForForbiddenWordsId: Long = 8492555063055567877
    val _createBattleId: Long = 9127975309708990143
    /**
     * This is the same buffer BattleSelectModelServer writes to, so a send from either class has
     * to reach its clear before another encode begins.
     */
    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    fun checkBattleNameForForbiddenWords(battleName: String) {
        _checkBattleNameForForbiddenWords_battleNameCodec.encode(protocolBuffer, battleName)
        val command = SpaceCommand(
            Model.currentObject.id,
            _checkBattleNameForForbiddenWordsId,
            protocolBuffer
        )
        protocolBuffer.flip()
        Model.currentObject.space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun createBattle(params: BattleCreateParameters) {
        _createBattle_paramsCodec.encode(protocolBuffer, params)
        val command = SpaceCommand(
            Model.currentObject.id,
            _createBattleId,
            protocolBuffer
        )
        protocolBuffer.flip()
        Model.currentObject.space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
