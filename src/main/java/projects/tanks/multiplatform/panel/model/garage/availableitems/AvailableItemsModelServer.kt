/*
 * Sends the client's select call for a garage item to the server. Each call encodes the item into
 * the shared model buffer and wraps it in a space command addressed to Model.currentObject. The
 * command is then sent through that object's space.
 */
package projects.tanks.multiplatform.panel.model.garage.availableitems

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class AvailableItemsModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val _selectId:Long = 9025760020650156058;

	public fun get_selectId():Long {
		return _selectId;
	}

	/**
	 * This is the buffer from Model.modelProtocolBuffer, which other models also use, so select
	 * must leave it cleared for the next writer.
	 */
	private var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer;

	private var _select_itemCodec:ICodec;

	init {
		_select_itemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false));
	}

	public fun select(item:IGameObject):Unit{
		_select_itemCodec.encode(protocolBuffer, item);
		val command:SpaceCommand = SpaceCommand(Model.currentObject.id,_selectId,protocolBuffer);
		val space:ISpace = Model.currentObject.space;
		// Flipping after encoding switches the buffer from writing to reading so the sender sees
		// the encoded bytes. Clearing afterwards resets it for the next use.
		protocolBuffer.flip();
		space.commandSender.sendCommand(command);
		protocolBuffer.clear();
	}
}
