/*
 * Sends the client's time-zone offset, given as a string, for the current model object. It follows
 * the Telegram login sequence: encode into the buffer taken from Model, wrap in a SpaceCommand
 * with the object id and method id, flip, send, then clear.
 */
package projects.tanks.multiplatform.entrance.model.entrance.timezone

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public open class TimeZoneOffsetModelServer(model: IModel) {
  private val protocol by ServiceDelegate(IProtocol::class, null)

  public val _setZoneOffsetId: Long = 4091278427760769105U.toLong()

  private val model: IModel

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  private val _setZoneOffset_zoneCodec: ICodec

  /**
   * Model.currentObject must be set when this is called, because its id and space decide where the
   * command goes.
   */
  public fun setZoneOffset(zone: String) {
    _setZoneOffset_zoneCodec.encode(protocolBuffer,zone)
    val command = SpaceCommand(Model.currentObject.id,_setZoneOffsetId, protocolBuffer)
    val space = Model.currentObject.space
    // Flip comes between encoding and sending, and clear comes after sending, so each call starts
    // from a reset buffer.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

  init {
    this.model = model
    this._setZoneOffset_zoneCodec = protocol.getCodec(TypeCodecInfo(String::class,false))
  }
}
