/*
 * Sends client-side machine-gun events to the server as space commands: shots, dummy shots, static
 * and target hits, and fire start and stop. The init block fetches one codec per argument of each
 * outgoing method. Each method encodes its arguments in order into protocolBuffer, wraps the
 * buffer in a SpaceCommand addressed by Model.currentObject's id and its own method id, flips the
 * buffer, sends it through the current object's space and clears it. Every method therefore needs
 * Model.currentObject set when it is called, and calls must not interleave on the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

open class MachineGunModelServer(private val model: IModel) {
	private val protocol by ServiceDelegate<IProtocol>()

	/**
	 * Taken from Model.modelProtocolBuffer when this object is built; every method writes to and
	 * clears this one buffer, so a call starts empty only if the previous call reached its clear.
	 */
	private var protocolBuffer = Model.modelProtocolBuffer

	private lateinit var `_fireCommand_clientTimeCodec`: ICodec
	private lateinit var `_fireCommand_shotIdCodec`: ICodec
	private lateinit var `_fireCommand_shotDirectionXCodec`: ICodec
	private lateinit var `_fireCommand_shotDirectionYCodec`: ICodec
	private lateinit var `_fireCommand_shotDirectionZCodec`: ICodec
	private lateinit var `_fireDummyCommand_clientTimeCodec`: ICodec
	private lateinit var `_hitStaticCommand_clientTimeCodec`: ICodec
	private lateinit var `_hitStaticCommand_shotIdCodec`: ICodec
	private lateinit var `_hitStaticCommand_impactPointsCodec`: ICodec
	private lateinit var `_hitTargetCommand_clientTimeCodec`: ICodec
	private lateinit var `_hitTargetCommand_targetCodec`: ICodec
	private lateinit var `_hitTargetCommand_shotIdCodec`: ICodec
	private lateinit var `_hitTargetCommand_targetPositionCodec`: ICodec
	private lateinit var `_hitTargetCommand_impactPointsCodec`: ICodec
	private lateinit var `_startFire_clientTimeCodec`: ICodec
	private lateinit var `_stopFire_clientTimeCodec`: ICodec

	/**
	 * These ids name the outbound methods and are separate from the ids MachineGunModelBase
	 * matches in invoke; startFire and stopFire here carry different values from the base's ids of
	 * the same name.
	 */
	val _fireCommandId: Long = 1649733515180580712L
	val _fireDummyCommandId: Long = 1731067144312672378L
	val _hitStaticCommandId: Long = 756937246961756969L
	val _hitTargetCommandId: Long = 438448502264023980L
	val _startFireId: Long = 8198148163260728747L
	val _stopFireId: Long = 5686106211661562107L

	init {
		`_fireCommand_clientTimeCodec` = protocol.getCodec(TypeCodecInfo(Int::class, false))
		`_fireCommand_shotIdCodec` = protocol.getCodec(TypeCodecInfo(Int::class, false))
		`_fireCommand_shotDirectionXCodec` = protocol.getCodec(TypeCodecInfo(Short::class, false))
		`_fireCommand_shotDirectionYCodec` = protocol.getCodec(TypeCodecInfo(Short::class, false))
		`_fireCommand_shotDirectionZCodec` = protocol.getCodec(TypeCodecInfo(Short::class, false))
		`_fireDummyCommand_clientTimeCodec` = protocol.getCodec(TypeCodecInfo(Int::class, false))
		`_hitStaticCommand_clientTimeCodec` = protocol.getCodec(TypeCodecInfo(Int::class, false))
		`_hitStaticCommand_shotIdCodec` = protocol.getCodec(TypeCodecInfo(Int::class, false))
		`_hitStaticCommand_impactPointsCodec` = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
		`_hitTargetCommand_clientTimeCodec` = protocol.getCodec(TypeCodecInfo(Int::class, false))
		`_hitTargetCommand_targetCodec` = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		`_hitTargetCommand_shotIdCodec` = protocol.getCodec(TypeCodecInfo(Int::class, false))
		`_hitTargetCommand_targetPositionCodec` = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		`_hitTargetCommand_impactPointsCodec` = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
		`_startFire_clientTimeCodec` = protocol.getCodec(TypeCodecInfo(Int::class, false))
		`_stopFire_clientTimeCodec` = protocol.getCodec(TypeCodecInfo(Int::class, false))
	}

	/**
	 * Writes clientTime, shotId and the three direction shorts in that order, so the receiver must
	 * decode them in the same sequence.
	 */
	fun fireCommand(clientTime: Int, shotId: Int, shotDirectionX: Short, shotDirectionY: Short, shotDirectionZ: Short ) {
		`_fireCommand_clientTimeCodec`.encode(protocolBuffer, clientTime)
		`_fireCommand_shotIdCodec`.encode(protocolBuffer, shotId)
		`_fireCommand_shotDirectionXCodec`.encode(protocolBuffer, shotDirectionX)
		`_fireCommand_shotDirectionYCodec`.encode(protocolBuffer, shotDirectionY)
		`_fireCommand_shotDirectionZCodec`.encode(protocolBuffer, shotDirectionZ)
		val command = SpaceCommand(Model.currentObject.id, _fireCommandId, protocolBuffer)
		val space = Model.currentObject.space
		// The command already holds the buffer, and flip makes the written bytes the readable
		// range before the send, so reading starts at the first encoded argument.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		// Clearing after the send resets the buffer so the next command starts empty; skipping it
		// would place the next call's arguments after these ones.
		protocolBuffer.clear()
	}

	fun fireDummyCommand(clientTime: Int ) {
		`_fireDummyCommand_clientTimeCodec`.encode(protocolBuffer, clientTime)
		val command = SpaceCommand(Model.currentObject.id, _fireDummyCommandId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	fun hitStaticCommand(clientTime: Int, shotId: Int, impactPoints: List<Vector3> ) {
		`_hitStaticCommand_clientTimeCodec`.encode(protocolBuffer, clientTime)
		`_hitStaticCommand_shotIdCodec`.encode(protocolBuffer, shotId)
		// impactPoints goes through a list codec over Vector3, so the whole list, in its order,
		// follows clientTime and shotId in a single encode call.
		`_hitStaticCommand_impactPointsCodec`.encode(protocolBuffer, impactPoints)
		val command = SpaceCommand(Model.currentObject.id, _hitStaticCommandId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	/**
	 * Encodes clientTime, the target object, shotId, the target's position and the impact points
	 * in this order, which puts the target between clientTime and shotId, unlike hitStaticCommand.
	 */
	fun hitTargetCommand(clientTime: Int, target: IGameObject, shotId: Int, targetPosition: Vector3, impactPoints: List<Vector3> ) {
		`_hitTargetCommand_clientTimeCodec`.encode(protocolBuffer, clientTime)
		`_hitTargetCommand_targetCodec`.encode(protocolBuffer, target)
		`_hitTargetCommand_shotIdCodec`.encode(protocolBuffer, shotId)
		`_hitTargetCommand_targetPositionCodec`.encode(protocolBuffer, targetPosition)
		`_hitTargetCommand_impactPointsCodec`.encode(protocolBuffer, impactPoints)
		val command = SpaceCommand(Model.currentObject.id, _hitTargetCommandId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	/**
	 * startFire and stopFire each send only the client time, under their own method ids.
	 */
	fun startFire(clientTime: Int ) {
		`_startFire_clientTimeCodec`.encode(protocolBuffer, clientTime)
		val command = SpaceCommand(Model.currentObject.id, _startFireId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	fun stopFire(clientTime: Int ) {
		`_stopFire_clientTimeCodec`.encode(protocolBuffer, clientTime)
		val command = SpaceCommand(Model.currentObject.id, _stopFireId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
