/*
 * Sends the laser pointer model's three client-to-server calls for the current object. Each method
 * encodes its arguments into the shared model buffer and wraps them in a SpaceCommand with the
 * current object's id and the method's id. It then flips the buffer, sends the command through the
 * space's command sender, and clears the buffer for the next call.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser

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

class LaserPointerModelServer(private var model : IModel) {
	
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	
	val _aimAtTankId : Long = 1624555868970627451L
	
	val _hideId : Long = 8285800812700182079L
	
	val _updateDirectionId : Long = 3608950371274975129L
	
/**
 * Every send method writes into this one shared buffer, so each must clear it after sending, or
 * the next command would carry leftover bytes.
 */
private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
	private var _aimAtTank_targetTankCodec : ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	private var _aimAtTank_localSpotPositionCodec : ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	fun aimAtTank(targetTank: IGameObject, localSpotPosition: Vector3): Unit {
        _aimAtTank_targetTankCodec.encode(protocolBuffer, targetTank)
        _aimAtTank_localSpotPositionCodec.encode(protocolBuffer, localSpotPosition)
        val spaceCommand = SpaceCommand(Model.currentObject.id, _aimAtTankId ,protocolBuffer)
        // Flip switches the written bytes to read mode before the command is sent.
        protocolBuffer.flip()
        Model.currentObject.space.commandSender.sendCommand(spaceCommand)
        protocolBuffer.clear()
    }
	
	fun hide(): Unit {
        
        // Hide has no arguments, so its command carries an empty buffer.
        val spaceCommand = SpaceCommand(Model.currentObject.id, _hideId ,protocolBuffer)
        protocolBuffer.flip()
        Model.currentObject.space.commandSender.sendCommand(spaceCommand)
        protocolBuffer.clear()
    }
	/**
	 * Although it is declared below the methods, this field is still set at construction, because
	 * property initializers run in declaration order before any method can be called.
	 */
	private var _updateDirection_projectionOnVerticalAxisCodec : ICodec = protocol.getCodec(TypeCodecInfo(Float::class, false))
	fun updateDirection(projectionOnVerticalAxis: Float): Unit {
        _updateDirection_projectionOnVerticalAxisCodec.encode(protocolBuffer, projectionOnVerticalAxis)
        val spaceCommand = SpaceCommand(Model.currentObject.id, _updateDirectionId ,protocolBuffer)
        protocolBuffer.flip()
        Model.currentObject.space.commandSender.sendCommand(spaceCommand)
        protocolBuffer.clear()
    }
	}
