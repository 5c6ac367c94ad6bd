/*
 * Base for the paint package model: construction creates its server helper and registers a
 * PaintPackageCC codec in the ModelRegistry under a fixed model id, so constructor data for that
 * id decodes into name and description.
 */
package projects.tanks.multiplatform.panel.model.shop.paintpackage

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PaintPackageModelBase : Model<PaintPackageCC>() {
    protected lateinit var server: PaintPackageModelServer

    private val protocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId = 7881181052304665842L

    override var id = modelId

    init {
        initCodecs()
        // Sets id again after registration so it matches the id the codec was registered under.
        id = modelId
    }

    protected fun initCodecs() {
        server = PaintPackageModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(PaintPackageCC::class, false))
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
