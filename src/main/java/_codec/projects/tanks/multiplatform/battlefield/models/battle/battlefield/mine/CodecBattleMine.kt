/*
 * Converts a BattleMine to and from a ProtocolBuffer as a fixed sequence of fields. The two
 * booleans and the position go through codecs that init fetches from the protocol, while the three
 * long ids are read and written directly on the underlying buffer. init must run before decode or
 * encode, because the codec fields are lateinit. Both methods visit the properties in the same
 * alphabetical order, and that shared order is the entire wire layout.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMine

class CodecBattleMine : ICodec {
            /**
             * Kept as a separate field from codec_expirationMine, although both are looked up with
             * the same Boolean type info.
             */
            private  lateinit var codec_activated:ICodec
        private  lateinit var codec_expirationMine:ICodec
        private  lateinit var codec_position:ICodec
    
        override fun init(protocol: IProtocol) {
                codec_activated = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
                    codec_expirationMine = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
                    codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
                }

        override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = BattleMine()
                res.activated = codec_activated.decode(protocolBuffer) as Boolean
                res.expirationMine = codec_expirationMine.decode(protocolBuffer) as Boolean
                // These are raw 8-byte reads with no codec, so the three ids carry no null case on
                // the wire and must stay between the booleans and the position.
                res.expirationTaskId = protocolBuffer.buffer.readLong()
                res.mineId = protocolBuffer.buffer.readLong()
                res.ownerId = protocolBuffer.buffer.readLong()
                res.position = codec_position.decode(protocolBuffer) as Vector3
                return res
                }

        override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
                // A null mine is rejected rather than written, and any non-BattleMine value fails
                // at the cast below.
                if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
                val castObj = obj as BattleMine
                codec_activated.encode(protocolBuffer, castObj.activated)
                codec_expirationMine.encode(protocolBuffer, castObj.expirationMine)
                protocolBuffer.buffer.writeLong(castObj.expirationTaskId)
                protocolBuffer.buffer.writeLong(castObj.mineId)
                protocolBuffer.buffer.writeLong(castObj.ownerId)
                codec_position.encode(protocolBuffer, castObj.position)
                }
    }
