/*
 * Sends the client calls of the Asiasoft payment model to the server. Each method encodes its
 * single argument into the buffer shared through Model.modelProtocolBuffer and wraps it in a
 * SpaceCommand for the current object. It then flips the buffer for reading, sends the command
 * through the space's command sender and clears the buffer for the next call. Codecs are fetched
 * once, at construction.
 */
package projects.tanks.multiplatform.partners.impl.asiasoft

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

open class  AsiasoftPaymentModelServer (private var model: IModel) {



    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var _checkBalance_shopItemCodec: ICodec
    private var _requestPayment_shopItemIdCodec: ICodec

    private var protocolBuffer = Model.modelProtocolBuffer
    
    init {
    
    _checkBalance_shopItemCodec = protocol.getCodec(
    TypeCodecInfo(IGameObject::class,
    false
    )
    
    )
    
    _requestPayment_shopItemIdCodec = protocol.getCodec(
    TypeCodecInfo(Long::class,
    false
    )
    
    )
    

      }

    val _checkBalanceId: Long = 5565120184921745371L
    

    fun  checkBalance(
    shopItem: IGameObject ) {
    
    
    _checkBalance_shopItemCodec.encode(protocolBuffer,shopItem)

    // This needs Model.currentObject to be set, because the command targets that object's id and
    // is sent through its space.
    val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _checkBalanceId, protocolBuffer)
    val space : ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
    }

    val _requestPaymentId: Long = 3239853014157967448L
    

    fun  requestPayment(
    shopItemId: Long ) {
    
    
    _requestPayment_shopItemIdCodec.encode(protocolBuffer,shopItemId)

    val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _requestPaymentId, protocolBuffer)
    val space : ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    // Clearing after sending leaves the shared buffer empty for the next encode.
    protocolBuffer.clear()
    }
}
