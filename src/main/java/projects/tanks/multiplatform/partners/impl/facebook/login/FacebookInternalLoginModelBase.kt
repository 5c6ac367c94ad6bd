/*
 * Base for a login model with no remote methods in either direction. Construction builds its
 * server-side sender and then sets the fixed model id, while invoke ignores all incoming calls.
 */
package projects.tanks.multiplatform.partners.impl.facebook.login

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class FacebookInternalLoginModelBase : Model<Unit>() {
  protected lateinit var server: FacebookInternalLoginModelServer
  
  private val protocol: IProtocol by ServiceDelegate()
  
  private val modelRegistry: ModelRegistry by ServiceDelegate()

  override var id: Long = 0L

  private var modelId: Long = 5638088222535192685L

  /**
   * The init block fills the lateinit server before anything else in the class can use it.
   */
  init {
    initCodecs()
    id = modelId
  }

  protected fun initCodecs() {
    server = FacebookInternalLoginModelServer(this)
  }

  
  
  /**
   * There are no method cases, so every method id that arrives is dropped without reading the
   * buffer.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    
  }
}
