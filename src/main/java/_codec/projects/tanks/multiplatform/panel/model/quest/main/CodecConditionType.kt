/*
 * Converts ConditionType values to and from a single int code in the protocol buffer. encode
 * writes the enum's ordinal, and decode maps the int back through an explicit table covering codes
 * 0 to 42. A value round-trips only when its ordinal equals the table code for that constant; for
 * example, KILL survives only if its ordinal is 10. There are no nested codecs, so init has
 * nothing to prepare.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.main

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.panel.model.quest.main.ConditionType

class CodecConditionType : ICodec {

	override fun init(protocol: IProtocol) {}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val data = protocolBuffer.buffer
		// The code is read as a raw int, so any int value can arrive here, including negative
		// ones.
		val ordinal = data.readInt()
		// Each branch hard-codes one code, so this table must follow the declaration order of
		// ConditionType. For example, code 42 gives ACTIVATE_MINE, and any code below 0 or above
		// 42 throws.
		return when(ordinal) {
			0 -> ConditionType.WIN_BATTLE
			1 -> ConditionType.END_BATTLE
			2 -> ConditionType.EARN_CRYSTALS
			3 -> ConditionType.LINK_EMAIL
			4 -> ConditionType.CONFIRM_EMAIL
			5 -> ConditionType.ENTER_BATTLE
			6 -> ConditionType.FLAG_DELIVERED
			7 -> ConditionType.POINT_CAPTURE
			8 -> ConditionType.TAKE_BONUS
			9 -> ConditionType.ACTIVATE_INVENTORY
			10 -> ConditionType.KILL
			11 -> ConditionType.DAMAGE
			12 -> ConditionType.SCORE
			13 -> ConditionType.ULTIMATE_ACTIVATED
			14 -> ConditionType.RANK_UP
			15 -> ConditionType.BUY_GARAGE_ITEM
			16 -> ConditionType.XP
			17 -> ConditionType.ACTIVATE_OR_TAKE_INVENTORY
			18 -> ConditionType.KILL_BOSS
			19 -> ConditionType.KILL_FROM_MINE
			20 -> ConditionType.KILL_FROM_LONG_RANGE_WEAPON
			21 -> ConditionType.COMPLETE_QUEST
			22 -> ConditionType.KILL_TARGET_IN_PAINT
			23 -> ConditionType.TOP3_IN_TEAM
			24 -> ConditionType.KILL_FROM_ISIS
			25 -> ConditionType.WIN_WITH_TEAM
			26 -> ConditionType.KILL_FROM_MELEE_RANGE_WEAPON
			27 -> ConditionType.KILL_FROM_CLOSE_RANGE_WEAPON
			28 -> ConditionType.KILL_FROM_MAMMOTH_OVERDRIVE
			29 -> ConditionType.KILL_FROM_MEDIUM_RANGE_WEAPON
			30 -> ConditionType.TAKE_OR_ACTIVATE_SUPPLIES
			31 -> ConditionType.USE_BATTERY
			32 -> ConditionType.KILL_WITH_PASSIVE_DRONE
			33 -> ConditionType.KILL_WITH_ASSAULT_DRONE
			34 -> ConditionType.KILL_WITH_DEFENSIVE_DRONE
			35 -> ConditionType.KILL_WITH_SUPPORT_DRONE
			36 -> ConditionType.COMPLETE_QUEST_N_TIMES
			37 -> ConditionType.KILL_LIGHT_HULL
			38 -> ConditionType.KILL_MEDIUM_HULL
			39 -> ConditionType.KILL_HEAVY_HULL
			40 -> ConditionType.KILL_ULTIMATE_ARES
			41 -> ConditionType.KILL_WITH_HULL
			42 -> ConditionType.ACTIVATE_MINE
			else -> throw Exception("Enum item not found for code $ordinal")
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		// A null has no ordinal to write, so it is rejected; the message tells callers to mark the
		// field optional instead.
		if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		value as ConditionType
		val data = protocolBuffer.buffer
		// Because the ordinal is written, inserting or reordering enum constants changes the wire
		// codes, and the decode table must then be edited to match.
		data.writeInt(value.ordinal)
	}
}
