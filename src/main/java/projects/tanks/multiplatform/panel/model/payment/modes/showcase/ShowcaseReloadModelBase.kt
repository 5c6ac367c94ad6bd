/*
 * A client-side model for the reload showcase that turns incoming server calls into subclass
 * callbacks. Construction creates ShowcaseReloadModelServer, registers the ShowcaseReloadCC codec
 * under modelId and builds a codec for a list of Long ids. invoke passes the decoded id list to
 * cardsLoaded. It passes two ints read directly from the buffer to updateReloadCondition.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.showcase

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class ShowcaseReloadModelBase : Model<ShowcaseReloadCC>() {
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private var modelId : Long = 3158865759308567017
    private val _cardsLoadedId : Long = 1546812176596843466
    private val _updateReloadConditionId : Long = 7643551550466805627


    lateinit var server: ShowcaseReloadModelServer
        /**
         * Other classes can read server to send reload requests, but only this class and its
         * subclasses can replace it.
         */
        protected set
    private lateinit var _cardsLoaded_cardsIdsCodec: ICodec

    protected fun initCodecs() {
        server = ShowcaseReloadModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShowcaseReloadCC::class, false)))
        
        _cardsLoaded_cardsIdsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
    }

    init {
        // Инициализируем кодеки
        initCodecs()
        id = modelId
        
    }

    /**
     * Method ids that match neither case are ignored, and the buffer is not read.
     */
    override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
        when (methodId) {
        
            _cardsLoadedId -> {
                val cardsIds = _cardsLoaded_cardsIdsCodec.decode(protocolBuffer) as List<Long>
                cardsLoaded(cardsIds)
            }
        
            _updateReloadConditionId -> {
                // These ints are read raw, without codecs, so the server must write the price
                // first and the time second. For example, if it writes 50 and then 3000, price is
                // 50 and time is 3000 ms.
                val nextReloadCoinPrice = protocolBuffer.getBuffer().readInt()
                val timeUntilFreeReloadMs = protocolBuffer.getBuffer().readInt()
                updateReloadCondition(nextReloadCoinPrice, timeUntilFreeReloadMs)
            }
        
            else -> {}
        }
    }
    

    fun get_cardsLoadedId(): Long {
        return _cardsLoadedId
    }

    fun get_updateReloadConditionId(): Long {
        return _updateReloadConditionId
    }

    abstract fun cardsLoaded(cardsIds: List<Long>)

    abstract fun updateReloadCondition(nextReloadCoinPrice: Int, timeUntilFreeReloadMs: Int)

}
