/*
 * Sends two calls, activateBattle and isAlive, each with one battle id. Each call encodes the id
 * with a Long codec into Model.modelProtocolBuffer. It wraps that buffer in a SpaceCommand
 * addressed to Model.currentObject and sends the command through that object's space. Because the
 * buffer is shared, every call must flip it before sending and clear it afterwards.
 */
package projects.tanks.multiplatform.commons.models.linkactivator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class LinkActivatorModelServer(model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  private val _activateBattleId = 3078681601364500661L
  private val _isAliveId = 5091269678647701543L
  private var model: IModel = model
  /**
   * This buffer is shared through Model, so it must be left empty after each call.
   */
  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
  private var _activateBattle_battleIdCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(Long::class, false))
  private var _isAlive_battleIdCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(Long::class, false))

  fun get_activateBattleId() = _activateBattleId

  fun get_isAliveId() = _isAliveId

  fun activateBattle(battleId:Long)  {
    _activateBattle_battleIdCodec.encode(protocolBuffer, battleId)
    var command = SpaceCommand(Model.currentObject.id, _activateBattleId, protocolBuffer)
    val space : ISpace = Model.currentObject.space
    // flip makes the bytes just encoded readable from the start before the command is sent.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    // clear empties the shared buffer, so the next encode does not append to this call's bytes.
    protocolBuffer.clear()
  }

  fun isAlive(battleId:Long)  {
    _isAlive_battleIdCodec.encode(protocolBuffer, battleId)
    var command = SpaceCommand(Model.currentObject.id, _isAliveId, protocolBuffer)
    val space : ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

}
