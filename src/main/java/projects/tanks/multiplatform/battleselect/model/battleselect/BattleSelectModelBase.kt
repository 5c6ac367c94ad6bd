/*
 * Dispatches server-to-client calls for the battle selection model: the framework hands invoke a
 * method id and a buffer, and the id picks which abstract handler a subclass must implement.
 * Construction wires everything up at once. It creates the outgoing BattleSelectModelServer bound
 * to this model and fetches the decoder for select's argument, so both are ready before any invoke
 * arrives.
 */
package projects.tanks.multiplatform.battleselect.model.battleselect

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleSelectModelBase: Model<Unit>() {
    protected lateinit var server: BattleSelectModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private lateinit var _select_itemCodec: ICodec
    private var modelId: Long = 2581043314307992376
    val _battleItemsPacketJoinSuccessId: Long = 7185655480741610982
    val _selectId: Long = 5286660700932747815

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Ids matching neither constant are ignored. Only the select branch reads from the buffer,
     * decoding one IGameObject before calling the handler.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _battleItemsPacketJoinSuccessId) {
            battleItemsPacketJoinSuccess()
            return
        }
        if (methodId == _selectId) {
            val item = _select_itemCodec.decode(protocolBuffer) as IGameObject
            select(item)
            return
        }
    }

    protected fun initCodecs() {
        this.server = BattleSelectModelServer(this)
        _select_itemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    abstract fun battleItemsPacketJoinSuccess()

    abstract fun select(item: IGameObject)
}
