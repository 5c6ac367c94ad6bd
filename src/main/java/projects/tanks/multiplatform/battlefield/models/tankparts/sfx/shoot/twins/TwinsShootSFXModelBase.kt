/*
 * Base class for the Twins shoot SFX model. Construction creates the server helper, registers a
 * codec for TwinsShootSFXCC under the fixed model id, and then publishes that id. invoke ignores
 * incoming calls.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TwinsShootSFXModelBase : Model<TwinsShootSFXCC>() {
        protected lateinit var server: TwinsShootSFXModelServer
        
        private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    
        private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    

    private var modelId: Long = 7692437363459179503

    // Declared before init so its initializer does not overwrite the value set there
    override var id: Long = 0

    /**
     * initCodecs runs first, so server exists and the codec is registered before id takes the
     * model id.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    /**
     * Runs during construction, so the delegated protocol and modelRegistry lookups happen then;
     * each new instance registers the same model id again.
     */
    protected fun initCodecs() {
        this.server = TwinsShootSFXModelServer(this)
        
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TwinsShootSFXCC::class, false)))
        
    }
    
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
