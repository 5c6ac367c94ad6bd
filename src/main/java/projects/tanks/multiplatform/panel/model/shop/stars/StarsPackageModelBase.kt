/*
 * Binds StarsPackageCC to this model: constructing a subclass builds a StarsPackageModelServer
 * around the instance and registers, with the model registry, the protocol codec for
 * StarsPackageCC, keyed by this model's id.
 */
package projects.tanks.multiplatform.panel.model.shop.stars

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("INAPPLICABLE_JVM_NAME")
abstract class StarsPackageModelBase : Model<StarsPackageCC>() {
  protected lateinit var server: StarsPackageModelServer

  private val protocol:IProtocol by ServiceDelegate<IProtocol>()

  private val modelRegistry:ModelRegistry by ServiceDelegate<ModelRegistry>()

  private var modelId:Long

  override var id = 0L

  /**
   * modelId is assigned before initCodecs, which keys the codec registration by it, and id is
   * copied from it afterwards.
   */
  init{
    modelId = 1036461397335537760L
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    this.server = StarsPackageModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(StarsPackageCC::class, false)))
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }

}
