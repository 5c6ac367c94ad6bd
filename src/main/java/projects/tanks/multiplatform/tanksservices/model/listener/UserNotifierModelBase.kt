/*
 * Base for a model whose constructor data is a UserNotifierCC. Constructing it builds the
 * UserNotifierModelServer helper, registers a UserNotifierCC codec under the fixed model id, and
 * then assigns that id. Incoming method calls are accepted but ignored, because invoke has an
 * empty body.
 */
package projects.tanks.multiplatform.tanksservices.model.listener

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class UserNotifierModelBase : Model<UserNotifierCC>() {
    private val protocol by ServiceDelegate( IProtocol::class)

    private val modelRegistry by ServiceDelegate( ModelRegistry::class)

    private var modelId: kotlin.Long = 6403067749608679876L
  
    // Client to server side methods. Server methods realization.
    lateinit var server: UserNotifierModelServer
        protected set

    protected fun initCodecs() {     
        server = UserNotifierModelServer(this) 

        modelRegistry.registerModelConstructorCodec(modelId, 
                            (protocol.getCodec(TypeCodecInfo(UserNotifierCC::class, false))))

    }

	override fun invoke(methodId: kotlin.Long, protocolBuffer: ProtocolBuffer) {
	}

        /**
         * modelId's initializer is declared above this block, so modelId already holds its value
         * when initCodecs registers the codec.
         */
        init  {
        initCodecs()
    id = modelId
        }

    
    
    
}
