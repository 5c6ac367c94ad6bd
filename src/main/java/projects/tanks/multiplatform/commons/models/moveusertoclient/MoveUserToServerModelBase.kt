/*
 * Passes the one incoming call, move, to a subclass. invoke checks the method id, reads one Int
 * server number and calls move, and it ignores any other id. Construction builds a
 * MoveUserToServerModelServer and sets id to the fixed model id.
 */
package projects.tanks.multiplatform.commons.models.moveusertoclient

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class MoveUserToServerModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
  protected lateinit var server : MoveUserToServerModelServer
  private var modelId = 6847548337746045159L
  private val _moveId = 6804704577056023949L

  override var id : Long = 0

  init  {
    this.initCodecs()
    id = modelId

  }

  fun get_moveId() = _moveId



  protected fun initCodecs()   {
    server = MoveUserToServerModelServer(this)
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){
    if(methodId == _moveId)  {
      move(protocolBuffer.buffer.readInt())
      return
    }
  }


  abstract fun move (serverNumber:Int)

}
