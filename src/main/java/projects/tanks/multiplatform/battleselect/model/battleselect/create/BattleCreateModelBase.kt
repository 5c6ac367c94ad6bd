/*
 * Dispatches server-to-client calls for the battle creation model, whose construction parameters
 * arrive as a BattleCreateCC. invoke compares the incoming method id against five constants and
 * calls the matching abstract handler. Four handlers report that a battle could not be created and
 * carry no data, while setFilteredBattleName first decodes one String from the buffer. Setup runs
 * in the constructor, which creates the outgoing BattleCreateModelServer, registers the
 * BattleCreateCC codec and caches the String codec before assigning the model id.
 */
package projects.tanks.multiplatform.battleselect.model.battleselect.create

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleCreateModelBase: Model<BattleCreateCC>() {
    protected lateinit var server: BattleCreateModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private lateinit var _setFilteredBattleName_filteredNameCodec: ICodec
    private var modelId: Long = 8618289906968528240
    val _createFailedBattleCreateDisabledId: Long = 849912474669372210
    val _createFailedServerIsHaltingId: Long = 7542085633816094294
    val _createFailedTooManyBattlesFromYouId: Long = 3748490273709739281
    val _createFailedYouAreBannedId: Long = 4735121264368139887
    val _setFilteredBattleNameId: Long = 5425510324539583895

    init {
        initCodecs()
        id = modelId
    }

    /**
     * An unknown id falls through every branch and is ignored without reading the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _createFailedBattleCreateDisabledId) {
            createFailedBattleCreateDisabled()
            return
        }
        if (methodId == _createFailedServerIsHaltingId) {
            createFailedServerIsHalting()
            return
        }
        if (methodId == _createFailedTooManyBattlesFromYouId) {
            createFailedTooManyBattlesFromYou()
            return
        }
        if (methodId == _createFailedYouAreBannedId) {
            createFailedYouAreBanned()
            return
        }
        if (methodId == _setFilteredBattleNameId) {
            val filteredName = _setFilteredBattleName_filteredNameCodec.decode(protocolBuffer) as String
            setFilteredBattleName(filteredName)
            return
        }
    }

    protected fun initCodecs() {
        this.server = BattleCreateModelServer(this)
        // Ties the BattleCreateCC codec to this model's id in the registry. It passes modelId
        // directly because id is only assigned after initCodecs returns inside init.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattleCreateCC::class, false)))
        _setFilteredBattleName_filteredNameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    abstract fun createFailedBattleCreateDisabled()

    abstract fun createFailedServerIsHalting()

    abstract fun createFailedTooManyBattlesFromYou()

    abstract fun createFailedYouAreBanned()

    abstract fun setFilteredBattleName(filteredName: String)
}
