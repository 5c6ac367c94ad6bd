/*
 * Serializes a BattleMineCC to and from a ProtocolBuffer. The object bundles sounds, textures, a
 * 3DS model, numeric tuning values and the list of placed mines. init resolves one codec for each
 * resource-typed or list property. decode and encode then walk all nineteen properties in the same
 * alphabetical order, mixing those codec calls with direct int and float reads and writes on the
 * underlying buffer. No field is named on the wire, so the byte layout is just that order, and
 * adding, removing or moving a step in only one method shifts every later field. init must be
 * called before either method.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMine
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMineCC

class CodecBattleMineCC : ICodec {
            private  lateinit var codec_activateSound:ICodec
        /**
         * This is the only list-valued property. The protocol builds its codec from a list info
         * wrapping the BattleMine type info, so each element goes through whatever codec the
         * protocol holds for BattleMine.
         */
        private  lateinit var codec_battleMines:ICodec
        private  lateinit var codec_blueMineTexture:ICodec
        private  lateinit var codec_deactivateSound:ICodec
        private  lateinit var codec_enemyMineTexture:ICodec
        private  lateinit var codec_explosionMarkTexture:ICodec
        private  lateinit var codec_explosionSound:ICodec
        private  lateinit var codec_friendlyMineTexture:ICodec
        private  lateinit var codec_idleExplosionTexture:ICodec
        private  lateinit var codec_mainExplosionTexture:ICodec
        private  lateinit var codec_model3ds:ICodec
        private  lateinit var codec_redMineTexture:ICodec
    
        override fun init(protocol: IProtocol) {
                codec_activateSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
                    codec_battleMines = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BattleMine::class, false), false))
                    codec_blueMineTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
                    codec_deactivateSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
                    codec_enemyMineTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
                    codec_explosionMarkTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
                    codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
                    codec_friendlyMineTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
                    // The idle and main explosion textures are MultiframeTextureResource, unlike
                    // the five plain TextureResource textures. If these two were requested with
                    // the wrong type info, the casts in decode would throw.
                    codec_idleExplosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
                    codec_mainExplosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
                    codec_model3ds = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
                    codec_redMineTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
                }

        override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = BattleMineCC()
                res.activateSound = codec_activateSound.decode(protocolBuffer) as SoundResource
                // This is read straight from the buffer as a 4-byte int with no codec, so it has
                // no optional or null form.
                res.activateTimeMsec = protocolBuffer.buffer.readInt()
                // The cast is unchecked: element types are not verified here, so a wrong element
                // type would only fail later, where an element is used.
                res.battleMines = codec_battleMines.decode(protocolBuffer) as List<BattleMine>
                res.blueMineTexture = codec_blueMineTexture.decode(protocolBuffer) as TextureResource
                res.deactivateSound = codec_deactivateSound.decode(protocolBuffer) as SoundResource
                res.enemyMineTexture = codec_enemyMineTexture.decode(protocolBuffer) as TextureResource
                res.explosionMarkTexture = codec_explosionMarkTexture.decode(protocolBuffer) as TextureResource
                res.explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource
                // Six floats are placed at their alphabetical positions: far visibility, impact
                // force, min distance from base, near visibility, radius and trigger height. They
                // are not grouped together, so each one sits between codec-decoded resources.
                res.farVisibilityRadius = protocolBuffer.buffer.readFloat()
                res.friendlyMineTexture = codec_friendlyMineTexture.decode(protocolBuffer) as TextureResource
                res.idleExplosionTexture = codec_idleExplosionTexture.decode(protocolBuffer) as MultiframeTextureResource
                res.impactForce = protocolBuffer.buffer.readFloat()
                res.mainExplosionTexture = codec_mainExplosionTexture.decode(protocolBuffer) as MultiframeTextureResource
                res.minDistanceFromBase = protocolBuffer.buffer.readFloat()
                res.model3ds = codec_model3ds.decode(protocolBuffer) as Tanks3DSResource
                res.nearVisibilityRadius = protocolBuffer.buffer.readFloat()
                res.radius = protocolBuffer.buffer.readFloat()
                res.redMineTexture = codec_redMineTexture.decode(protocolBuffer) as TextureResource
                res.triggerHeight = protocolBuffer.buffer.readFloat()
                return res
                }

        override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
                // A null config is refused with an exception. A non-BattleMineCC object fails at
                // the cast on the next line.
                if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
                val castObj = obj as BattleMineCC
                codec_activateSound.encode(protocolBuffer, castObj.activateSound)
                protocolBuffer.buffer.writeInt(castObj.activateTimeMsec)
                // The whole mine list is written in one call, and its length and elements are
                // handled by the list codec set up in init.
                codec_battleMines.encode(protocolBuffer, castObj.battleMines)
                codec_blueMineTexture.encode(protocolBuffer, castObj.blueMineTexture)
                codec_deactivateSound.encode(protocolBuffer, castObj.deactivateSound)
                codec_enemyMineTexture.encode(protocolBuffer, castObj.enemyMineTexture)
                codec_explosionMarkTexture.encode(protocolBuffer, castObj.explosionMarkTexture)
                codec_explosionSound.encode(protocolBuffer, castObj.explosionSound)
                protocolBuffer.buffer.writeFloat(castObj.farVisibilityRadius)
                codec_friendlyMineTexture.encode(protocolBuffer, castObj.friendlyMineTexture)
                codec_idleExplosionTexture.encode(protocolBuffer, castObj.idleExplosionTexture)
                protocolBuffer.buffer.writeFloat(castObj.impactForce)
                codec_mainExplosionTexture.encode(protocolBuffer, castObj.mainExplosionTexture)
                protocolBuffer.buffer.writeFloat(castObj.minDistanceFromBase)
                codec_model3ds.encode(protocolBuffer, castObj.model3ds)
                protocolBuffer.buffer.writeFloat(castObj.nearVisibilityRadius)
                protocolBuffer.buffer.writeFloat(castObj.radius)
                codec_redMineTexture.encode(protocolBuffer, castObj.redMineTexture)
                // triggerHeight is the last step in both methods. A new property placed after it
                // in encode but not in decode would leave its bytes unread, and the reverse would
                // make decode read past the encoded data.
                protocolBuffer.buffer.writeFloat(castObj.triggerHeight)
                }
    }
