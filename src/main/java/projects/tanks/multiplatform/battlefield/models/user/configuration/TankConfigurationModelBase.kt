/*
 * Base for the tank-configuration model, which only carries constructor data and accepts no server
 * calls. Construction runs initCodecs, which builds the server stub and registers the
 * TankConfigurationCC constructor codec under modelId, then sets id from modelId.
 */
package projects.tanks.multiplatform.battlefield.models.user.configuration

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TankConfigurationModelBase : Model<TankConfigurationCC>() {
  override var id: Long = 0

  private val protocol: IProtocol by ServiceDelegate()

  private val modelRegistry: ModelRegistry by ServiceDelegate()

  private var modelId: Long = 3317051239895575278L

  protected lateinit var server: TankConfigurationModelServer

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // Every method id is ignored, since no branches are declared.
    when (methodId) {
    }
  }

  init {
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = TankConfigurationModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId,
        protocol.getCodec(TypeCodecInfo(TankConfigurationCC::class, false)))
  }
}
