/*
 * Declares a model whose constructor data is a PriceRangeCC and which accepts no server calls. On
 * construction, initCodecs creates the server proxy and registers a PriceRangeCC codec under this
 * model's id, so that constructor data arriving for the model can be decoded.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.pricerange

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class PriceRangeModelBase : Model<PriceRangeCC>() {
  protected lateinit var server : PriceRangeModelServer

  private val protocol : IProtocol by ServiceDelegate()

  private val modelRegistry : ModelRegistry by ServiceDelegate()

  private var modelId : Long = 6489269555201793534L

  public override var id : Long = modelId

  init {
    initCodecs()
  }

  protected fun initCodecs() {
    server = PriceRangeModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PriceRangeCC::class, false)))
  }

  /**
   * Every incoming method id is ignored because the model defines no server-to-client calls.
   */
  public override operator fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {

  }
}
