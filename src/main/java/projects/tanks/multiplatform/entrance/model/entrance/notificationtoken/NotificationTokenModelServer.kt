/*
 * Encodes a platform value and a token string into the model buffer and sends them as one call for
 * the current object. The codecs for both arguments are looked up from the protocol service once,
 * when the proxy is built, and are reused on every call.
 */
package projects.tanks.multiplatform.entrance.model.entrance.notificationtoken

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.entrance.model.users.pushnotification.NotificationClientPlatform

class NotificationTokenModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate<IProtocol>()

    val _storeTokenId: Long = 8412305763105043715L // storeToken
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private var _storeToken_platformCodec: ICodec = protocol.getCodec(EnumCodecInfo(NotificationClientPlatform::class, false))
    private var _storeToken_tokenCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    fun storeToken(platform: NotificationClientPlatform, token: String) {
    // The platform is written before the token. The bytes are positional, so swapping these two
    // lines changes the byte layout of the call.
    _storeToken_platformCodec.encode(protocolBuffer, platform)
    _storeToken_tokenCodec.encode(protocolBuffer, token)
    val command = SpaceCommand(objectId = Model.currentObject.id, methodId = _storeTokenId, protocolBuffer = protocolBuffer)
      val space = Model.currentObject.space
      protocolBuffer.flip()
      space.commandSender.sendCommand(command)
      // Clearing after the send leaves the buffer empty for the next call.
      protocolBuffer.clear()
    }

}
