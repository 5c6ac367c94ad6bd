/*
 * Sets up a model with no construction data, which is why its type is Unit. Creating an instance
 * builds its server helper and assigns the model id. No codec is registered, and every incoming
 * method call is ignored.
 */
package projects.tanks.multiplatform.garage.models.item.drone

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class DroneModelBase : Model<Unit>() {

 protected lateinit var server: DroneModelServer

private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

private var modelId: Long = 2693325182624386579L

 init {
initCodecs()
id = modelId
}

 protected fun initCodecs() {
server = DroneModelServer(this)


}


 override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // this model has no client methods
}


}
