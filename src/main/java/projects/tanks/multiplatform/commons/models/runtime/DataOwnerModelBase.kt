/*
 * Declares a model whose construction data is a DataOwnerCC. During initialization it creates a
 * DataOwnerModelServer and registers a DataOwnerCC codec under the model id so that this data can
 * be decoded. It then sets id. invoke handles no incoming methods.
 */
package projects.tanks.multiplatform.commons.models.runtime

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DataOwnerModelBase : Model<DataOwnerCC>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
  protected lateinit var server : DataOwnerModelServer
  private var modelId = 4985902739565542786L

  override var id : Long = 0

  init  {
    this.initCodecs()
    id = modelId

  }



  protected fun initCodecs()   {
    server = DataOwnerModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DataOwnerCC::class, false)))
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){
  }

}
