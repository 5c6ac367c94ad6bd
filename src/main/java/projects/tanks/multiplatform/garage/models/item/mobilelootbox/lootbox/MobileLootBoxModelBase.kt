/*
 * Routes incoming loot box messages to the abstract handlers that subclasses implement, and builds
 * a server stub for outgoing requests. Construction creates the stub and the rewards list codec
 * before setting id. invoke matches the method id against three fixed ids, decodes the argument
 * and calls the matching handler.
 */
package projects.tanks.multiplatform.garage.models.item.mobilelootbox.lootbox

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class MobileLootBoxModelBase : Model<Unit>() {
    private lateinit var _openSuccessful_rewardsCodec: ICodec


    lateinit var server: MobileLootBoxModelServer
        protected set
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId: Long = 3410147941016164436L

    val _openSuccessfulId: Long = 3490467046324997051L
    val _openingFailedId: Long = 3682914700094940204L
    val _updateCountId: Long = 6007064502922370651L

    override var id: Long = 0L

    init {
        // Runs first so the lateinit rewards codec exists before any invoke reads it.
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = MobileLootBoxModelServer(this)

        _openSuccessful_rewardsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(MobileLoot::class, false), false))
    }

    /**
     * A method id matching none of the three is ignored, and the buffer is left unread.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _openSuccessfulId) {
            openSuccessful(_openSuccessful_rewardsCodec.decode(protocolBuffer) as List<MobileLoot>)
            return
        }
        if (methodId == _openingFailedId) {
            openingFailed()
            return
        }
        if (methodId == _updateCountId) {
            // This branch uses no codec: the count is a raw int read straight from the underlying
            // buffer.
            updateCount(protocolBuffer.buffer.readInt())
            return
        }
    }

    abstract fun openSuccessful(rewards: List<MobileLoot>)

    abstract fun openingFailed()

    abstract fun updateCount(count: Int)
}
