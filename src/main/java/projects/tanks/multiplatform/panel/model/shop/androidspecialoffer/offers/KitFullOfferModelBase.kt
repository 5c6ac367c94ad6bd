/*
 * Base class for the kit offer model. Its init creates the server proxy, registers the
 * AndroidOfferKitFullCC constructor codec under the model id, and fetches a codec for
 * AndroidOfferKitFullData. invoke matches each incoming method id, decodes the argument with that
 * codec and hands it to updateDataOffer, which a subclass implements.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class KitFullOfferModelBase : Model<AndroidOfferKitFullCC>() {
    /**
     * Assigned in initCodecs, so invoke depends on init having run first.
     */
    private lateinit var _updateDataOffer_kitFullDataCodec: ICodec
    protected lateinit var server: KitFullOfferModelServer
    private val protocol by ServiceDelegate(IProtocol::class)
    
    private val modelRegistry by ServiceDelegate(ModelRegistry::class)
    
    private var modelId = 3645911759892072494L
    
    /**
     * invoke compares incoming method ids against this value to select updateDataOffer.
     */
    val _updateDataOfferId = 7515326819085125722L
    
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = KitFullOfferModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AndroidOfferKitFullCC::class, false)))    
        _updateDataOffer_kitFullDataCodec = protocol.getCodec(TypeCodecInfo(AndroidOfferKitFullData::class, false))
    }    

    /**
     * Called from invoke with data decoded from the incoming buffer.
     */
    abstract fun updateDataOffer(kitFullData: AndroidOfferKitFullData): Unit
    
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    	
        // A method id other than _updateDataOfferId matches no branch and is ignored without
        // reading the buffer.
        when (methodId) {
            _updateDataOfferId ->  {
                val kitFullData = _updateDataOffer_kitFullDataCodec.decode(protocolBuffer)
                // The cast throws ClassCastException if the decoded value is not an
                // AndroidOfferKitFullData.
                updateDataOffer(kitFullData as AndroidOfferKitFullData)
            }
        }     
         
    }
}
