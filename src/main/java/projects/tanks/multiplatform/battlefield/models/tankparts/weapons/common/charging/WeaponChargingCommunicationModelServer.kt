/*
 * Sends charging start and finish commands, each carrying one client time Int. Both methods encode
 * the argument into the buffer taken from Model.modelProtocolBuffer. They wrap it in a
 * SpaceCommand addressed to Model.currentObject with that method's id, flip it, hand the command
 * to the object's space sender, then clear it. Model.currentObject is read at call time, so each
 * command goes to whichever object is current then.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.charging

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Отправляет на сервер команды начала и окончания зарядки оружия.
 */
public open class WeaponChargingCommunicationModelServer(private var model: IModel) 
{
  /**
   * Declared above the codec fields because property initializers run in order and those fields
   * call protocol while the object is built; below them it would still be unset.
   */
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val _finishChargingId = 1954691809746631312L

  private val _startChargingId = 6089828626317647609L

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  private var _finishCharging_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

  private var _startCharging_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

  public fun `get_finishChargingId`(): Long = _finishChargingId

  public fun `get_startChargingId`(): Long = _startChargingId

  public fun finishCharging(clientTime: Int) 
  {
    _finishCharging_clientTimeCodec.encode(protocolBuffer, clientTime)
    val command = SpaceCommand(Model.currentObject.id, _finishChargingId, protocolBuffer)
    val space = Model.currentObject.space
    // The flip comes only after encoding and command creation, and the clear after sending, so the
    // next call reuses the same buffer.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

  public fun startCharging(clientTime: Int) 
  {
    _startCharging_clientTimeCodec.encode(protocolBuffer, clientTime)
    val command = SpaceCommand(Model.currentObject.id, _startChargingId, protocolBuffer)
    val space = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
