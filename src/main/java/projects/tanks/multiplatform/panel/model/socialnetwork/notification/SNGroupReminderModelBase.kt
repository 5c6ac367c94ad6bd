/*
 * Routes incoming server calls for the group-reminder model to two abstract handlers that
 * subclasses implement, and holds a proxy for outgoing calls. Construction runs initCodecs, which
 * builds that proxy and fetches the String codecs, then sets id to modelId. invoke then picks a
 * handler by matching methodId against the two id constants, decoding any arguments from the
 * buffer first.
 */
package projects.tanks.multiplatform.panel.model.socialnetwork.notification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SNGroupReminderModelBase : Model<Unit>() {

    /**
     * Fills the lateinit server and codec fields, so it must run before invoke is called; init
     * calls it during construction.
     */
    protected fun initCodecs() {
        server = SNGroupReminderModelServer(this)
        _checkIsInGroup_uidCodec = protocol.getCodec(TypeCodecInfo(String::class ,false))
        _checkIsInGroup_snIdCodec = protocol.getCodec(TypeCodecInfo(String::class ,false))
    }

    protected lateinit var server: SNGroupReminderModelServer

    /**
     * Arguments are read in sequence from the buffer, uid before snId, so this order must match
     * how they were encoded. A methodId that matches neither constant is ignored without error.
     * Example: _showCongratulationsWindowId reads nothing and calls showCongratulationsWindow
     * directly.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

        if (methodId == _checkIsInGroupId) {  
            val uid: String  = this._checkIsInGroup_uidCodec.decode(protocolBuffer) as String
            val snId: String  = this._checkIsInGroup_snIdCodec.decode(protocolBuffer) as String
            checkIsInGroup(uid, snId)
        }

        else if (methodId == _showCongratulationsWindowId) {  
            showCongratulationsWindow()
        }

    }

    abstract fun checkIsInGroup(uid: String, snId: String)

    abstract fun showCongratulationsWindow()

    private var modelId: Long = 2106725000453204792

    val _checkIsInGroupId: Long = 1837132814951358587
    private lateinit var _checkIsInGroup_uidCodec: ICodec
    private lateinit var _checkIsInGroup_snIdCodec: ICodec

    val _showCongratulationsWindowId: Long = 823534305887030869
    

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    override var id: Long = 0

    // Runs after the service delegates above are set up, since initCodecs needs the protocol
    init {
        initCodecs()
        this.id = modelId
    }
}
