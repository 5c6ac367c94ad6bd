/*
 * Base model for IdNet login that builds an IdNetLoginModelServer around this instance and then
 * sets id from modelId; invoke accepts any method id and does nothing with the buffer.
 */
package projects.tanks.multiplatform.partners.impl.idnet

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class IdNetLoginModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  override var id: Long = 0

  private var modelId = 8075411181503512615L

  protected lateinit var server: IdNetLoginModelServer

  init {
    initCodecs()
    id = modelId
  }

  /**
   * Called from init, before any subclass initializers run, so the server receives a model that is
   * only partly built.
   */
  protected fun initCodecs() {
    server = IdNetLoginModelServer(this)
  }

  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
