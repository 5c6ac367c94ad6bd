/*
 * Registers the TerminatorSFXCC constructor codec under a fixed model id when constructed, and
 * creates a TerminatorSFXModelServer that wraps this model. The model declares no client methods,
 * so incoming calls are not decoded.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TerminatorSFXModelBase() : Model<TerminatorSFXCC>() {
    private val protocol:IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    protected lateinit var server: TerminatorSFXModelServer

    private var modelId: Long = 6210980129845088505
    
    override var id:Long = 0

    
    /**
     * Ignores every method id and leaves the buffer unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }

    protected fun initCodecs(){
        server = TerminatorSFXModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TerminatorSFXCC::class, false)))

    }



    /**
     * Runs before any subclass initializer, so the codec is registered and id equals modelId once
     * construction finishes.
     */
    init {
        initCodecs()
        id = modelId
    }

}
