/*
 * Base for a model whose construction data is ShopItemAdditionalDescriptionCC. Construction runs
 * initCodecs, which creates the server helper and registers that class's codec under modelId in
 * the model registry. It then copies modelId into id.
 */
package projects.tanks.multiplatform.panel.model.shop.description

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopItemAdditionalDescriptionModelBase() : Model<ShopItemAdditionalDescriptionCC>() {

    protected lateinit var server: ShopItemAdditionalDescriptionModelServer

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private var modelId: Long = 7810820263988615290L

    override var id: Long = 0

    init {

        // modelId is declared above this block, so it already holds its value when initCodecs
        // reads it.
        initCodecs()

        this.id = modelId
    }

    protected fun initCodecs() {

        // server is lateinit and assigned only here, so reading it before initCodecs runs throws.
        server = ShopItemAdditionalDescriptionModelServer(this)

        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(ShopItemAdditionalDescriptionCC::class, false))
        )
    }


    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // No method ids are matched, so every incoming call is ignored.
        when (methodId) {

        }
    }
}
