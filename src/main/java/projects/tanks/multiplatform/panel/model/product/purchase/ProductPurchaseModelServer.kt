/*
 * Sends two kinds of purchase request, by coin and by crystal, to the server for the current model
 * object. Each request writes its item id, amount and source category into the buffer from
 * Model.modelProtocolBuffer, using codecs fetched once at construction. It then wraps that buffer
 * in a SpaceCommand addressed by the object's id and the method's numeric id, and passes it to the
 * object's space command sender. Both methods write into the same buffer, so each must finish its
 * flip, send and clear before another encode starts.
 */
package projects.tanks.multiplatform.panel.model.product.purchase

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory

class ProductPurchaseModelServer(private var model: IModel) {
  private val protocol: IProtocol by ServiceDelegate<IProtocol>()

  /**
   * Numeric method id put in every coin purchase command, which is what sets it apart from a
   * crystal purchase.
   */
  val _buyForCoinByIdId: Long = 5980543527485052265

  val _buyForCrystalByIdId: Long = 7718056566748184322
  private val protocolBuffer: ProtocolBuffer
  private val _buyForCoinById_itemIdCodec: ICodec
  private val _buyForCoinById_amountCodec: ICodec
  private val _buyForCoinById_sourceCategoryCodec: ICodec
  private val _buyForCrystalById_itemIdCodec: ICodec
  private val _buyForCrystalById_amountCodec: ICodec
  private val _buyForCrystalById_sourceCategoryCodec: ICodec

  /**
   * Codecs are looked up once here, so each call only encodes; the two methods hold separate codec
   * fields although they ask for the same types.
   */
  init {
    protocolBuffer = Model.modelProtocolBuffer
    _buyForCoinById_itemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    _buyForCoinById_amountCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    _buyForCoinById_sourceCategoryCodec = protocol.getCodec(EnumCodecInfo(PurchaseSourceCategory::class, false))
    _buyForCrystalById_itemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    _buyForCrystalById_amountCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    _buyForCrystalById_sourceCategoryCodec = protocol.getCodec(EnumCodecInfo(PurchaseSourceCategory::class, false))
  }

  fun buyForCoinById(itemId: Long, amount: Int, sourceCategory: PurchaseSourceCategory) {
    // The encode order of item id, amount, then source category is the order on the wire, so
    // reordering these lines changes what the receiver reads.
    _buyForCoinById_itemIdCodec.encode(protocolBuffer, itemId)
    _buyForCoinById_amountCodec.encode(protocolBuffer, amount)
    _buyForCoinById_sourceCategoryCodec.encode(protocolBuffer, sourceCategory)
    // The target is whatever Model.currentObject is at call time, so this must run while the
    // intended object is current.
    val spaceCommand = SpaceCommand(Model.currentObject.id, _buyForCoinByIdId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    // Flip comes after all encodes and before sending, and clear afterwards readies the buffer for
    // the next request.
    protocolBuffer.flip()
    space.commandSender.sendCommand(spaceCommand)
    protocolBuffer.clear()
  }

  fun buyForCrystalById(itemId: Long, amount: Int, sourceCategory: PurchaseSourceCategory) {
    // Same field order and send sequence as the coin request; only the method id differs.
    _buyForCrystalById_itemIdCodec.encode(protocolBuffer, itemId)
    _buyForCrystalById_amountCodec.encode(protocolBuffer, amount)
    _buyForCrystalById_sourceCategoryCodec.encode(protocolBuffer, sourceCategory)
    val spaceCommand = SpaceCommand(Model.currentObject.id, _buyForCrystalByIdId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(spaceCommand)
    protocolBuffer.clear()
  }
}
