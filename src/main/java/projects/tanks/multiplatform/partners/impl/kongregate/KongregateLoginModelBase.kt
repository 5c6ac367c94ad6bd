/*
 * Base model for Kongregate login whose construction first creates a KongregateLoginModelServer
 * for this instance and then copies modelId into id; no incoming call is decoded.
 */
package projects.tanks.multiplatform.partners.impl.kongregate

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class KongregateLoginModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  override var id: Long = 0

  private var modelId = 5043040354085822991L

  protected lateinit var server: KongregateLoginModelServer

  init {
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = KongregateLoginModelServer(this)
  }

  /**
   * Empty body: any call routed here is consumed without reading protocolBuffer.
   */
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
