/*
 * Sets up the discount model. Construction creates its server-side sender, registers a DiscountCC
 * codec under the fixed model id, then stores that id as the public id.
 */
package projects.tanks.multiplatform.garage.models.item.discount

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DiscountModelBase : Model<DiscountCC>() {
  protected lateinit var server: DiscountModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId: Long = 2951667042968033849L

  override var id: Long = 0L

  /**
   * modelId is initialised above this block, so registration inside initCodecs sees the real id
   * rather than zero.
   */
  init {
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = DiscountModelServer(this)
    // Runs from the constructor, so the protocol and model registry services must be available
    // whenever this model is created.
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DiscountCC::class, false)))
  }

  // This model has no client methods.
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
