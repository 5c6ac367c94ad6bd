/*
 * Base for the medium-time offer client model, which takes MediumTimeOfferCC as its constructor
 * data. While it is being built, it creates its server-side sender and registers a constructor
 * codec for MediumTimeOfferCC under a fixed model id, then publishes that id through id. It
 * handles no incoming methods.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MediumTimeOfferModelBase : Model<MediumTimeOfferCC>() {
    private val protocol by ServiceDelegate<IProtocol>()
    private val modelRegistry by ServiceDelegate<ModelRegistry>()

    /**
     * This sits above the init block so it is already assigned when initCodecs reads it, because
     * Kotlin runs property initializers and init blocks in source order.
     */
    private var modelId = 1772869797558659219L
    override var id = 0L

    protected lateinit var server: MediumTimeOfferModelServer

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = MediumTimeOfferModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId,
            protocol.getCodec(TypeCodecInfo(MediumTimeOfferCC::class, false)))
    }


    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}


}
