/*
 * Converts the client-stored settings object to and from a protocol buffer, using one boolean
 * field. init must run first to fetch the boolean codec from the protocol. decode then builds a
 * fresh ClientStoredSettings from the buffer, and encode writes the same field back and rejects
 * null.
 */
package _codec.projects.tanks.multiplatform.panel.model.profile.usersettings

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.profile.usersettings.ClientStoredSettings

class CodecClientStoredSettings : ICodec {
    /**
     * Set only by init, so calling decode or encode before init throws Kotlin's
     * uninitialized-property exception.
     */
    private lateinit var codec_showDamageEnabled: ICodec

    override fun init(protocol: IProtocol) {
        codec_showDamageEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val optional = ClientStoredSettings()
        optional.showDamageEnabled = codec_showDamageEnabled.decode(protocolBuffer) as Boolean
        return optional
    }

    override fun encode(protocolBuffer: ProtocolBuffer, nullableOptional: Any?) {
        if (nullableOptional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val optional = nullableOptional as ClientStoredSettings
        codec_showDamageEnabled.encode(protocolBuffer, optional.showDamageEnabled)
    }

}
