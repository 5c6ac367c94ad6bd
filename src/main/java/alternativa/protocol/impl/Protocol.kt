package alternativa.protocol.impl

import alternativa.protocol.ByteBufferWrapper
import alternativa.protocol.ICodec
import alternativa.protocol.ICodecInfo
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.codec.complex.ArrayCodec
import alternativa.protocol.codec.complex.EnumCodec
import alternativa.protocol.codec.complex.ListCodec
import alternativa.protocol.codec.complex.LongCodec
import alternativa.protocol.codec.complex.MapCodec
import alternativa.protocol.codec.complex.SetCodec
import alternativa.protocol.codec.complex.StringCodec
import alternativa.protocol.codec.primitive.BooleanCodec
import alternativa.protocol.codec.primitive.ByteCodec
import alternativa.protocol.codec.primitive.DoubleCodec
import alternativa.protocol.codec.primitive.FloatCodec
import alternativa.protocol.codec.primitive.IntCodec
import alternativa.protocol.codec.primitive.ShortCodec
import alternativa.protocol.info.ArrayCodecInfo
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.MapCodecInfo
import alternativa.protocol.info.SetCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import java.util.Collections
import java.util.IdentityHashMap
import kotlin.reflect.KClass

/**
 * The codec registry and packet framing.
 *
 * Wire format. The code leaves these choices open; the client and the stand-in server both follow
 * them, and this is the one place they are written down:
 * - Numbers are big-endian. Boolean is 1 byte (0 or 1), Byte 1, Short 2, Int 4, Long 8, Float 4
 *   and Double 8 (IEEE 754).
 * - A length (the UTF-8 byte count of a string; the size of a list, array, set, map or byte buffer)
 *   is an int32 ([LengthCodecHelper]).
 * - An enum is the int32 ordinal.
 * - An optional value takes one bit in the packet's optional map: set means null and no bytes
 *   follow in the data, clear means its bytes follow.
 * - A packet, with no compression:
 *   ```
 *   int32  bodyLength                              the bytes after this field
 *   int32  optionalBitCount
 *   byte[(optionalBitCount + 7) / 8] optional bits bit i in byte i / 8, mask 0x80 ushr (i % 8)
 *   byte[] data                                    the rest of the body
 *   ```
 *
 * Codecs. [registerCodec] maps an exact info to a codec; [registerCodecForType] maps the plain and
 * the optional [TypeCodecInfo] of a type, replacing earlier entries. An info with no entry is built
 * on demand: an optional one as the plain codec in an [OptionalCodecDecorator], a list, array, set
 * or map from the codecs of its elements, an enum as an [EnumCodec]. Boolean, Byte, Short, Int,
 * Float, Double, Long and String are provided. A codec is initialised the first time it is handed
 * out, so it may ask for codecs registered after it. The maps are guarded by the instance lock: the
 * activators use them on the main thread and the models on the spaces thread.
 */
class Protocol : IProtocol {

    private val registeredCodecs = HashMap<ICodecInfo, ICodec>()

    /** Codecs built on demand; dropped at each registration, which may change what they rest on. */
    private val builtCodecs = HashMap<ICodecInfo, ICodec>()

    private val initialisedCodecs: MutableSet<ICodec> = Collections.newSetFromMap(IdentityHashMap())

    init {
        registerCodecForType(Boolean::class, BooleanCodec())
        registerCodecForType(Byte::class, ByteCodec())
        registerCodecForType(Short::class, ShortCodec())
        registerCodecForType(Int::class, IntCodec())
        registerCodecForType(Float::class, FloatCodec())
        registerCodecForType(Double::class, DoubleCodec())
        registerCodecForType(Long::class, LongCodec())
        registerCodecForType(String::class, StringCodec())
    }

    @Synchronized
    override fun getCodec(info: ICodecInfo): ICodec {
        val codec = registeredCodecs[info] ?: builtCodecs[info] ?: buildCodec(info).also { builtCodecs[info] = it }
        // Marked before init, so a codec whose init asks for itself (a recursive type) gets it back.
        if (initialisedCodecs.add(codec)) {
            codec.init(this)
        }
        return codec
    }

    override fun getCodec(type: KClass<*>, optional: Boolean): ICodec {
        return getCodec(TypeCodecInfo(type, optional))
    }

    @Synchronized
    override fun registerCodec(info: ICodecInfo, codec: ICodec) {
        registeredCodecs[info] = codec
        builtCodecs.clear()
    }

    @Synchronized
    override fun registerCodecForType(type: KClass<*>, codec: ICodec) {
        registerCodec(TypeCodecInfo(type, false), codec)
        registerCodec(TypeCodecInfo(type, true), OptionalCodecDecorator(codec))
    }

    private fun buildCodec(info: ICodecInfo): ICodec {
        if (info.optional) {
            return OptionalCodecDecorator(getCodec(info.notOptionalCopy()))
        }
        return when (info) {
            is ListCodecInfo -> ListCodec(getCodec(info.elementCodecInfo))
            is ArrayCodecInfo -> ArrayCodec(getCodec(info.elementCodecInfo))
            is SetCodecInfo -> SetCodec(getCodec(info.elementCodecInfo))
            is MapCodecInfo -> MapCodec(getCodec(info.keyCodecInfo), getCodec(info.valueCodecInfo))
            is EnumCodecInfo -> EnumCodec(info.type)
            else -> throw IllegalArgumentException("No codec registered for $info")
        }
    }

    override fun wrapPacket(destination: ByteBufferWrapper, source: ProtocolBuffer) {
        val optionalMap = source.optionalMap
        val data = source.buffer
        destination.writeInt(4 + optionalMap.byteCount + data.remaining)
        destination.writeInt(optionalMap.size)
        optionalMap.writeBytes(destination)
        destination.writeBytes(data)
        destination.flip()
    }

    override fun unwrapPacket(source: ByteBufferWrapper, destination: ProtocolBuffer): Boolean {
        val bytes = source.source
        val packetStart = bytes.position()
        if (bytes.remaining() < 4) {
            return false
        }
        val bodyLength = bytes.getInt()
        if (bytes.remaining() < bodyLength) {
            bytes.position(packetStart)
            return false
        }
        val bodyEnd = bytes.position() + bodyLength
        destination.optionalMap.readBytes(source, bytes.getInt())
        val data = bytes.slice()
        data.limit(bodyEnd - bytes.position())
        destination.buffer.writeBytes(ByteBufferWrapper(data))
        bytes.position(bodyEnd)
        destination.flip()
        return true
    }
}
