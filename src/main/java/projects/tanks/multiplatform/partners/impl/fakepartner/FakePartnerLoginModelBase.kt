/*
 * Base for a login model that has no remote methods. Creating an instance builds its server-side
 * sender and assigns the fixed model id.
 */
package projects.tanks.multiplatform.partners.impl.fakepartner

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class FakePartnerLoginModelBase : Model<Unit>() {
  protected lateinit var server: FakePartnerLoginModelServer
  
  private val protocol: IProtocol by ServiceDelegate()
  
  private val modelRegistry: ModelRegistry by ServiceDelegate()

  override var id: Long = 0L

  private var modelId: Long = 3388415382679014725L

  /**
   * The server is lateinit, so initCodecs has to run during construction before anything uses it.
   */
  init {
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = FakePartnerLoginModelServer(this)
  }

  
  
  /**
   * This method has no branches, so any method id received here is silently ignored.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    
  }
}
