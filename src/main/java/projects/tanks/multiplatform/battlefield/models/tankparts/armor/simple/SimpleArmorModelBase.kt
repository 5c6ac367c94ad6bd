/*
 * Base for the simple armor model: construction creates its server part and registers the
 * SimpleArmorCC codec under a fixed model id, copied into id afterwards.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
* Абстрактный базовый класс модели
*/
abstract class SimpleArmorModelBase : Model<SimpleArmorCC>() {

    // Серверная часть модели.
    protected lateinit var server: SimpleArmorModelServer

    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

    // Идентификатор модели.
    private var modelId : Long = 7912514999422640843L
    /**
     * Starts at 0 and only holds the model id once the init block below has run.
     */
    override var id : Long =0L

    init {
        this.initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
		this.server = SimpleArmorModelServer(this)
        modelRegistry.registerModelConstructorCodec(this.modelId, protocol.getCodec(TypeCodecInfo(SimpleArmorCC::class, false)))
    }

    /**
     * No method id is handled; the buffer is left unread.
     */
    override fun invoke(methodId: Long, protocolBuffer : ProtocolBuffer) {
    }

}
