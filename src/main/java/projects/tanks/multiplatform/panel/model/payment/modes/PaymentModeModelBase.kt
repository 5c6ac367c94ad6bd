/*
 * Abstract client model whose constructor data is a PayModeCC. Constructing it creates its server
 * helper and registers a PayModeCC codec with the ModelRegistry under this model's id.
 */
package projects.tanks.multiplatform.panel.model.payment.modes

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PaymentModeModelBase() : Model<PayModeCC>() {
  /**
   * Both delegates are declared above init, so they are set up before initCodecs uses them.
   */
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId: Long = 4748522118519647527L

  protected lateinit var server: PaymentModeModelServer

  protected fun initCodecs() {
    server = PaymentModeModelServer(this)
    // Keyed by modelId, the same value init then copies into id.
    modelRegistry.registerModelConstructorCodec(modelId,
        protocol.getCodec(TypeCodecInfo(PayModeCC::class, false)))
  }

  override var id: Long = 0L

  init {
    initCodecs()
    id = modelId
  }

  /**
   * No method ids are handled; every incoming call is ignored.
   */
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
