/*
 * Sets up the client-side model for droppable gold items. When constructed, it creates its server
 * proxy and registers a codec for DroppableGoldItemCC under this model's id, so that construction
 * data can be decoded.
 */
package projects.tanks.multiplatform.garage.models.item.droppablegold

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DroppableGoldItemModelBase : Model<DroppableGoldItemCC>() {
  protected lateinit var server: DroppableGoldItemModelServer

  private val protocol: IProtocol by ServiceDelegate()

  private val modelRegistry: ModelRegistry by ServiceDelegate()

  private var modelId: Long = 4414220265916449690

  /**
   * The model id and the key passed to registerModelConstructorCodec are both taken from modelId.
   */
  override var id: Long = modelId

  protected fun initCodecs() {
    server = DroppableGoldItemModelServer(this)

    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DroppableGoldItemCC::class, false)))
  }

  init {
    // This block must stay below the protocol, modelRegistry and modelId declarations, because
    // Kotlin runs initializers in the order they are written and initCodecs reads all three.
    initCodecs()
  }

  /**
   * The body is empty, so every incoming methodId is ignored and the buffer is left unread.
   */
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
