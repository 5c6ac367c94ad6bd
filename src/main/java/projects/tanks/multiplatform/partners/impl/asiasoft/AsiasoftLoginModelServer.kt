/*
 * Sends the initAuth call. It encodes authMethod and then url with String codecs into the shared
 * Model buffer. It then builds a SpaceCommand for the current object with _initAuthId, flips the
 * buffer, sends the command and clears the buffer.
 */
package projects.tanks.multiplatform.partners.impl.asiasoft

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("unused")
open class AsiasoftLoginModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(api = IProtocol::class)

    val _initAuthId: Long = 9172683337083990650L

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private var _initAuth_authMethodCodec: ICodec
    private var _initAuth_urlCodec: ICodec

    init {
        // Both codecs are fetched in init, so initAuth can use them as soon as the object exists.
        _initAuth_authMethodCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _initAuth_urlCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    fun initAuth(authMethod: String, url: String) {
        // The order of these two encode calls sets the field order in the payload: authMethod
        // first, then url.
        _initAuth_authMethodCodec.encode(protocolBuffer, authMethod)
        _initAuth_urlCodec.encode(protocolBuffer, url)
        val command = SpaceCommand(Model.currentObject.id, _initAuthId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // The flip comes after both fields are written and before the command is sent.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing the shared buffer after the send lets the next call start writing into it from
        // the beginning.
        protocolBuffer.clear()
    }
}
