/*
 * Sends the Smoky weapon's three fire commands for whichever object Model currently marks as
 * current. The init block fetches one codec per encoded argument from the protocol service. Each
 * public method writes its arguments with those codecs into the shared Model.modelProtocolBuffer,
 * then wraps the buffer in a SpaceCommand tagged with the current object's id and the method's id.
 * It sends the command through that object's space. Because the buffer is shared, each send flips,
 * sends and clears it before the next command is written.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public class SmokyModelServer(model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  public val _fireCommandId: Long = 682326792057158253L

  private lateinit var _fireCommand_clientTimeCodec: ICodec

  public val _fireStaticCommandId: Long = 7586454165429681851L

  private lateinit var _fireStaticCommand_clientTimeCodec: ICodec

  private lateinit var _fireStaticCommand_hitPointCodec: ICodec

  public val _fireTargetCommandId: Long = 7267965420731948862L

  private lateinit var _fireTargetCommand_clientTimeCodec: ICodec

  private lateinit var _fireTargetCommand_targetCodec: ICodec

  private lateinit var _fireTargetCommand_targetIncarnationCodec: ICodec

  private lateinit var _fireTargetCommand_targetPositionCodec: ICodec

  private lateinit var _fireTargetCommand_hitPointCodec: ICodec

  private lateinit var _fireTargetCommand_hitPointWorldCodec: ICodec

  private var model: IModel = model

  /**
   * Each method starts writing at the buffer's current position and clears it after sending, so
   * the methods expect it to be empty on entry.
   */
  private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  public fun fireCommand(clientTime: Int) {
    // The argument is encoded before the SpaceCommand is built, so the command wraps a buffer that
    // already holds it.
    this._fireCommand_clientTimeCodec.encode(this.protocolBuffer, clientTime)
    // Model.currentObject must be set when this runs. Its id addresses the command, and its space
    // supplies the command sender.
    val command = SpaceCommand(Model.currentObject.id, this._fireCommandId, this.protocolBuffer)
    val space = Model.currentObject.space
    // The flip comes after the command is built but before it is sent, so the sender reads the
    // bytes just written. The clear afterwards resets the buffer for the next call.
    this.protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    this.protocolBuffer.clear()
  }

  public fun fireStaticCommand(clientTime: Int, hitPoint: Vector3) {
    // clientTime is written first, then hitPoint; the receiver has to decode them in that order.
    this._fireStaticCommand_clientTimeCodec.encode(this.protocolBuffer, clientTime)
    this._fireStaticCommand_hitPointCodec.encode(this.protocolBuffer, hitPoint)
    val command = SpaceCommand(Model.currentObject.id, this._fireStaticCommandId, this.protocolBuffer)
    val space = Model.currentObject.space
    this.protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    this.protocolBuffer.clear()
  }

  public fun fireTargetCommand(
    clientTime: Int,
    target: IGameObject,
    targetIncarnation: Short,
    targetPosition: Vector3,
    hitPoint: Vector3,
    hitPointWorld: Vector3,
  ) {
    // This write order is the wire order the receiver must decode: clientTime, target,
    // targetIncarnation, targetPosition, hitPoint, then hitPointWorld. Reordering these lines
    // changes the message layout.
    this._fireTargetCommand_clientTimeCodec.encode(this.protocolBuffer, clientTime)
    this._fireTargetCommand_targetCodec.encode(this.protocolBuffer, target)
    this._fireTargetCommand_targetIncarnationCodec.encode(this.protocolBuffer, targetIncarnation)
    this._fireTargetCommand_targetPositionCodec.encode(this.protocolBuffer, targetPosition)
    this._fireTargetCommand_hitPointCodec.encode(this.protocolBuffer, hitPoint)
    this._fireTargetCommand_hitPointWorldCodec.encode(this.protocolBuffer, hitPointWorld)
    // As in the other two methods, the command is built, then the buffer is flipped, the command
    // sent and the buffer cleared, all in that order.
    val command = SpaceCommand(Model.currentObject.id, this._fireTargetCommandId, this.protocolBuffer)
    val space = Model.currentObject.space
    this.protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    this.protocolBuffer.clear()
  }

  init {
    // Runs at construction, so every codec is assigned before any fire method can use it. The
    // protocol service must already be available when the server object is created.
    this._fireCommand_clientTimeCodec = this.protocol.getCodec(TypeCodecInfo(Int::class, false))

    this._fireStaticCommand_clientTimeCodec = this.protocol.getCodec(TypeCodecInfo(Int::class,
        false))

    this._fireStaticCommand_hitPointCodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class,
        false))

    this._fireTargetCommand_clientTimeCodec = this.protocol.getCodec(TypeCodecInfo(Int::class,
        false))

    this._fireTargetCommand_targetCodec = this.protocol.getCodec(TypeCodecInfo(IGameObject::class,
        false))

    this._fireTargetCommand_targetIncarnationCodec = this.protocol.getCodec(TypeCodecInfo(Short::class,
        false))

    this._fireTargetCommand_targetPositionCodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class,
        false))

    this._fireTargetCommand_hitPointCodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class,
        false))

    this._fireTargetCommand_hitPointWorldCodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class,
        false))
  }
}
