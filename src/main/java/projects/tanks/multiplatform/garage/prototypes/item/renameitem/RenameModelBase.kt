/*
 * Passes incoming rename results to subclass hooks. invoke matches the method id against two fixed
 * ids and either calls renameFail or decodes two strings and passes them to renameSuccessfull. The
 * model carries no constructor data.
 */
package projects.tanks.multiplatform.garage.prototypes.item.renameitem

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RenameModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    protected lateinit var server: RenameModelServer

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * The model id is declared above init so that it is set when the init block assigns this.id.
     */
    private var modelId: Long = 3612882919978839327

    /**
     * The two method ids are declared after init, so the init block cannot read them, but only
     * invoke uses them, and it runs later.
     */
    val _renameFailId: Long = 5508878354309971890

    val _renameSuccessfullId: Long = 8868521478739168770

    private lateinit var _renameSuccessfull_oldNameCodec: ICodec

    private lateinit var _renameSuccessfull_newNameCodec: ICodec

    init {
        initCodecs()
        this.id = modelId
    }

    /**
     * Both name codecs are created here from the init block, and invoke needs them before it can
     * decode a success call.
     */
    protected fun initCodecs() {
        server = RenameModelServer(this)
        _renameSuccessfull_oldNameCodec = protocol.getCodec(
            TypeCodecInfo(
                String::class,
                false
            )
        )
        _renameSuccessfull_newNameCodec = protocol.getCodec(
            TypeCodecInfo(
                String::class,
                false
            )
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A method id that matches neither value is ignored and the buffer is left unread.
        when (methodId) {
            _renameFailId -> {
                renameFail()
            }
            _renameSuccessfullId -> {
                // The old name is decoded before the new name, so the sender must write them in
                // that order, or the two names arrive swapped.
                val oldName = _renameSuccessfull_oldNameCodec.decode(protocolBuffer) as String
                val newName = _renameSuccessfull_newNameCodec.decode(protocolBuffer) as String
                renameSuccessfull(oldName, newName)
            }
        }
    }

    abstract fun renameFail()

    abstract fun renameSuccessfull(oldName: String, newName: String)
}
