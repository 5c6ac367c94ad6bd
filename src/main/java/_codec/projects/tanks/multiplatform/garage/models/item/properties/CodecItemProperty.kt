/*
 * Converts an ItemProperty to and from a single int code on the wire. encode writes the constant's
 * Kotlin ordinal, and decode maps the int back through a fixed table of 163 codes, 0 through 162,
 * throwing for any other code. The two directions agree only while each number in the table equals
 * the declared position of its constant in ItemProperty, so adding, removing or reordering
 * constants needs a matching change to the table. The codec holds no state and looks up no other
 * codecs.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.properties

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class CodecItemProperty : ICodec {
	/**
	 * There is nothing to resolve here, because the code is read and written directly on the
	 * buffer and no other codec is needed.
	 */
	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// Reads one int from the underlying buffer and takes it as the constant's position, with
		// no length or type prefix before it.
		val ordinal = protocolBuffer.buffer.readInt()
		// Each branch returns at once, so control reaches the throw below only when no branch
		// matches. For example, a read of 14 returns IMPACT_FORCE, while 163 or -1 falls through
		// and raises the exception.
		when (ordinal) {
			// Codes 0 to 10 name the HULL_ constants, from HULL_ARMOR to HULL_MASS.
			0 -> return ItemProperty.HULL_ARMOR
			1 -> return ItemProperty.HULL_SPEED
			2 -> return ItemProperty.HULL_SIDE_ACCELERATION
			3 -> return ItemProperty.HULL_TURN_SPEED
			4 -> return ItemProperty.HULL_TURN_ACCELERATION
			5 -> return ItemProperty.HULL_REVERSE_TURN_ACCELERATION
			6 -> return ItemProperty.HULL_TURN_STABILIZATION_ACCELERATION
			7 -> return ItemProperty.HULL_ACCELERATION
			8 -> return ItemProperty.HULL_REVERSE_ACCELERATION
			9 -> return ItemProperty.HULL_DECELERATION
			10 -> return ItemProperty.HULL_MASS
			// Codes 11 to 13 are turret rotation values, and weapon values begin at 14.
			11 -> return ItemProperty.TURRET_TURN_SPEED
			12 -> return ItemProperty.TURRET_ROTATION_ACCELERATION
			13 -> return ItemProperty.INITIAL_TURRET_ANGLE
			14 -> return ItemProperty.IMPACT_FORCE
			15 -> return ItemProperty.DAMAGE_FROM
			16 -> return ItemProperty.DAMAGE_TO
			17 -> return ItemProperty.DAMAGE_PER_SECOND
			18 -> return ItemProperty.WEAPON_RELOAD_TIME
			19 -> return ItemProperty.WEAPON_CHARGING_TIME
			20 -> return ItemProperty.WEAPON_WEAKENING_COEFF
			// Codes 21 to 38 are the per-weapon resistances, ending with ALL_RESISTANCE at 38.
			21 -> return ItemProperty.FIREBIRD_RESISTANCE
			22 -> return ItemProperty.FIREBIRD_OVERHEAT_RESISTANCE
			23 -> return ItemProperty.SMOKY_RESISTANCE
			24 -> return ItemProperty.TWINS_RESISTANCE
			25 -> return ItemProperty.RAILGUN_RESISTANCE
			26 -> return ItemProperty.ISIS_RESISTANCE
			27 -> return ItemProperty.MINE_RESISTANCE
			28 -> return ItemProperty.THUNDER_RESISTANCE
			29 -> return ItemProperty.FREEZE_RESISTANCE
			30 -> return ItemProperty.RICOCHET_RESISTANCE
			31 -> return ItemProperty.SHAFT_RESISTANCE
			32 -> return ItemProperty.MACHINE_GUN_RESISTANCE
			33 -> return ItemProperty.SHOTGUN_RESISTANCE
			34 -> return ItemProperty.ROCKET_LAUNCHER_RESISTANCE
			35 -> return ItemProperty.ARTILLERY_RESISTANCE
			36 -> return ItemProperty.TERMINATOR_RESISTANCE
			37 -> return ItemProperty.GAUSS_RESISTANCE
			38 -> return ItemProperty.ALL_RESISTANCE
			// Codes 39 to 47 are the SHAFT_ constants; the codes from 48 onward are not grouped by
			// weapon name.
			39 -> return ItemProperty.SHAFT_AIMING_MODE_MIN_DAMAGE
			40 -> return ItemProperty.SHAFT_AIMING_MODE_MAX_DAMAGE
			41 -> return ItemProperty.SHAFT_VERTICAL_TARGETING_SPEED
			42 -> return ItemProperty.SHAFT_HORIZONTAL_TARGETING_SPEED
			43 -> return ItemProperty.SHAFT_AIMING_MODE_CHARGE_RATE
			44 -> return ItemProperty.SHAFT_AIMED_SHOT_IMPACT
			45 -> return ItemProperty.SHAFT_ROTATION_DECELERATION_COEFF
			46 -> return ItemProperty.SHAFT_FAST_SHOT_ENERGY
			47 -> return ItemProperty.SHAFT_MIN_AIMED_SHOT_ENERGY
			48 -> return ItemProperty.WEAPON_CHARGE_RATE
			49 -> return ItemProperty.WEAPON_KICKBACK
			50 -> return ItemProperty.WEAPON_MIN_DAMAGE_PERCENT
			51 -> return ItemProperty.WEAPON_MIN_DAMAGE_RADIUS
			52 -> return ItemProperty.WEAPON_MAX_DAMAGE_RADIUS
			53 -> return ItemProperty.SHOT_RANGE
			// Codes 54 to 59 cover critical hit values and 60 to 65 the splash damage values. The
			// GAUSS_AIMED_ splash set at 156 to 161 repeats the same six-step order.
			54 -> return ItemProperty.MAX_CRITICAL_HIT_CHANCE
			55 -> return ItemProperty.START_CRITICAL_HIT_CHANCE
			56 -> return ItemProperty.AFTER_CRIT_CRITICAL_HIT_CHANCE
			57 -> return ItemProperty.CRITICAL_CHANCE_DELTA
			58 -> return ItemProperty.CRITICAL_HIT_CHANCE
			59 -> return ItemProperty.CRITICAL_HIT_DAMAGE
			60 -> return ItemProperty.SPLASH_DAMAGE_RADIUS
			61 -> return ItemProperty.RADIUS_OF_MAX_SPLASH_DAMAGE
			62 -> return ItemProperty.MIN_SPLASH_DAMAGE_PERCENT
			63 -> return ItemProperty.SPLASH_DAMAGE_IMPACT
			64 -> return ItemProperty.RADIUS_OF_FIRST_DIMINUTION_SPLASH_DAMAGE
			65 -> return ItemProperty.FIRST_DIMINUTION_SPLASH_DAMAGE_PERCENT
			66 -> return ItemProperty.WEAPON_DISCHARGE_RATE
			67 -> return ItemProperty.DAMAGE_PER_PERIOD
			// Codes 68 to 72 are the ISIS_ constants and 76 to 82 the MACHINE_GUN_ ones.
			68 -> return ItemProperty.ISIS_HEALING_PER_PERIOD
			69 -> return ItemProperty.ISIS_INCREASE_TARGET_TEMPERATURE_PER_TICK
			70 -> return ItemProperty.ISIS_DECREASE_TARGET_TEMPERATURE_PER_TICK
			71 -> return ItemProperty.ISIS_DISCHARGE_SPEED_HEALING
			72 -> return ItemProperty.ISIS_DISCHARGE_SPEED_IDLE
			73 -> return ItemProperty.FLAME_TEMPERATURE_LIMIT
			74 -> return ItemProperty.HEAT_PER_PERIOD
			75 -> return ItemProperty.ENERGY_PER_SHOT
			76 -> return ItemProperty.MACHINE_GUN_SELF_TEMPERATURE_INCREASE_PER_SECOND
			77 -> return ItemProperty.MACHINE_GUN_SPIN_UP_TIME_SECOND
			78 -> return ItemProperty.MACHINE_GUN_SPIN_DOWN_TIME_SECOND
			79 -> return ItemProperty.MACHINE_GUN_WEAPON_TURN_DECELERATION_COEFF
			80 -> return ItemProperty.MACHINE_GUN_TEMPERATURE_HITTING_TIME_SECOND
			81 -> return ItemProperty.MACHINE_GUN_OVERHEAT_DAMAGE_COEFF
			82 -> return ItemProperty.MACHINE_GUN_POWER_WHEN_TANK_TEMPERATURE_START_INCREASE
			83 -> return ItemProperty.ELLIPTIC_CONE_VERTICAL_ANGLE
			84 -> return ItemProperty.ELLIPTIC_CONE_HORIZONTAL_ANGLE
			// Codes 85 and 86 are the only SHOTGUN_ constants, and 95 to 99 are the salvo values.
			85 -> return ItemProperty.SHOTGUN_MAGAZINE_SIZE
			86 -> return ItemProperty.SHOTGUN_PELLET_COUNT
			87 -> return ItemProperty.MAGAZINE_RELOAD_TIME
			88 -> return ItemProperty.DAMAGE_PER_HIT
			89 -> return ItemProperty.DISCHARGE_SPEED
			90 -> return ItemProperty.CONE_ANGLE
			91 -> return ItemProperty.FREEZE_PER_TICK
			92 -> return ItemProperty.WEAPON_ANGLE_UP
			93 -> return ItemProperty.WEAPON_ANGLE_DOWN
			94 -> return ItemProperty.ROCKET_ANGULAR_VELOCITY
			95 -> return ItemProperty.SALVO_AIMING_TIME
			96 -> return ItemProperty.SALVO_AIMING_GRACE_PERIOD
			97 -> return ItemProperty.TIME_BETWEEN_SHOTS_OF_SALVO
			98 -> return ItemProperty.SALVO_RELOAD_TIME
			99 -> return ItemProperty.SALVO_SIZE
			// Codes 100 to 108 describe shells and ricochet, and 109 to 111 secondary fire.
			100 -> return ItemProperty.SHELL_SPEED
			101 -> return ItemProperty.SHELL_RADIUS
			102 -> return ItemProperty.MIN_SHELL_SPEED
			103 -> return ItemProperty.MAX_SHELL_SPEED
			104 -> return ItemProperty.SHELL_BOOST_PHASE_DURATION
			105 -> return ItemProperty.SHELL_SPEEDS_COUNT
			106 -> return ItemProperty.SHELL_GRAVITY_COEF
			107 -> return ItemProperty.SHELL_MAX_RICOCHET_ANGLE
			108 -> return ItemProperty.MAX_RICOCHET_COUNT
			109 -> return ItemProperty.SECONDARY_WEAPON_KICKBACK
			110 -> return ItemProperty.SECONDARY_DAMAGE_FROM
			111 -> return ItemProperty.SECONDARY_DAMAGE_TO
			112 -> return ItemProperty.HIGHLIGHTING_DISTANCE
			// Codes 113 to 143 are the DRONE_ constants, the largest contiguous block in the
			// table.
			113 -> return ItemProperty.DRONE_RELOAD
			114 -> return ItemProperty.DRONE_REPAIR_HEALTH
			115 -> return ItemProperty.DRONE_REPAIR_RADIUS
			116 -> return ItemProperty.DRONE_INVENTORY
			117 -> return ItemProperty.DRONE_INVENTORY_ADD
			118 -> return ItemProperty.DRONE_BONUS_ADD
			119 -> return ItemProperty.DRONE_FIRST_AID_BONUS_ADD
			120 -> return ItemProperty.DRONE_OVERDRIVE_BOOST
			121 -> return ItemProperty.DRONE_INVENTORY_RADIUS
			122 -> return ItemProperty.DRONE_COOLDOWN_RADIUS
			123 -> return ItemProperty.DRONE_DEFEND
			124 -> return ItemProperty.DRONE_ARMOR_BOOST
			125 -> return ItemProperty.DRONE_MINE
			126 -> return ItemProperty.DRONE_ADDITIONAL_MINES
			127 -> return ItemProperty.DRONE_MINES_ACTIVATION_DELAY
			128 -> return ItemProperty.DRONE_INVENTORY_COOLDOWN_BOOST
			129 -> return ItemProperty.DRONE_INVENTORY_COOLDOWN_SUBTRACTION
			130 -> return ItemProperty.DRONE_MINES_PLACEMENT_RADIUS
			131 -> return ItemProperty.DRONE_POWER_BOOST
			132 -> return ItemProperty.DRONE_POWER_DURATION
			133 -> return ItemProperty.DRONE_CRITICAL_HEALTH
			134 -> return ItemProperty.DRONE_CONSTANT_ARMOR_PERCENT
			135 -> return ItemProperty.DRONE_CONSTANT_POWER_PERCENT
			136 -> return ItemProperty.DRONE_SUPPORT_SCORE_FACTOR
			137 -> return ItemProperty.DRONE_ARMOR_PERCENT
			138 -> return ItemProperty.DRONE_DAMAGE_PERCENT
			139 -> return ItemProperty.DRONE_HULL_SPEED_PERCENT
			140 -> return ItemProperty.DRONE_HULL_ACCELERATION_PERCENT
			141 -> return ItemProperty.DRONE_TURRET_ROTATION_SPEED_PERCENT
			142 -> return ItemProperty.DRONE_DEPENDENT_INVENTORY_COOLDOWN
			143 -> return ItemProperty.DRONE_DOUBLE_DAMAGE_COOLDOWN_BOOST_PERCENT
			// The ULTIMATE_ constants are split: 144 sits before the DEVICE_ block at 145 to 149,
			// and the rest follow at 150 to 154, so the codes here are not grouped by prefix.
			144 -> return ItemProperty.ULTIMATE_HEAL_HP
			145 -> return ItemProperty.DEVICE_TEMPERATURE_NORMALIZATION
			146 -> return ItemProperty.DEVICE_BONUS_ENERGY_ON_KILL
			147 -> return ItemProperty.DEVICE_HEAT_PER_PELLET
			148 -> return ItemProperty.DEVICE_SMOKY_TEMPERATURE_DELTA_ON_CRITICAL
			149 -> return ItemProperty.DEVICE_TARGET_HEAT_DELTA_ON_SELF_OVERHEAT
			150 -> return ItemProperty.ULTIMATE_CHARGE_PER_SEC
			151 -> return ItemProperty.ULTIMATE_CHARGE_PER_SCORE_POINT
			152 -> return ItemProperty.ULTIMATE_SCORE_COOLDOWN_SEC
			153 -> return ItemProperty.ULTIMATE_ACTIVATION_DISCHARGE_PER_SEC
			154 -> return ItemProperty.ULTIMATE_SPLASH_DAMAGE
			155 -> return ItemProperty.GAUSS_AIMED_SHOT_IMPACT
			156 -> return ItemProperty.GAUSS_AIMED_SPLASH_DAMAGE_RADIUS
			157 -> return ItemProperty.GAUSS_AIMED_RADIUS_OF_MAX_SPLASH_DAMAGE
			158 -> return ItemProperty.GAUSS_AIMED_MIN_SPLASH_DAMAGE_PERCENT
			159 -> return ItemProperty.GAUSS_AIMED_SPLASH_DAMAGE_IMPACT
			160 -> return ItemProperty.GAUSS_AIMED_RADIUS_OF_FIRST_DIMINUTION_SPLASH_DAMAGE
			161 -> return ItemProperty.GAUSS_AIMED_FIRST_DIMINUTION_SPLASH_DAMAGE_PERCENT
			// EMP_ENABLED at 162 is the highest code; a constant appended to the enum would need a
			// 163 branch here, or decoding its code would throw.
			162 -> return ItemProperty.EMP_ENABLED
		}
		// Reached for any code without a branch, including negative values; the message carries
		// the offending code, for example "Enum item not found for code 200".
		throw Exception("Enum item not found for code $ordinal")
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			// A null property is rejected rather than written as a placeholder code, so callers
			// with an absent value must not reach this codec.
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		// Any non-null value that is not an ItemProperty fails this cast with a ClassCastException
		// before anything is written.
		val object_ = obj as ItemProperty
		// Writes the constant's ordinal: a constant declared eleventh has ordinal 10, is sent as
		// 10, and decodes as whatever the table lists at 10, here HULL_MASS.
		protocolBuffer.buffer.writeInt(object_.ordinal)
	}
}
