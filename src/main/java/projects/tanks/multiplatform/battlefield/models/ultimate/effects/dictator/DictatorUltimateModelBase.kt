/*
 * Dictator ultimate model base. Construction registers the DictatorUltimateCC codec under modelId,
 * builds a list codec and sets id. Afterwards invoke routes incoming method ids: for the show-used
 * call it decodes a list of inspired tanks from the buffer and passes it to showUltimateUsed,
 * which subclasses implement.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class DictatorUltimateModelBase : Model<DictatorUltimateCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    protected lateinit var server: DictatorUltimateModelServer
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private lateinit var _showUltimateUsed_tanksInspiredCodec: ICodec
    private var modelId: Long = 6590506277285284269L
    val _showUltimateUsedId: Long = 2102265333102715443L
    override var id: Long = 0
        get() = field
        set(value) {
            field = value
        }

    /**
     * initCodecs must run here because the list codec is lateinit and invoke needs it. It also
     * creates server before subclass initializers run.
     */
    init {
        initCodecs()
        id = modelId
    }


    protected fun initCodecs() {
        server = DictatorUltimateModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DictatorUltimateCC::class, isOptional = false)))
        _showUltimateUsed_tanksInspiredCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, isOptional = false), isOptional = false))
    }


    /**
     * Any method id other than _showUltimateUsedId matches no branch, so nothing happens and the
     * buffer is left unread.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _showUltimateUsedId -> {
                // The decoded value is cast to List<IGameObject> because the codec was requested
                // with ListCodecInfo over non-optional IGameObject entries.
                showUltimateUsed(_showUltimateUsed_tanksInspiredCodec.decode(protocolBuffer) as List<IGameObject>)
            }
        }
    }


    abstract fun showUltimateUsed(tanksInspired: List<IGameObject>)
}
