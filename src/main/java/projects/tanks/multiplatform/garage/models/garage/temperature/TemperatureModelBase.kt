/*
 * Declares an abstract model whose construction state is a TemperatureCC. On creation it builds
 * its TemperatureModelServer, registers a TemperatureCC codec with the model registry under the
 * fixed modelId, and then sets id to that modelId.
 */
package projects.tanks.multiplatform.garage.models.garage.temperature

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

    abstract class TemperatureModelBase : Model<TemperatureCC>() {
    
        protected lateinit var server: TemperatureModelServer
    
        private val protocol: IProtocol by ServiceDelegate<IProtocol>()
        private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()
    
        override var id: Long = 0L
    
        /**
         * Kotlin initializes members in declaration order, so this block runs after the delegated
         * protocol and modelRegistry properties that initCodecs needs.
         */
        init {
            initCodecs()
            id = modelId
        }
    
        protected fun initCodecs() {
            server = TemperatureModelServer(this)
            modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TemperatureCC::class, false)))
        }
    
        /**
         * No method ids are handled, so every incoming call is ignored and its buffer is left
         * unread.
         */
        override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        }
    
        companion object {
            const val modelId = 3122964582367261689L
        }
    
    }
