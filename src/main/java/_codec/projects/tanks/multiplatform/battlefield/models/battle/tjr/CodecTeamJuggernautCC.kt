/*
 * Serialises a TeamJuggernautCC as six values, each through its own codec looked up once in init:
 * the blue boss HUD texture, two sounds, the current blue and red boss objects, and the red boss
 * HUD texture. decode and encode walk the fields in the same alphabetical order, and that order is
 * the wire layout, so adding or moving a field means changing both methods together.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.tjr

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.tjr.TeamJuggernautCC

class CodecTeamJuggernautCC : ICodec {
    private lateinit var codec_blueBossHudMarker: ICodec

    private lateinit var codec_bossKilledSound: ICodec

    private lateinit var codec_bossSpawnedSound: ICodec

    private lateinit var codec_currentBlueBoss: ICodec

    private lateinit var codec_currentRedBoss: ICodec

    private lateinit var codec_redBossHudMarker: ICodec

    override fun init(protocol: IProtocol) {
        // The flag true is given to the four fields that decode casts to nullable types, both
        // markers and both bosses. The two sounds get false and are cast to non-null types.
        codec_blueBossHudMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_bossKilledSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_bossSpawnedSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        // The two boss codecs share a type and a flag, so they are interchangeable. Only their
        // position in the sequence tells blue from red on the wire.
        codec_currentBlueBoss = protocol.getCodec(TypeCodecInfo(IGameObject::class, true))
        codec_currentRedBoss = protocol.getCodec(TypeCodecInfo(IGameObject::class, true))
        codec_redBossHudMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = TeamJuggernautCC()
        result.blueBossHudMarker = codec_blueBossHudMarker.decode(protocolBuffer) as TextureResource?
        result.bossKilledSound = codec_bossKilledSound.decode(protocolBuffer) as SoundResource
        result.bossSpawnedSound = codec_bossSpawnedSound.decode(protocolBuffer) as SoundResource
        result.currentBlueBoss = codec_currentBlueBoss.decode(protocolBuffer) as IGameObject?
        result.currentRedBoss = codec_currentRedBoss.decode(protocolBuffer) as IGameObject?
        result.redBossHudMarker = codec_redBossHudMarker.decode(protocolBuffer) as TextureResource?
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Only the container itself must not be null. Its nullable fields, including any null
        // values, are passed to their codecs as they are.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val optobj = obj as TeamJuggernautCC
        codec_blueBossHudMarker.encode(protocolBuffer, optobj.blueBossHudMarker)
        codec_bossKilledSound.encode(protocolBuffer, optobj.bossKilledSound)
        codec_bossSpawnedSound.encode(protocolBuffer, optobj.bossSpawnedSound)
        codec_currentBlueBoss.encode(protocolBuffer, optobj.currentBlueBoss)
        codec_currentRedBoss.encode(protocolBuffer, optobj.currentRedBoss)
        codec_redBossHudMarker.encode(protocolBuffer, optobj.redBossHudMarker)
    }
}
