/*
 * Receives the server's reservation-abort call and forwards it to the abstract reservationAbort
 * handler. Any other method id is ignored. Construction creates the server proxy before assigning
 * the fixed model id.
 */
package projects.tanks.multiplatform.panel.model.shop.quantityrestriction

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class QuantityRestrictionModelBase : Model<Unit>() {
  abstract fun reservationAbort()

  /**
   * Created in initCodecs during construction, and visible only to subclasses.
   */
  protected lateinit var server: QuantityRestrictionModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  private var modelId: Long = 7602924688416976500L

  val _reservationAbortId: Long = 3796094558760359899L

  protected fun initCodecs() {
    server = QuantityRestrictionModelServer(this)
  }

  init {
    initCodecs()
    id = modelId
  }

  /**
   * The buffer is never read here, because the abort call carries no arguments.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when(methodId) {
      _reservationAbortId -> {
        reservationAbort()
      }
    }
  }

}
