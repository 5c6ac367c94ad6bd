/*
 * Base class for the special offer model. At construction it creates the server proxy, registers a
 * codec for AndroidSpecialOfferModelCC under the model id, and takes that id as its own. It
 * accepts no incoming method calls.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AndroidSpecialOfferModelBase : Model<AndroidSpecialOfferModelCC>() {
    protected lateinit var server: AndroidSpecialOfferModelServer
    private val protocol by ServiceDelegate(IProtocol::class)
    
    private val modelRegistry by ServiceDelegate(ModelRegistry::class)
    
    /**
     * This value keys the constructor codec, and init also copies it into id.
     */
    private var modelId = 8197765134463678459L
    
    override var id: Long = 0

    init {
        // Runs in the base init block, before any subclass initializer, so subclass fields are not
        // yet set at this point.
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = AndroidSpecialOfferModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AndroidSpecialOfferModelCC::class, false)))    
    }    

    // This model has no client methods.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
