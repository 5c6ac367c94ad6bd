/*
 * Sends client-to-server calls about an item. Each method encodes a game object into the model
 * protocol buffer and wraps it in a SpaceCommand with its own method id. It then sends the command
 * through the current object's space. The buffer is flipped before sending and cleared afterwards,
 * so the next call starts empty.
 */
package projects.tanks.multiplatform.panel.model.garage.upgradingitems

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

open class UpgradingItemsModelServer(model: IModel)
{

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private var _itemUpgraded_lightItemCodec: ICodec
	private var _select_lightItemCodec: ICodec
	val _itemUpgradedId: Long = 1357081488087474329L
	val _selectId: Long = 8437107422360608282L
	private var model: IModel = model

	init {
		_itemUpgraded_lightItemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		_select_lightItemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

	private var protocolBuffer = Model.modelProtocolBuffer

	fun itemUpgraded(lightItem: IGameObject)
	{
		_itemUpgraded_lightItemCodec.encode(protocolBuffer, lightItem)
		val command = SpaceCommand(Model.currentObject.id, _itemUpgradedId, protocolBuffer)
		val space = Model.currentObject.space

		// Flipping turns the bytes just written into readable ones for the sender.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	fun select(lightItem: IGameObject)
	{
		_select_lightItemCodec.encode(protocolBuffer, lightItem)
		// Both the target id and the space come from Model.currentObject at call time, so a
		// current object must be set before calling.
		val command = SpaceCommand(Model.currentObject.id, _selectId, protocolBuffer)
		val space = Model.currentObject.space

		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

}
