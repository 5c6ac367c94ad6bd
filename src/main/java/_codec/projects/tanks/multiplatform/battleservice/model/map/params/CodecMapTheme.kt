/*
 * Maps map themes to an int code and back. Decode uses a fixed table running from 0 (SUMMER) to 8
 * (SPACE), and encode writes the ordinal. Round trips hold only while MapTheme lists its constants
 * in the table's order, so new themes have to go at the end.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.map.params

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battleservice.model.map.params.MapTheme

class CodecMapTheme : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        // Codes of 9 and above, or negative codes, throw instead of returning a theme.
        return when (code) {
            0 -> MapTheme.SUMMER
            1 -> MapTheme.WINTER
            2 -> MapTheme.DAY
            3 -> MapTheme.NIGHT
            4 -> MapTheme.SUMMER_DAY
            5 -> MapTheme.SUMMER_NIGHT
            6 -> MapTheme.WINTER_DAY
            7 -> MapTheme.WINTER_NIGHT
            8 -> MapTheme.SPACE
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val code = (obj as MapTheme).ordinal
        protocolBuffer.buffer.writeInt(code)
    }

}
