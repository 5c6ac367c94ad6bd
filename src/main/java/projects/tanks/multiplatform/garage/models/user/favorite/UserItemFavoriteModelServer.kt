/*
 * Sends commands that add an item to, or remove it from, favorites for the current object. Each
 * call encodes the item into the buffer shared through Model, wraps it in a SpaceCommand with the
 * object id and a method id, and sends it through the object's space. The buffer is then cleared.
 */
package projects.tanks.multiplatform.garage.models.user.favorite

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class UserItemFavoriteModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    /**
     * These fixed method ids tell the receiver which operation a command carries.
     */
    val _addToFavoriteId: Long = 9197815964639947338
    val _removeFromFavoriteId: Long = 2777103555704468408
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * Both codecs encode an IGameObject the same way; there is one per method.
     */
    private var _addToFavorite_itemCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    private var _removeFromFavorite_itemCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    
    fun addToFavorite(item: IGameObject) {
        _addToFavorite_itemCodec.encode(protocolBuffer, item)
        // Model.currentObject must be the target object when this is called, because its id and
        // space are read here.
        val command = SpaceCommand(Model.currentObject.id, _addToFavoriteId, protocolBuffer)
        val space = Model.currentObject.space
        // Flip switches the buffer from writing to reading, so the sender reads the encoded item
        // from its start.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing after the send leaves the shared buffer empty for the next command from any
        // server helper.
        protocolBuffer.clear()
    }

    fun removeFromFavorite(item: IGameObject) {
        _removeFromFavorite_itemCodec.encode(protocolBuffer, item)
        val command = SpaceCommand(Model.currentObject.id, _removeFromFavoriteId, protocolBuffer)
        val space = Model.currentObject.space
        // The same flip, send and clear sequence as in addToFavorite keeps the shared buffer
        // consistent.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
