/*
 * Base for the Android special-offer card view model. Construction registers a ShowcaseViewCC
 * constructor codec under a fixed model id, keeps a second codec for incoming calls, and sets id
 * to that model id. invoke then hands calls whose id matches _onViewChangedId to the subclass's
 * onViewChanged, with the decoded view.
 */
package projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC

abstract class AndroidCardSpecialOfferViewModelBase : Model<ShowcaseViewCC>() {
    private lateinit var _onViewChanged_viewCodec: ICodec

    protected lateinit var server: AndroidCardSpecialOfferViewModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 8901861101055438197L

    val _onViewChangedId: Long = 7251231609827442970L

    override var id: Long = 0L
        set(value) { field = value }

    /**
     * Runs after the property initializers above it, so the service delegates and modelId are
     * ready. It must finish before server or the lateinit codec is read.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = AndroidCardSpecialOfferViewModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShowcaseViewCC::class, false)))
        _onViewChanged_viewCodec = protocol.getCodec(TypeCodecInfo(ShowcaseViewCC::class, false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A method id other than _onViewChangedId falls through with nothing decoded or called.
        if (methodId == _onViewChangedId) {
            onViewChanged(_onViewChanged_viewCodec.decode(protocolBuffer) as ShowcaseViewCC)
        }
    }

    abstract fun onViewChanged(view: ShowcaseViewCC)
}
