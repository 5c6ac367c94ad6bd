/*
 * Sends client-to-server calls for the battle selection model. Each method encodes its single
 * argument into the buffer shared through Model.modelProtocolBuffer and wraps it in a SpaceCommand
 * addressed to the current object's id with a fixed method id. The command then goes to that
 * object's space command sender. Since the buffer is shared, each call must finish encode, flip,
 * send and clear before another begins.
 */
package projects.tanks.multiplatform.battleselect.model.battleselect

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class BattleSelectModelServer(private val model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val _onSelect_battleCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    private val _search_battleIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    val _onSelectId: Long = 5023889959032261856
    val _searchId: Long = 7145902898523892749
    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    fun onSelect(battle: IGameObject) {
        _onSelect_battleCodec.encode(protocolBuffer, battle)
        val command = SpaceCommand(
            Model.currentObject.id,
            _onSelectId,
            protocolBuffer
        )
        // The command holds the buffer itself, so flipping here, after encoding and before
        // sending, prepares the encoded bytes to be read; clear afterwards empties the buffer for
        // the next call.
        protocolBuffer.flip()
        Model.currentObject.space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun search(battleId: Long) {
        _search_battleIdCodec.encode(protocolBuffer, battleId)
        val command = SpaceCommand(
            Model.currentObject.id,
            _searchId,
            protocolBuffer
        )
        protocolBuffer.flip()
        Model.currentObject.space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
