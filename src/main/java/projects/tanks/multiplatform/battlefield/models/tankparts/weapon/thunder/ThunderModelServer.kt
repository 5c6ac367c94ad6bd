/*
 * Encodes the thunder model's outgoing commands and sends them through the current object's space.
 * Each method writes its arguments, in parameter order, into the buffer shared through
 * Model.modelProtocolBuffer using codecs cached at construction. It then wraps the buffer in a
 * SpaceCommand tagged with the current object's id and a fixed command id, flips it, sends it and
 * clears it. The buffer should be empty when a method starts, and Model.currentObject must be the
 * object the command is for.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ThunderModelServer(
    private var model: IModel
) {
    private val protocol:IProtocol by ServiceDelegate(IProtocol::class)

    /**
     * The command id placed in the SpaceCommand tells the receiver which of the four payload
     * layouts follows.
     */
    val _fireCommandId: Long = 2433076740552477163

    val _fireDummyCommandId: Long = 5052106521703138055

    val _hitStaticCommandId: Long = 4077976624352222646

    val _hitTargetCommandId: Long = 3759487879654489657

    /**
     * Taken from Model rather than allocated here, so other code using Model.modelProtocolBuffer
     * writes into the same buffer. Each command clears it after sending so that it starts empty
     * for the next writer.
     */
    private var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer

    
    /**
     * Codecs are fetched once when the server is built. The Int codecs are separate lookups of the
     * same type info, one for each parameter.
     */
    private var _fireCommand_clientTimeCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(Int::class, false))

    
    private var _fireCommand_shotIdCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(Int::class, false))

    
    private var _fireCommand_shotDirectionCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class, false))

    
    private var _fireDummyCommand_clientTimeCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(Int::class, false))

    
    private var _hitStaticCommand_clientTimeCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(Int::class, false))

    
    private var _hitStaticCommand_shotIdCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(Int::class, false))

    
    private var _hitStaticCommand_hitPointWorldCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class, false))

    
    private var _hitTargetCommand_clientTimeCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(Int::class, false))

    
    private var _hitTargetCommand_shotIdCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(Int::class, false))

    
    private var _hitTargetCommand_targetCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

    
    private var _hitTargetCommand_targetPositionCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class, false))

    
    private var _hitTargetCommand_hitPointWorldCodec: ICodec = this.protocol.getCodec(TypeCodecInfo(Vector3::class, false))

    public fun fireCommand(clientTime: Int, shotId: Int, shotDirection: Vector3) {
        _fireCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _fireCommand_shotIdCodec.encode(protocolBuffer, shotId)
        _fireCommand_shotDirectionCodec.encode(protocolBuffer, shotDirection)
        // The SpaceCommand is built before the flip, and the flip happens before sending, so the
        // send sees the written bytes rather than a buffer positioned at their end.
        val spaceCommand: SpaceCommand = SpaceCommand(Model.currentObject.id, this._fireCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(spaceCommand)
        // Clearing readies the shared buffer for the next command. If sendCommand throws, this
        // step is skipped.
        protocolBuffer.clear()
    }

    /**
     * Sends only the client time and includes no shot id.
     */
    public fun fireDummyCommand(clientTime: Int) {
        _fireDummyCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        val spaceCommand: SpaceCommand = SpaceCommand(Model.currentObject.id, this._fireDummyCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(spaceCommand)
        protocolBuffer.clear()
    }

    public fun hitStaticCommand(clientTime: Int, shotId: Int, hitPointWorld: Vector3) {
        _hitStaticCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _hitStaticCommand_shotIdCodec.encode(protocolBuffer, shotId)
        _hitStaticCommand_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld)
        val spaceCommand: SpaceCommand = SpaceCommand(Model.currentObject.id, this._hitStaticCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(spaceCommand)
        protocolBuffer.clear()
    }

    public fun hitTargetCommand(
        clientTime: Int,
        shotId: Int,
        target: IGameObject,
        targetPosition: Vector3,
        hitPointWorld: Vector3
    ) {
        // Five fields are written in a fixed order: client time, shot id, target object, target
        // position and hit point. The receiver must decode them in that same order.
        _hitTargetCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _hitTargetCommand_shotIdCodec.encode(protocolBuffer, shotId)
        _hitTargetCommand_targetCodec.encode(protocolBuffer, target)
        _hitTargetCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
        _hitTargetCommand_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld)
        val spaceCommand: SpaceCommand = SpaceCommand(Model.currentObject.id, this._hitTargetCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(spaceCommand)
        protocolBuffer.clear()
    }

}
