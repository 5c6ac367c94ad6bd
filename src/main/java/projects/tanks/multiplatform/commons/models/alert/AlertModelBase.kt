/*
 * Handles the single show call for a model with no constructor data. Construction builds the
 * server helper and looks up a String codec. invoke decodes the text with that codec and hands it
 * to the abstract show.
 */
package projects.tanks.multiplatform.commons.models.alert

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

abstract class AlertModelBase : Model<Unit>() {
    private lateinit var _show_textCodec: ICodec

    protected lateinit var server : AlertModelServer
    override var id: Long = 0

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private var modelId: Long = 8841505497388123861

    val _showId: Long = 3816477663354654461

    init {
        initCodecs()
        this.id = modelId
    }

    protected fun initCodecs() {
        server = AlertModelServer(this)
        // The codec is fetched once here and reused for every show call.
        _show_textCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: alternativa.protocol.ProtocolBuffer) {
        // Any other method id is ignored and leaves the buffer unread.
        if (methodId == _showId) {
            { val text = _show_textCodec.decode(protocolBuffer) as String; show(text) }.invoke()
        }
    }

    abstract fun show(text: String)
}
