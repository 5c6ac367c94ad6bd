/*
 * Sets up a model whose construction data is a ProAbonementRankDiscountCC. Creating an instance
 * builds its server helper, registers a codec for that data under the model id, and then assigns
 * the id. Incoming method calls are ignored.
 */
package projects.tanks.multiplatform.garage.models.item.discount.proabonement

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ProAbonementRankDiscountModelBase : Model<ProAbonementRankDiscountCC>() {

 protected lateinit var server: ProAbonementRankDiscountModelServer

private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

private var modelId: Long = 4692610703461978415L

 /**
  * This block must stay below the modelId, protocol and modelRegistry declarations. Kotlin runs
  * initializers in source order, so moving it up would read them before they are assigned.
  */
 init {
initCodecs()
id = modelId
}

 protected fun initCodecs() {
server = ProAbonementRankDiscountModelServer(this)




modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ProAbonementRankDiscountCC::class, false)))
}


 override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // this model has no client methods
}


}
