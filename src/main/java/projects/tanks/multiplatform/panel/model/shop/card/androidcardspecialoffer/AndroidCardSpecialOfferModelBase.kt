/*
 * An abstract client model whose constructor data is AndroidCardSpecialOfferModelCC. Construction
 * creates its server stub and registers a codec for that class with the model registry under the
 * fixed model id. It then copies that id into id.
 */
package projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AndroidCardSpecialOfferModelBase() : Model<AndroidCardSpecialOfferModelCC>() {
    protected lateinit var server: AndroidCardSpecialOfferModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 2805988933246920294
    override var id: Long = 0

    init {
        initCodecs()
        // Before this line id is 0; initCodecs reads modelId directly rather than id, so the
        // registration is unaffected.
        id = modelId
    }

    protected fun initCodecs() {
        server = AndroidCardSpecialOfferModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AndroidCardSpecialOfferModelCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
