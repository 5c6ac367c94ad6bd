/*
 * Sets up the client-side model for item fitting. Its state type is Unit, so no constructor codec
 * is registered. Construction only creates the server proxy, which any caller can read but only
 * subclasses can replace.
 */
package projects.tanks.multiplatform.garage.models.item.fitting

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ItemFittingModelBase : Model<Unit>() {
  lateinit var server: ItemFittingModelServer
    protected set

  private val protocol: IProtocol by ServiceDelegate()

  private val modelRegistry: ModelRegistry by ServiceDelegate()

  private var modelId: Long = 3790673703028559688

  override var id: Long = modelId

  protected fun initCodecs() {
    server = ItemFittingModelServer(this)

  }

  init {
    // This block runs after modelId and id have been set, because initializers run in the order
    // they are written.
    initCodecs()
  }

  /**
   * Every incoming method id is ignored.
   */
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
