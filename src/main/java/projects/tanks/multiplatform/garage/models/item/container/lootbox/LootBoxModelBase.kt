/*
 * Receives loot box calls and passes them to abstract handlers that subclasses implement. The
 * constructor prepares a ContainerGivenItem list codec and a server helper. invoke then matches
 * the method id and decodes the arguments from the buffer. It calls openSuccessful with the
 * decoded rewards or updateCount with a raw integer.
 */
package projects.tanks.multiplatform.garage.models.item.container.lootbox

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem

abstract class LootBoxModelBase : Model<Unit>() {
    private lateinit var _openSuccessful_rewardsCodec: ICodec
    lateinit var server: LootBoxModelServer
        protected set

    private val protocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId = 8504393824949111382L

    val _openSuccessfulId: Long = 3910065122460823613L

    val _updateCountId: Long = 1922181449107937561L

    abstract fun openSuccessful(rewards: List<ContainerGivenItem>)

    abstract fun updateCount(count: Int)

    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Builds the rewards list codec once, so every openSuccessful message reuses it instead of
     * looking it up per call.
     */
    protected fun initCodecs() {
        server = LootBoxModelServer(this)
        _openSuccessful_rewardsCodec =
            protocol.getCodec(ListCodecInfo(TypeCodecInfo(ContainerGivenItem::class, false), false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Ids matching neither handler are ignored without reading the buffer.
        when (methodId) {
            _openSuccessfulId -> {
                val rewards = _openSuccessful_rewardsCodec.decode(protocolBuffer)
                openSuccessful(
                    rewards as List<ContainerGivenItem>
                )
                return
            }

            _updateCountId -> {
                // The count is read directly from the underlying buffer as an int, not through a
                // codec.
                val count = protocolBuffer.buffer.readInt()
                updateCount(count)
            }
        }
    }

}
