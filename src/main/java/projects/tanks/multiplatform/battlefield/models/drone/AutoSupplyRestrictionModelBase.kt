/*
 * Base for a client model whose constructor data is AutoSupplyRestrictionCC. During init it
 * registers the codec for that data under the model id and fetches a Boolean codec. invoke then
 * decodes the single argument of the setAllowed call with that codec and passes it to the
 * subclass's setAllowed.
 */
package projects.tanks.multiplatform.battlefield.models.drone

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AutoSupplyRestrictionModelBase : Model<AutoSupplyRestrictionCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null);
    protected lateinit var server: AutoSupplyRestrictionModelServer
    private var modelId: Long = 1475210252818583689L
    val _setAllowedId: Long = 6666434572901825074L
    private lateinit var _setAllowed_allowedCodec: ICodec

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = AutoSupplyRestrictionModelServer(this)
        // Ties the AutoSupplyRestrictionCC codec to modelId in the registry, so this model's
        // constructor data can be decoded.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AutoSupplyRestrictionCC::class, false)))
        _setAllowed_allowedCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id is ignored, and the buffer is not read.
        if (methodId == _setAllowedId) {
            val allowed = _setAllowed_allowedCodec.decode(protocolBuffer) as Boolean
            setAllowed(allowed)
        }
    }

    abstract fun setAllowed(allowed: Boolean)
}
