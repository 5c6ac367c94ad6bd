/*
 * Sends settings requests for the current object over its space's command sender. Each call
 * encodes its arguments into one buffer taken from Model, wraps them with the object id and a
 * method id in a SpaceCommand, flips the buffer for reading, sends it, then clears it for the next
 * call. Model.currentObject must be set when a method is called.
 */
package projects.tanks.multiplatform.panel.model.profile.usersettings

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode

open class SettingsModelServer(
    private var model: IModel
) {

    private var _setReceivePersonalMessages_modeCodec: ICodec

    private var _uploadClientSettings_settingsCodec: ICodec

    /**
     * Taken from Model rather than created here, so every send must leave it cleared for the next
     * writer.
     */
    private var protocolBuffer: ProtocolBuffer

    fun setReceivePersonalMessages(mode: PersonalMessageReceiveMode) {
        this._setReceivePersonalMessages_modeCodec.encode(this.protocolBuffer, mode)
        val command = SpaceCommand(Model.currentObject.id, this._setReceivePersonalMessagesId, this.protocolBuffer)
        val space = Model.currentObject.space
        // Flip switches the buffer from writing to reading so the sender sees only the bytes just
        // encoded.
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }

    fun showSettings() {
        // No arguments are encoded, so the command carries an empty payload, which depends on the
        // previous send having cleared the buffer.
        val command = SpaceCommand(Model.currentObject.id, this._showSettingsId, this.protocolBuffer)
        val space = Model.currentObject.space
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }

    fun uploadClientSettings(settings: ClientStoredSettings) {
        this._uploadClientSettings_settingsCodec.encode(this.protocolBuffer, settings)
        val command = SpaceCommand(Model.currentObject.id, this._uploadClientSettingsId, this.protocolBuffer)
        val space = Model.currentObject.space
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }

    val _setReceivePersonalMessagesId: Long = 7698979133362054614

    val _showSettingsId: Long = 3279690199657104873

    val _uploadClientSettingsId: Long = 6896599104430193688

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    init {
            this.protocolBuffer = Model.modelProtocolBuffer
            this._setReceivePersonalMessages_modeCodec = this.protocol.getCodec(EnumCodecInfo(
                    type = PersonalMessageReceiveMode::class,
                    isOptional = false))
            this._uploadClientSettings_settingsCodec = this.protocol.getCodec(TypeCodecInfo(
                    type = ClientStoredSettings::class,
                    isOptional = false))
    }
}
