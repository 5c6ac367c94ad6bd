/*
 * Sends the time-check pong to the server. pong encodes clientTime and then serverSessionTime into
 * the shared model protocol buffer. It wraps that buffer in a SpaceCommand for the current object
 * and _pongId, sends it through the object's space, and clears the buffer again.
 */
package projects.tanks.multiplatform.battlefield.models.anticheat.timechecker

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class TimeCheckerModelServer(private var model: IModel)  {
  private val protocol by ServiceDelegate(IProtocol::class, null)

  val _pongId = 3561260405371220671L

  /**
   * The same buffer instance that Model exposes, so every write here lands in that shared buffer.
   */
  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  /* pong */
  private var _pong_clientTimeCodec: ICodec

  /* pong */
  private var _pong_serverSessionTimeCodec: ICodec

  init {
    _pong_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    _pong_serverSessionTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
  }

  fun pong(clientTime: Int, serverSessionTime: Int)  {
    _pong_clientTimeCodec.encode(protocolBuffer, clientTime)
    _pong_serverSessionTimeCodec.encode(protocolBuffer, serverSessionTime)
    // Model.currentObject must be set when pong is called; it supplies both the target id and the
    // space.
    val command = SpaceCommand(Model.currentObject.id, _pongId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    // The command holds the buffer itself, so flipping after building the command still switches
    // the buffer to reading before it is sent.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    // Resets the shared buffer so the next encode starts from empty.
    protocolBuffer.clear()
  }
}
