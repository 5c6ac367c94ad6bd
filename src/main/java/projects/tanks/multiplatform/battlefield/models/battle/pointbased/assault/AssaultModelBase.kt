/*
 * Base for the assault model; on construction it builds its AssaultModelServer, registers the
 * AssaultCC constructor codec under the model id, then sets id.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AssaultModelBase : Model<AssaultCC>() {
    
    protected lateinit var server : AssaultModelServer
    
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    private var modelId : Long = 6169263949965533624
    
    /**
     * Property initializers run in declaration order, so protocol, modelRegistry and modelId must
     * stay above this block; moved below it, modelId would still be 0 here.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    protected fun initCodecs() {
        server = AssaultModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AssaultCC::class, false)))
    }
    
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
    
    
}
