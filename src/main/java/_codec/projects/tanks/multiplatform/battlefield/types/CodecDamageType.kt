/*
 * Maps DamageType values to a single int on the wire. Decoding reads the int and picks the entry
 * through a fixed table of codes 0 to 24, while encoding writes the entry's ordinal. A value
 * therefore comes back as the same entry only when its ordinal equals its code in that table.
 */
package _codec.projects.tanks.multiplatform.battlefield.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battlefield.types.DamageType

@Suppress("UNCHECKED_CAST")
class CodecDamageType : ICodec {
	
	override fun decode(protocolBuffer: ProtocolBuffer) : Any {

        val enumValue = protocolBuffer.getBuffer().readInt()

        // Any code outside 0..24, for example 25 or -1, throws rather than returning a default
        // entry.
        return when (enumValue) {
            0 -> DamageType.SMOKY
            1 -> DamageType.SMOKY_CRITICAL
            2 -> DamageType.FIREBIRD
            3 -> DamageType.FIREBIRD_OVERHEAT
            4 -> DamageType.TWINS
            5 -> DamageType.RAILGUN
            6 -> DamageType.ISIS
            7 -> DamageType.MINE
            8 -> DamageType.THUNDER
            9 -> DamageType.RICOCHET
            10 -> DamageType.FREEZE
            11 -> DamageType.SHAFT
            12 -> DamageType.MACHINE_GUN
            13 -> DamageType.SHOTGUN
            14 -> DamageType.ROCKET
            15 -> DamageType.SALVO_ROCKET
            16 -> DamageType.ARTILLERY
            17 -> DamageType.TERMINATOR
            18 -> DamageType.BOMB
            19 -> DamageType.AT_FIELD
            20 -> DamageType.NUCLEAR
            21 -> DamageType.GAUSS
            22 -> DamageType.GAUSS_AIMING
            23 -> DamageType.ARES_PROJECTILE_HIT
            24 -> DamageType.ARES_PROJECTILE_EXPLOSION
            else -> throw Exception("Enum item not found for code $enumValue")
        }
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}

		// Writes the ordinal directly, so a new DamageType entry also needs a matching branch in
		// decode, or reading it back throws.
		protocolBuffer.getBuffer().writeInt((obj as DamageType).ordinal)
	}
	
	override fun init(protocol: IProtocol) {
		
	}
}
