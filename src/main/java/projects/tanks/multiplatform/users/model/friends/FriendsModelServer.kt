/*
 * Sends friends requests from the client to the server for whichever object is current when a call
 * is made. Each public method encodes its argument, if it has one, into one protocol buffer. It
 * uses a codec resolved when this object is built, wraps the buffer in a SpaceCommand with the
 * object id and a fixed method id, and hands the command to that object's space command sender.
 * All six methods follow the same order: encode, build, flip, send, then clear the buffer.
 */
package projects.tanks.multiplatform.users.model.friends

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

open class FriendsModelServer(private val model: IModel) { 

	private val protocol: IProtocol by ServiceDelegate()

	val _acceptId = 2642693535200855439L
	val _addId = 5615042058136128890L
	val _addByUidId = 6022194843011994849L
	val _breakItOffId = 4948433444982491020L
	val _rejectId = 2642693535689606182L
	val _rejectAllId = 2220584863308463205L

	/**
	 * Taken from Model.modelProtocolBuffer once, when this object is created; every method writes
	 * into it.
	 */
	private var protocolBuffer = Model.modelProtocolBuffer

	/**
	 * These lookups need protocol, which is declared above, so they must stay below it.
	 */
	private val _accept_userIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false)) 
	private val _add_userIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false)) 
	private val _addByUid_uidCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false)) 
	private val _breakItOff_userIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false)) 
	private val _reject_userIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false)) 

	fun accept(userId: Long) { 
		// encode parameters
		_accept_userIdCodec.encode(protocolBuffer, userId)

		// build command
		val command = SpaceCommand(Model.currentObject.id, _acceptId, protocolBuffer) 

		val space: ISpace = Model.currentObject.space 
		// flip sits between encoding and sending, and clear follows the send; keeping this order
		// lets the next request start from a cleared buffer.
		protocolBuffer.flip() 
		space.commandSender.sendCommand(command)  
		protocolBuffer.clear() 
	}

	fun add(userId: Long) { 
		// encode parameters
		_add_userIdCodec.encode(protocolBuffer, userId)

		// build command
		val command = SpaceCommand(Model.currentObject.id, _addId, protocolBuffer) 

		val space: ISpace = Model.currentObject.space 
		protocolBuffer.flip() 
		space.commandSender.sendCommand(command)  
		protocolBuffer.clear() 
	}

	fun addByUid(uid: String) { 
		// encode parameters
		_addByUid_uidCodec.encode(protocolBuffer, uid)

		// build command
		val command = SpaceCommand(Model.currentObject.id, _addByUidId, protocolBuffer) 

		val space: ISpace = Model.currentObject.space 
		protocolBuffer.flip() 
		space.commandSender.sendCommand(command)  
		protocolBuffer.clear() 
	}

	fun breakItOff(userId: Long) { 
		// encode parameters
		_breakItOff_userIdCodec.encode(protocolBuffer, userId)

		// build command
		val command = SpaceCommand(Model.currentObject.id, _breakItOffId, protocolBuffer) 

		val space: ISpace = Model.currentObject.space 
		protocolBuffer.flip() 
		space.commandSender.sendCommand(command)  
		protocolBuffer.clear() 
	}

	fun reject(userId: Long) { 
		// encode parameters
		_reject_userIdCodec.encode(protocolBuffer, userId)

		// build command
		val command = SpaceCommand(Model.currentObject.id, _rejectId, protocolBuffer) 

		val space: ISpace = Model.currentObject.space 
		protocolBuffer.flip() 
		space.commandSender.sendCommand(command)  
		protocolBuffer.clear() 
	}

	/**
	 * Encodes nothing, so the command carries only the object id and the method id, with no
	 * encoded arguments.
	 */
	fun rejectAll() { 

		// build command
		val command = SpaceCommand(Model.currentObject.id, _rejectAllId, protocolBuffer) 

		val space: ISpace = Model.currentObject.space 
		protocolBuffer.flip() 
		space.commandSender.sendCommand(command)  
		protocolBuffer.clear() 
	}

}
