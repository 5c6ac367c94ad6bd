/*
 * Base for the loot box package model. Construction creates a LootBoxPackageModelServer that
 * points back at this model and registers the LootBoxPackageCC codec under a fixed id. It then
 * assigns that id, and invoke handles no incoming methods.
 */
package projects.tanks.multiplatform.panel.model.shop.lootbox

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class LootBoxPackageModelBase : Model<LootBoxPackageCC>() {

    protected lateinit var server: LootBoxPackageModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * This must be declared before init so it already holds its value when initCodecs registers
     * the codec; toLong reinterprets the unsigned literal's bits.
     */
    private val modelId: Long = 8755539534673619516uL.toLong()

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = LootBoxPackageModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(LootBoxPackageCC::class, false)))
    }

    /**
     * Accepts any methodId and does nothing with the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
