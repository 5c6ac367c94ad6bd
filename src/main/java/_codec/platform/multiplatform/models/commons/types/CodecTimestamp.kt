/*
 * Serializes a Timestamp as five byte fields followed by a year. Day, hours, minutes, month and
 * seconds each pass through a byte codec set up in init, in that alphabetical order rather than
 * calendar order. The year follows as a raw 16-bit short on the underlying buffer. Decode and
 * encode must keep the same sequence, and init must run before either of them.
 */
package _codec.platform.multiplatform.models.commons.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import platform.multiplatform.models.commons.types.Timestamp

public class CodecTimestamp: ICodec {
	private lateinit var codec_day: ICodec
	private lateinit var codec_hours: ICodec
	private lateinit var codec_minutes: ICodec
	private lateinit var codec_month: ICodec
	private lateinit var codec_seconds: ICodec

  override fun init(protocol: IProtocol) {
    codec_day = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    codec_hours = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    codec_minutes = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    codec_month = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    codec_seconds = protocol.getCodec(TypeCodecInfo(Byte::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val result = Timestamp()
    var obj: Any?
    obj = codec_day.decode(protocolBuffer)
    // Each cast to Byte is non-null, so a null returned by a sub-codec throws here.
    result.day = obj as Byte
    obj = codec_hours.decode(protocolBuffer)
    result.hours = obj as Byte
    obj = codec_minutes.decode(protocolBuffer)
    result.minutes = obj as Byte
    obj = codec_month.decode(protocolBuffer)
    result.month = obj as Byte
    obj = codec_seconds.decode(protocolBuffer)
    result.seconds = obj as Byte
    // The year is read last and without a codec, as a short that holds values up to 32767, whereas
    // a byte stops at 127, so a four-digit year would not fit in one.
    result.year = protocolBuffer.buffer.readShort()
    return result
  }

  override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
    if (value == null) {
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val castedObject = value as Timestamp
    codec_day.encode(protocolBuffer, castedObject.day)
    codec_hours.encode(protocolBuffer, castedObject.hours)
    codec_minutes.encode(protocolBuffer, castedObject.minutes)
    codec_month.encode(protocolBuffer, castedObject.month)
    codec_seconds.encode(protocolBuffer, castedObject.seconds)
    // The year is written after the five byte fields, so the layout matches what decode reads.
    protocolBuffer.buffer.writeShort(castedObject.year)
  }
}
