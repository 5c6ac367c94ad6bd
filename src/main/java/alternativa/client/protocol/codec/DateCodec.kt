/*
 * Encodes a Date as its millisecond time in a single long and decodes that long back into a new
 * Date; init needs no setup.
 */
package alternativa.client.protocol.codec

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import java.util.Date

class DateCodec : ICodec {

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		protocolBuffer.buffer.writeLong((obj as Date).time)
	}

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        return Date(protocolBuffer.buffer.readLong())
    }

	override fun init(protocol: IProtocol) {

	}
}
