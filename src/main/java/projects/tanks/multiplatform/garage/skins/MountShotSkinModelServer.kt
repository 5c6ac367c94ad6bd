/*
 * Sends a mount-skin command for shot skins to the server on the current object. The IGameObject
 * codec is looked up once at construction. Each call to mountSkin encodes into a buffer taken from
 * Model.modelProtocolBuffer, wraps it in a SpaceCommand, sends it through the current object's
 * space and then clears the buffer.
 */
package projects.tanks.multiplatform.garage.skins

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

open class MountShotSkinModelServer(private var model: IModel)  {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	/**
	 * This method id goes into every SpaceCommand so the server can tell which method is called.
	 */
	val _mountSkinId:Long = 7161152658531973997
	private var _mountSkin_skinCodec:ICodec

	/**
	 * Every server class here takes its buffer from Model.modelProtocolBuffer, so mountSkin clears
	 * it after each send.
	 */
	private var protocolBuffer = Model.modelProtocolBuffer

	init {
		_mountSkin_skinCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

	// Encodes the skin and sends it to the server as a command on the current object
	fun mountSkin(skin:IGameObject) {

		_mountSkin_skinCodec.encode(protocolBuffer, skin)
		val command = SpaceCommand(Model.currentObject.id, _mountSkinId, protocolBuffer)
		// Model.currentObject must be set to the target object, because both its id and its space
		// are read here.
		val space = Model.currentObject.space
		// The order is encode, flip, send, clear; the buffer is flipped only after the command is
		// built and before it is sent.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()

	}
}
