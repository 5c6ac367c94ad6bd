/*
 * Sets up the client-side model for grouped items. When constructed, it creates its server proxy
 * and registers a codec for GroupedCC under modelId, so that the group data sent at construction
 * can be decoded.
 */
package projects.tanks.multiplatform.garage.models.item.grouped

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class GroupedItemModelBase : Model<GroupedCC>() {
  protected lateinit var server: GroupedItemModelServer

  private val protocol: IProtocol by ServiceDelegate()

  private val modelRegistry: ModelRegistry by ServiceDelegate()

  private var modelId: Long = 1865478986390468300

  override var id: Long = modelId

  protected fun initCodecs() {
    server = GroupedItemModelServer(this)

    // The registry needs this codec before any GroupedCC construction data arrives for this model
    // id.
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(GroupedCC::class, false)))
  }

  init {
    // This block must stay after the delegate and modelId declarations, which initCodecs reads.
    initCodecs()
  }

  /**
   * Incoming method calls are not handled.
   */
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
