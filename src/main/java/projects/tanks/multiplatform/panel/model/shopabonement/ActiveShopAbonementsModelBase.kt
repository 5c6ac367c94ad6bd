/*
 * Binds ShopAbonementsCC to this model: constructing a subclass builds an
 * ActiveShopAbonementsModelServer around the instance and registers, with the model registry, the
 * protocol codec for ShopAbonementsCC, keyed by this model's id.
 */
package projects.tanks.multiplatform.panel.model.shopabonement

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("INAPPLICABLE_JVM_NAME")
abstract class ActiveShopAbonementsModelBase : Model<ShopAbonementsCC>() {
  protected lateinit var server: ActiveShopAbonementsModelServer

  private val protocol:IProtocol by ServiceDelegate<IProtocol>()

  private val modelRegistry:ModelRegistry by ServiceDelegate<ModelRegistry>()

  private var modelId:Long

  override var id = 0L

  /**
   * modelId is set before initCodecs because the registration keys the codec by it, and id then
   * takes the same value.
   */
  init{
    modelId = 3717652074185547941L
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    this.server = ActiveShopAbonementsModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShopAbonementsCC::class, false)))
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }

}
