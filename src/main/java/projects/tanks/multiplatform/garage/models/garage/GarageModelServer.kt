/*
 * Sends garage events from the client to the server: an item was mounted, an item was unmounted,
 * and the client is ready to reload. Each method encodes its argument, if any, into the model
 * protocol buffer shared through Model, wraps it in a SpaceCommand addressed by the current
 * object's id and a fixed method id, and sends it through that object's space. Because the buffer
 * is shared, each call clears it after sending.
 */
package projects.tanks.multiplatform.garage.models.garage

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class GarageModelServer(private var model: IModel) {

	/**
	 * Fixed method ids placed in each SpaceCommand so the receiving side can tell the three
	 * commands apart.
	 */
	val _itemMountedId: Long = 1079642233486876258L

	val _itemUnmountedId: Long = 4518511464607698075L

	val _readyToReloadId: Long = 2185839955975110192L

	/**
	 * Taken from Model rather than created here, so other models may write to the same buffer.
	 */
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	/**
	 * Looked up when this object is constructed, so the IProtocol service must already be
	 * available at that point.
	 */
	private var _itemMounted_itemCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

	private var _itemUnmounted_itemCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

	/**
	 * Сообщает серверу, что предмет был установлен
	 */
	fun itemMounted(item : IGameObject):Unit {
		// The command that follows is keyed by Model.currentObject, so this must run while the
		// intended object is current.
		_itemMounted_itemCodec.encode(protocolBuffer, item)
		var cmd = SpaceCommand(Model.currentObject.id, _itemMountedId, protocolBuffer)
		var spc = Model.currentObject.space
		// flip comes after encoding and before sending, and clear comes after sending, so the next
		// command starts from an empty buffer.
		protocolBuffer.flip()
		spc.commandSender.sendCommand(cmd)
		protocolBuffer.clear()
	}

	fun itemUnmounted(item : IGameObject):Unit {
		_itemUnmounted_itemCodec.encode(protocolBuffer, item)
		var cmd = SpaceCommand(Model.currentObject.id, _itemUnmountedId, protocolBuffer)
		var spc = Model.currentObject.space
		protocolBuffer.flip()
		spc.commandSender.sendCommand(cmd)
		protocolBuffer.clear()
	}

	/**
	 * Оповещение сервера о готовности выполнить перезарядку
	 */
	fun readyToReload():Unit {
		// Nothing is encoded here, so the command carries only the object id and the method id.
		var cmd = SpaceCommand(Model.currentObject.id, _readyToReloadId, protocolBuffer)
		var spc = Model.currentObject.space
		protocolBuffer.flip()
		spc.commandSender.sendCommand(cmd)
		protocolBuffer.clear()
	}

}
