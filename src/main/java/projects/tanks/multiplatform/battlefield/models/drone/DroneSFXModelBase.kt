/*
 * Base for the drone sound-effect model: construction creates its server object and registers a
 * DroneSFXCC codec under a fixed model id, which also becomes id.
 */
package projects.tanks.multiplatform.battlefield.models.drone

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DroneSFXModelBase : Model<DroneSFXCC>(){
  protected lateinit var server: DroneSFXModelServer
  private val protocol: IProtocol by ServiceDelegate<IProtocol>()
  private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()
  private var modelId: Long = 10986898808077888

  override var id: Long = 0L

  /**
   * Kotlin runs initializers in declaration order, so modelId is already set when initCodecs
   * registers the codec.
   */
  init {
    this.initCodecs()
    this.id = this.modelId
  }

  protected fun initCodecs() {
    this.server = DroneSFXModelServer(this)
    this.modelRegistry.registerModelConstructorCodec(
        this.modelId, this.protocol.getCodec(
        TypeCodecInfo(DroneSFXCC::class, false)))
  }

  /**
   * Every incoming call is ignored, whatever its method id, and the buffer is never read.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

  }
}
