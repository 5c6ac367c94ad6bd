/*
 * Receives a server call to show an entrance alert and turns its encoded arguments into a typed
 * callback. When the model is built, codecs are fetched from the protocol service, the server
 * object is created and the model id is set. invoke then matches the method id, decodes the image,
 * header and text from the buffer, and passes them to showAlert, which a subclass implements. Any
 * other method id is ignored and nothing is read.
 */
package projects.tanks.multiplatform.panel.model.alerts.entrancealert

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.LocalizedImageResource

abstract class EntranceAlertModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()


    private val MODEL_ID: Long = 7840560143954508415
    val _showAlertId: Long = 7216954482225034551
    override var id: Long = 0
        set(value) {
            field = value
        }
    private lateinit var _showAlert_headerCodec: ICodec
    private lateinit var _showAlert_imageCodec: ICodec
    private lateinit var _showAlert_textCodec: ICodec

    protected lateinit var server: EntranceAlertModelServer

    init {
        initCodecs()
        id = MODEL_ID
    }

    protected fun initCodecs() {
        // The server object is built inside the base constructor, so it already exists when
        // subclass initializers run.
        server = EntranceAlertModelServer(this)
        // Codecs are looked up during construction, so the protocol service must be reachable as
        // soon as the model is built.
        _showAlert_imageCodec = protocol.getCodec(TypeCodecInfo(LocalizedImageResource::class, false))
        _showAlert_headerCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _showAlert_textCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _showAlertId -> {
                // The read order must be image, then header, then text, to match the order in
                // which the arguments were written; reordering these lines would misread the
                // buffer.
                val image = _showAlert_imageCodec.decode(protocolBuffer) as LocalizedImageResource
                val header = _showAlert_headerCodec.decode(protocolBuffer) as  String
                val text = _showAlert_textCodec.decode(protocolBuffer) as  String
                this.showAlert(image, header, text)
            }
        }
    }

    abstract fun showAlert(image: LocalizedImageResource, header: String, text: String)
}
