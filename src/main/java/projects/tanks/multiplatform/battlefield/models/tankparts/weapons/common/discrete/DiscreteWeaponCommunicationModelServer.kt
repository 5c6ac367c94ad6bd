/*
 * Sends shot attempts for a discrete weapon: tryToShoot carries client time, aim direction and a
 * list of TargetPosition, while tryToDummyShoot carries only time and direction. Each method
 * encodes its arguments in parameter order into the buffer from Model.modelProtocolBuffer. It
 * builds a SpaceCommand for Model.currentObject with its own method id, flips the buffer, sends
 * the command through the object's space and clears the buffer. Model.currentObject is read at
 * call time, so the command goes to whichever object is current then.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.math.Vector3
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition

public open class DiscreteWeaponCommunicationModelServer(private var model: IModel) 
{
  /**
   * Must stay above the codec fields, whose initializers call protocol during construction.
   */
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val _tryToDummyShootId = 3668076747003781473L

  private val _tryToShootId = 9084617415930553131L

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  private var _tryToDummyShoot_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

  private var _tryToDummyShoot_directionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

  private var _tryToShoot_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

  private var _tryToShoot_directionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

  private var _tryToShoot_targetsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(TargetPosition::class, false), false))

  public fun `get_tryToDummyShootId`(): Long = _tryToDummyShootId

  public fun `get_tryToShootId`(): Long = _tryToShootId

  public fun tryToDummyShoot(clientTime: Int, direction: Vector3) 
  {
    // Time is written before direction, the same order tryToShoot uses for its first two values.
    _tryToDummyShoot_clientTimeCodec.encode(protocolBuffer, clientTime)
    _tryToDummyShoot_directionCodec.encode(protocolBuffer, direction)
    val command = SpaceCommand(Model.currentObject.id, _tryToDummyShootId, protocolBuffer)
    val space = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

  public fun tryToShoot(clientTime: Int, direction: Vector3, targets: List<TargetPosition>) 
  {
    _tryToShoot_clientTimeCodec.encode(protocolBuffer, clientTime)
    _tryToShoot_directionCodec.encode(protocolBuffer, direction)
    // Targets are written last, after time and direction, so they follow the two scalar values in
    // the buffer.
    _tryToShoot_targetsCodec.encode(protocolBuffer, targets)
    val command = SpaceCommand(Model.currentObject.id, _tryToShootId, protocolBuffer)
    val space = Model.currentObject.space
    // The flip happens only after all three values are written and the command is built; the clear
    // after sending lets the next call reuse the buffer.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
