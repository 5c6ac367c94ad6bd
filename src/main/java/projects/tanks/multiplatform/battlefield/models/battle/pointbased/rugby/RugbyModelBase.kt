/*
 * Base for the rugby model: while it is constructed it creates its RugbyModelServer and registers
 * the RugbyCC constructor codec under its model id with the model registry.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RugbyModelBase: Model<RugbyCC>() {

    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
    // Model-Registry Service
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

    lateinit protected var server: RugbyModelServer;

    /**
     * Declared above the init block so it is already set when initCodecs reads it, because Kotlin
     * runs initializers and init blocks in textual order.
     */
    private var modelId: Long = 2618111250571302204L;

    init {
        initCodecs();
    }

    override var id: Long = modelId;

    protected fun initCodecs() {
        server = RugbyModelServer(this);
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RugbyCC::class, false)));
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
