/*
 * Dispatches client-side calls for the kit offer model. When an incoming method id matches, the
 * payload is decoded into a KitOfferInfo and handed to the subclass's showOffer. Construction
 * creates the server sender and fetches the codec, so both are ready before any call arrives. The
 * model takes no constructor data, which is why its type parameter is Unit.
 */
package projects.tanks.multiplatform.panel.model.kitoffer

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class KitOfferModelBase : Model<Unit>() {

    // Client
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private lateinit var _showOffer_infoCodec: ICodec
    private var modelId: Long = 2785109555031989988L
    val _showOfferId: Long

    /**
     * Starts equal to modelId and changes only through the id setter.
     */
    private var currentId: Long

    protected lateinit var server: KitOfferModelServer


    /**
     * initCodecs runs inside init, so the IProtocol service must already be resolvable when the
     * model is constructed.
     */
    init {
        _showOfferId = 4317471464660666766L
        initCodecs()
        currentId = modelId
    }

    protected fun initCodecs() {
        server = KitOfferModelServer(this)
        _showOffer_infoCodec = protocol.getCodec(TypeCodecInfo(KitOfferInfo::class, false))
    }

    /**
     * Any other method id is ignored and its payload is left unread in the buffer.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _showOfferId) {
            showOffer(_showOffer_infoCodec.decode(protocolBuffer) as KitOfferInfo)
            return
        }
    }

    abstract fun showOffer(info: KitOfferInfo)
    override var id: Long
        get() {
            return currentId
        }
        set(value) {
            currentId = value
        }

}
