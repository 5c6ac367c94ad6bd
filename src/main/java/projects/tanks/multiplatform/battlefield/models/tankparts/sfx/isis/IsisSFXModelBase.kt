/*
 * Registers the IsisSFXCC constructor codec under a fixed model id when the model is constructed,
 * and creates the server object.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class IsisSFXModelBase : Model<IsisSFXCC>() {
  protected lateinit var server: IsisSFXModelServer
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
  /**
   * Declared above the init block, so it already holds its value when initCodecs reads it.
   */
  private var modelId: Long = 5745114335268581493L
  protected fun initCodecs(): Unit {
    // Assigned here, so server is only usable after initCodecs has run from init.
    server = IsisSFXModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(IsisSFXCC::class, false)))
  }

  // This model has no client methods to dispatch.
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
  }

  /**
   * Registers the codec first, then sets id to the same modelId.
   */
  init {
    this.initCodecs()
    id = modelId
  }
}
