/*
 * Reads incoming method calls for a user settings model and hands them to abstract handlers that
 * subclasses implement. Construction builds the argument codecs and the outgoing
 * SettingsModelServer, then sets the model id. Invoke matches the method id and decodes that
 * method's arguments from the buffer in wire order.
 */
package projects.tanks.multiplatform.panel.model.profile.usersettings

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode

abstract class SettingsModelBase : Model<Unit>() {

    private lateinit var _openAntiAddictionSettings_idNumberCodec: ICodec

    private lateinit var _openAntiAddictionSettings_modeCodec: ICodec

    private lateinit var _openAntiAddictionSettings_realNameCodec: ICodec

    private lateinit var _openSettings_modeCodec: ICodec

    /**
     * Creates the outgoing server and one codec per incoming argument; invoke depends on all of
     * them, so this must run before any call arrives.
     */
    protected fun initCodecs() {
        this.server = SettingsModelServer(this)
        this._openAntiAddictionSettings_modeCodec = this.protocol.getCodec(EnumCodecInfo(
                type = PersonalMessageReceiveMode::class,
                isOptional = false))
        // The real name and id number are optional and may decode as null; the mode is not
        // optional.
        this._openAntiAddictionSettings_realNameCodec = this.protocol.getCodec(TypeCodecInfo(
                type = String::class,
                isOptional = true))
        this._openAntiAddictionSettings_idNumberCodec = this.protocol.getCodec(TypeCodecInfo(
                type = String::class,
                isOptional = true))
        this._openSettings_modeCodec = this.protocol.getCodec(EnumCodecInfo(
                type = PersonalMessageReceiveMode::class,
                isOptional = false))
    }

    abstract fun openAntiAddictionSettings(mode: PersonalMessageReceiveMode, realName: String?, idNumber: String?)

    abstract fun openSettings(mode: PersonalMessageReceiveMode)

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A method id matching neither constant is ignored, since the when has no else branch.
        when (methodId) {
            // Each decode consumes bytes from the same buffer, so the arguments are read in the
            // order written here (mode, realName, idNumber), which must match the sender's
            // encoding order.
            this._openAntiAddictionSettingsId -> this.openAntiAddictionSettings(
                mode = this._openAntiAddictionSettings_modeCodec.decode(protocolBuffer) as PersonalMessageReceiveMode,
                realName = this._openAntiAddictionSettings_realNameCodec.decode(protocolBuffer) as String?,
                idNumber = this._openAntiAddictionSettings_idNumberCodec.decode(protocolBuffer) as String?
            )

            this._openSettingsId -> this.openSettings(
                mode = this._openSettings_modeCodec.decode(protocolBuffer) as PersonalMessageReceiveMode
            )
        }
    }

    lateinit var server: SettingsModelServer
        protected set

    private var modelId: Long = 6137464772801974220

    val _openAntiAddictionSettingsId: Long = 3479002759167838619

    val _openSettingsId: Long = 3551451542640774318

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    /**
     * Kotlin runs initializers in declaration order, so this block sits after the protocol
     * delegate and id fields; placed earlier, it would use them before they are set.
     */
    init {
        this.initCodecs()
        this.id = this.modelId
    }
}
