/*
 * Serializes a BattlefieldCC field by field into a ProtocolBuffer and rebuilds one from it.
 * Boolean and object-typed fields go through sub-codecs that init fetches from the protocol, while
 * the long, int and float fields are read and written directly on the underlying buffer. decode
 * and encode visit the fields in the same alphabetical order, and that order is the wire layout,
 * so adding or moving a field means changing both methods together. init must run before either
 * method, because every codec field is lateinit.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.BattlefieldCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.BattlefieldSounds
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battleservice.Range

class CodecBattlefieldCC : ICodec {
    /**
     * There is one sub-codec per non-primitive field, each named after the field it handles, and
     * all stay unset until init runs.
     */
    private lateinit var codec_active: ICodec
    private lateinit var codec_battleDebug: ICodec
    private lateinit var codec_battlefieldSounds: ICodec
    private lateinit var codec_map: ICodec
    private lateinit var codec_mineExplosionLighting: ICodec
    private lateinit var codec_proBattle: ICodec
    private lateinit var codec_range: ICodec
    private lateinit var codec_reArmorEnabled: ICodec
    private lateinit var codec_showAddressLink: ICodec
    private lateinit var codec_spectator: ICodec
    private lateinit var codec_withoutBonuses: ICodec
    private lateinit var codec_withoutDrones: ICodec
    private lateinit var codec_withoutSupplies: ICodec

    override fun init(protocol: IProtocol) {
          	// Each of the nine Boolean fields gets its own handle even though all request the same
          	// TypeCodecInfo.
          	this.codec_active = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
              	this.codec_battleDebug = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
              	this.codec_battlefieldSounds = protocol.getCodec(TypeCodecInfo(BattlefieldSounds::class, false))
              	this.codec_map = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
              	this.codec_mineExplosionLighting = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
              	this.codec_proBattle = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
              	this.codec_range = protocol.getCodec(TypeCodecInfo(Range::class, false))
              	this.codec_reArmorEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
              	this.codec_showAddressLink = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
              	this.codec_spectator = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
              	this.codec_withoutBonuses = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
              	this.codec_withoutDrones = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
              	this.codec_withoutSupplies = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        // Each read consumes bytes from the buffer's current position, so a mismatch in order or
        // width shifts every later field.
        val cc = BattlefieldCC()
    	
        cc.active = codec_active.decode(protocolBuffer) as Boolean
    	
        cc.battleDebug = codec_battleDebug.decode(protocolBuffer) as Boolean
    	
        // battleId is read raw as a long, bypassing the codec table, so encode must call writeLong
        // at the same point.
        cc.battleId = protocolBuffer.buffer.readLong()
    	
        cc.battlefieldSounds = codec_battlefieldSounds.decode(protocolBuffer) as BattlefieldSounds
    	
        cc.colorTransformMultiplier = protocolBuffer.buffer.readFloat()
    	
        cc.idleKickPeriodMsec = protocolBuffer.buffer.readInt()
    	
        // The cast throws if the map codec yields null or a value that is not an IGameObject.
        cc.map = codec_map.decode(protocolBuffer) as IGameObject
    	
        cc.mineExplosionLighting = codec_mineExplosionLighting.decode(protocolBuffer) as LightingSFXEntity
    	
        cc.proBattle = codec_proBattle.decode(protocolBuffer) as Boolean
    	
        cc.range = codec_range.decode(protocolBuffer) as Range
    	
        cc.reArmorEnabled = codec_reArmorEnabled.decode(protocolBuffer) as Boolean
    	
        cc.respawnDuration = protocolBuffer.buffer.readInt()
    	
        cc.shadowMapCorrectionFactor = protocolBuffer.buffer.readFloat()
    	
        cc.showAddressLink = codec_showAddressLink.decode(protocolBuffer) as Boolean
    	
        cc.spectator = codec_spectator.decode(protocolBuffer) as Boolean
    	
        cc.withoutBonuses = codec_withoutBonuses.decode(protocolBuffer) as Boolean
    	
        cc.withoutDrones = codec_withoutDrones.decode(protocolBuffer) as Boolean
    	
        cc.withoutSupplies = codec_withoutSupplies.decode(protocolBuffer) as Boolean
    	
        return cc         
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null obj throws before any byte is written, so a failed encode leaves the buffer
        // untouched.
        val cc = obj as BattlefieldCC? ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
    	
        this.codec_active.encode(protocolBuffer, cc.active)
    	
        this.codec_battleDebug.encode(protocolBuffer, cc.battleDebug)
    	
        // This mirrors decode, where battleId goes out as a raw long between battleDebug and
        // battlefieldSounds.
        protocolBuffer.buffer.writeLong(cc.battleId)
    	
        this.codec_battlefieldSounds.encode(protocolBuffer, cc.battlefieldSounds)
    	
        protocolBuffer.buffer.writeFloat(cc.colorTransformMultiplier)
    	
        protocolBuffer.buffer.writeInt(cc.idleKickPeriodMsec)
    	
        this.codec_map.encode(protocolBuffer, cc.map)
    	
        this.codec_mineExplosionLighting.encode(protocolBuffer, cc.mineExplosionLighting)
    	
        this.codec_proBattle.encode(protocolBuffer, cc.proBattle)
    	
        this.codec_range.encode(protocolBuffer, cc.range)
    	
        this.codec_reArmorEnabled.encode(protocolBuffer, cc.reArmorEnabled)
    	
        // respawnDuration and shadowMapCorrectionFactor sit between reArmorEnabled and
        // showAddressLink in both methods, so moving either one here alone would misalign decode.
        protocolBuffer.buffer.writeInt(cc.respawnDuration)
    	
        protocolBuffer.buffer.writeFloat(cc.shadowMapCorrectionFactor)
    	
        this.codec_showAddressLink.encode(protocolBuffer, cc.showAddressLink)
    	
        this.codec_spectator.encode(protocolBuffer, cc.spectator)
    	
        this.codec_withoutBonuses.encode(protocolBuffer, cc.withoutBonuses)
    	
        this.codec_withoutDrones.encode(protocolBuffer, cc.withoutDrones)
    	
        // This is the last field written, and decode also ends with withoutSupplies. Nothing marks
        // the end of the record, so the reader depends on both sides having the same fields.
        this.codec_withoutSupplies.encode(protocolBuffer, cc.withoutSupplies)
    	
    }
}
