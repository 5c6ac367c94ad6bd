/*
 * Sends the video-ads upgrade model's showed call. The item is encoded into the model buffer
 * shared through Model, then wrapped in a space command addressed to Model.currentObject and the
 * showed method id.
 */
package projects.tanks.multiplatform.garage.models.item.videoads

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

class VideoAdsItemUpgradeModelServer(private val model : IModel) {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
    
    val _showedId : Long = 668049125300217189L
    
    private val protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
    
    private val _showed_itemCodec : ICodec = this.protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    
    fun showed(item : IGameObject) {
        this._showed_itemCodec.encode(this.protocolBuffer, item)
        val command = SpaceCommand(Model.currentObject.id, this._showedId, this.protocolBuffer)
        val space : ISpace = Model.currentObject.space
        // flip readies the written bytes for reading before the send. clear afterwards empties the
        // shared buffer, so the next call starts from position zero.
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }
}
