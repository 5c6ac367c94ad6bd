/*
 * Sets up a model that has no constructor data. Construction creates its server-side sender, then
 * copies the fixed model id into the public id.
 */
package projects.tanks.multiplatform.garage.models.item.discount

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class DiscountCollectorModelBase : Model<Unit>() {
  protected lateinit var server: DiscountCollectorModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId: Long = 8143863462021990978L

  override var id: Long = 0L

  /**
   * initCodecs runs before id is assigned, so id still reads zero inside it. The server object
   * gets this before construction has finished.
   */
  init {
    initCodecs()
    id = modelId
  }

  /**
   * Registers no constructor codec, which fits the Unit type parameter of this model.
   */
  protected fun initCodecs() {
    server = DiscountCollectorModelServer(this)
  }

  // This model has no client methods.
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
