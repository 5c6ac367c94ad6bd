/*
 * Receives calls from the server that tell the client what to show or where to go, and passes each
 * one to an abstract handler that a subclass implements. All three calls carry a single string,
 * which is decoded with the codec fetched for that call. The constructor creates the outgoing
 * MigrationOutModelServer and fills the codec fields before invoke can be called, and it then sets
 * id.
 */
package projects.tanks.multiplatform.entrance.model.entrance.migration

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MigrationOutModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId: Long = 766378817905541412L
    val _navigateUserToId: Long = 7482185267318966424L
    val _showErrorId: Long = 6664314588124044154L
    val _showMigrationAlertId: Long = 3963128011996558084L
    protected lateinit var server: MigrationOutModelServer
    /**
     * Called from init. The lateinit codecs read by invoke must be assigned here, or the first
     * matching call would throw.
     */
    protected fun initCodecs() {
        server = MigrationOutModelServer(this)
        _navigateUserTo_urlCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _showError_errorTextCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _showMigrationAlert_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override var id: Long = modelId
    /**
     * An unknown method id is ignored without error. For example, an id equal to _showErrorId
     * decodes one string and passes it to showError only.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _navigateUserToId) {
            val codec = _navigateUserTo_urlCodec
            navigateUserTo(codec.decode(protocolBuffer) as String)
            return
        }
        if (methodId == _showErrorId) {
            val codec = _showError_errorTextCodec
            showError(codec.decode(protocolBuffer) as String)
            return
        }
        if (methodId == _showMigrationAlertId) {
            val codec = _showMigrationAlert_uidCodec
            showMigrationAlert(codec.decode(protocolBuffer) as String)
            return
        }
    }

    abstract fun navigateUserTo(url: String)
    abstract fun showError(errorText: String)
    abstract fun showMigrationAlert(uid: String)
    private lateinit var _navigateUserTo_urlCodec: ICodec
    private lateinit var _showError_errorTextCodec: ICodec
    private lateinit var _showMigrationAlert_uidCodec: ICodec
    /**
     * Runs after the property initializers above, so modelId is already set when it is copied into
     * id.
     */
    init {
        initCodecs()
        id = modelId
    }

}
