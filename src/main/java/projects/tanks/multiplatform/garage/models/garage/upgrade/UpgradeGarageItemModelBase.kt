/*
 * Declares an abstract model with no construction state. On creation it builds the
 * UpgradeGarageItemModelServer used for outgoing requests and sets id to the fixed modelId.
 * Incoming calls are dispatched by method id, and the one recognized id reads an int from the
 * buffer and passes it to the subclass's itemAlreadyUpgraded.
 */
package projects.tanks.multiplatform.garage.models.garage.upgrade

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

    abstract class UpgradeGarageItemModelBase : Model<Unit>() {
    
        lateinit var server: UpgradeGarageItemModelServer
            protected set
    
        private val protocol: IProtocol by ServiceDelegate<IProtocol>()
        private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()
        val _itemAlreadyUpgradedId: Long = 9132918208061119259L
    
        override var id: Long = 0L
    
        init {
            initCodecs()
            id = modelId
        }
    
        protected fun initCodecs() {
            server = UpgradeGarageItemModelServer(this)
        }
    
        override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
            when (methodId) {
                // Method ids that do not match fall through the when and are ignored without
                // reading the buffer.
                _itemAlreadyUpgradedId -> itemAlreadyUpgraded(protocolBuffer.buffer.readInt())
            }
        }
    
        abstract fun itemAlreadyUpgraded(expectedPrice: Int)
    
        companion object {
            const val modelId = 1259328549938381181L
        }
    
    }
