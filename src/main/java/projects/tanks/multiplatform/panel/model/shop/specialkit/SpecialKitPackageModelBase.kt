/*
 * Base for the special kit package model. Construction creates its server helper, registers a
 * codec for SpecialKitPackageCC under the fixed model id, then assigns that id. invoke is empty,
 * so any incoming method call is dropped.
 */
package projects.tanks.multiplatform.panel.model.shop.specialkit

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SpecialKitPackageModelBase: Model<SpecialKitPackageCC>()
{
    protected lateinit var server: SpecialKitPackageModelServer
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()
    private var modelId: Long = 6192892501890483066
    init
    {
        // modelId is initialized before this block runs, so initCodecs registers the codec under
        // the same id that is assigned next.
        initCodecs()
        id = modelId
    }

    protected fun initCodecs()
    {
        server = SpecialKitPackageModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SpecialKitPackageCC::class, false)))
    }


    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer)
    {
    }
}
