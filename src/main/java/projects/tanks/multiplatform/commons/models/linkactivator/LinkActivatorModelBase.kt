/*
 * Receives incoming calls for the link-activator model and passes them to the subclass's alive,
 * battleNotFound and dead callbacks. Construction builds a LinkActivatorModelServer for outgoing
 * calls and then sets id to the fixed model id. invoke compares each method id with the three
 * fixed ids and reads a battle id for the calls that carry one.
 */
package projects.tanks.multiplatform.commons.models.linkactivator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class LinkActivatorModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
  protected lateinit var server : LinkActivatorModelServer
  private var modelId = 2795796318435010995L
  private val _aliveId = 60831787661086997L
  private val _battleNotFoundId = 8658974375041748759L
  private val _deadId = 4163431507364784774L

  override var id : Long = 0

  init  {
    this.initCodecs()
    id = modelId

  }

  fun get_aliveId() = _aliveId

  fun get_battleNotFoundId() = _battleNotFoundId

  fun get_deadId() = _deadId



  protected fun initCodecs()   {
    server = LinkActivatorModelServer(this)
  }

  /**
   * An unknown method id is ignored, and nothing is read from the buffer. alive and dead each read
   * one long battle id, and battleNotFound reads nothing.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){
    if(methodId == _aliveId)  {
      alive(protocolBuffer.buffer.readLong())
      return
    }
    if(methodId == _battleNotFoundId)  {
      battleNotFound()
      return
    }
    if(methodId == _deadId)  {
      dead(protocolBuffer.buffer.readLong())
      return
    }
  }


  abstract fun alive (battleId:Long)

  abstract fun battleNotFound ()

  abstract fun dead (battleId:Long)

}
