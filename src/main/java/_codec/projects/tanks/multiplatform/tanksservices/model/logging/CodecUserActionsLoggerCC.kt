/*
 * Encodes UserActionsLoggerCC as its one Boolean, loggingEnabled, through a Boolean codec fetched
 * from the protocol in init, which must be called first.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.logging

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.tanksservices.model.logging.UserActionsLoggerCC

class CodecUserActionsLoggerCC : ICodec {
    private lateinit var codec_loggingEnabled: ICodec

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val component = UserActionsLoggerCC()
        // The shared codec's result is cast to Boolean; a codec returning any other type would
        // make this cast throw ClassCastException.
        component.loggingEnabled = codec_loggingEnabled.decode(protocolBuffer) as Boolean
        return component
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val component = obj as UserActionsLoggerCC
        // loggingEnabled is passed as a boxed Boolean, matching the type the codec was requested
        // for in init.
        codec_loggingEnabled.encode(protocolBuffer, component.loggingEnabled)
    }

    override fun init(protocol: IProtocol) {
        codec_loggingEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }
}
