/*
 * Serializes ItemGarageProperty values as Int codes on a ProtocolBuffer. Decode reads one Int and
 * looks it up in a fixed table of 109 codes, 0 to 108, and encode writes the constant's ordinal
 * back. The two directions round-trip only while the enum's declaration order matches the table,
 * so inserting or reordering constants shifts codes and requires this table to be renumbered to
 * match. The codec holds no fields and init does nothing, so calls share no state.
 */
package _codec.projects.tanks.multiplatform.commons.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.types.ItemGarageProperty

public class CodecItemGarageProperty : ICodec {
     /**
      * Left empty because neither direction looks up other codecs through the protocol.
      */
     override fun init(protocol: IProtocol) {
    }
    /**
     * Returns a non-null constant for a known code; every other value, including negatives, throws
     * instead of returning null.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
         val code = protocolBuffer.getBuffer().readInt()
        // The table is contiguous from 0, so code n names the constant listed at position n; for
        // example 21 yields DAMAGE and 22 yields DAMAGE_PER_SECOND.
        return when (code) {
            0 -> ItemGarageProperty.HULL_ARMOR
            1 -> ItemGarageProperty.HULL_SPEED
            2 -> ItemGarageProperty.HULL_TURN_SPEED
            3 -> ItemGarageProperty.HULL_POWER
            4 -> ItemGarageProperty.HULL_MASS
            // Codes 5 through 20 are the sixteen resistance entries, starting with the combined
            // ALL_RESISTANCE.
            5 -> ItemGarageProperty.ALL_RESISTANCE
            6 -> ItemGarageProperty.FIREBIRD_RESISTANCE
            7 -> ItemGarageProperty.SMOKY_RESISTANCE
            8 -> ItemGarageProperty.TWINS_RESISTANCE
            9 -> ItemGarageProperty.RAILGUN_RESISTANCE
            10 -> ItemGarageProperty.ISIS_RESISTANCE
            11 -> ItemGarageProperty.MINE_RESISTANCE
            12 -> ItemGarageProperty.THUNDER_RESISTANCE
            13 -> ItemGarageProperty.FREEZE_RESISTANCE
            14 -> ItemGarageProperty.RICOCHET_RESISTANCE
            15 -> ItemGarageProperty.SHAFT_RESISTANCE
            16 -> ItemGarageProperty.SHOTGUN_RESISTANCE
            17 -> ItemGarageProperty.MACHINE_GUN_RESISTANCE
            18 -> ItemGarageProperty.ROCKET_LAUNCHER_RESISTANCE
            19 -> ItemGarageProperty.ARTILLERY_RESISTANCE
            20 -> ItemGarageProperty.GAUSS_RESISTANCE
            21 -> ItemGarageProperty.DAMAGE
            22 -> ItemGarageProperty.DAMAGE_PER_SECOND
            23 -> ItemGarageProperty.WEAPON_COOLDOWN_TIME
            24 -> ItemGarageProperty.AIMING_MODE_COOLDOWN_TIME
            25 -> ItemGarageProperty.CRITICAL_HIT_CHANCE
            26 -> ItemGarageProperty.CRITICAL_HIT_DAMAGE
            27 -> ItemGarageProperty.SHOT_RANGE
            28 -> ItemGarageProperty.TURRET_TURN_SPEED
            29 -> ItemGarageProperty.AIMING_ERROR
            30 -> ItemGarageProperty.SHOT_AREA
            31 -> ItemGarageProperty.CONE_ANGLE
            32 -> ItemGarageProperty.CHARGING_TIME
            33 -> ItemGarageProperty.FIRE_DAMAGE
            34 -> ItemGarageProperty.WEAPON_WEAKENING_COEFF
            35 -> ItemGarageProperty.ISIS_DAMAGE
            36 -> ItemGarageProperty.ISIS_HEALING_PER_SECOND
            37 -> ItemGarageProperty.AIMING_MODE_DAMAGE
            38 -> ItemGarageProperty.AIMING_WEAPON_DISCHARGE_RATE
            39 -> ItemGarageProperty.SHAFT_AIMED_SHOT_IMPACT
            40 -> ItemGarageProperty.SHAFT_TARGETING_SPEED
            41 -> ItemGarageProperty.SHAFT_ARCADE_DAMAGE
            42 -> ItemGarageProperty.GAUSS_AIMING_MODE_DAMAGE
            43 -> ItemGarageProperty.WEAPON_IMPACT_FORCE
            44 -> ItemGarageProperty.WEAPON_KICKBACK
            45 -> ItemGarageProperty.SHELL_SPEED
            46 -> ItemGarageProperty.WEAPON_CHARGE_RATE
            47 -> ItemGarageProperty.WEAPON_MIN_DAMAGE_PERCENT
            48 -> ItemGarageProperty.THUNDER_MIN_SPLASH_DAMAGE_PERCENT
            // Codes 49 to 54, 55 to 60 and 61 to 64 form three parallel runs; the first two cover
            // the same six suffixes, while the third covers only the first four, so there is no
            // DURATION code for MINE or DROPPABLE_GOLD.
            49 -> ItemGarageProperty.DEPENDENCY_FIRST_AID_SEC
            50 -> ItemGarageProperty.DEPENDENCY_DOUBLE_ARMOR_SEC
            51 -> ItemGarageProperty.DEPENDENCY_DOUBLE_DAMAGE_SEC
            52 -> ItemGarageProperty.DEPENDENCY_NITRO_SEC
            53 -> ItemGarageProperty.DEPENDENCY_MINE_SEC
            54 -> ItemGarageProperty.DEPENDENCY_DROPPABLE_GOLD_SEC
            55 -> ItemGarageProperty.COOLDOWN_FIRST_AID_SEC
            56 -> ItemGarageProperty.COOLDOWN_DOUBLE_ARMOR_SEC
            57 -> ItemGarageProperty.COOLDOWN_DOUBLE_DAMAGE_SEC
            58 -> ItemGarageProperty.COOLDOWN_NITRO_SEC
            59 -> ItemGarageProperty.COOLDOWN_MINE_SEC
            60 -> ItemGarageProperty.COOLDOWN_DROPPABLE_GOLD_SEC
            61 -> ItemGarageProperty.DURATION_FIRST_AID_SEC
            62 -> ItemGarageProperty.DURATION_DOUBLE_ARMOR_SEC
            63 -> ItemGarageProperty.DURATION_DOUBLE_DAMAGE_SEC
            64 -> ItemGarageProperty.DURATION_NITRO_SEC
            // Codes 65 to 69 are the _EFFECT entries, with FIRST_AID appearing twice as
            // FIRST_AID_EFFECT_INSTANT and FIRST_AID_EFFECT.
            65 -> ItemGarageProperty.ATTACK_EFFECT
            66 -> ItemGarageProperty.FIRST_AID_EFFECT_INSTANT
            67 -> ItemGarageProperty.FIRST_AID_EFFECT
            68 -> ItemGarageProperty.PROTECTION_EFFECT
            69 -> ItemGarageProperty.SPEED_EFFECT
            70 -> ItemGarageProperty.SHOTGUN_IMPACT_FORCE
            71 -> ItemGarageProperty.DISCHARGE_SPEED
            72 -> ItemGarageProperty.FREEZE_PER_TICK
            73 -> ItemGarageProperty.VERTICAL_ANGLES
            // Codes 74 to 103 are thirty DRONE_ entries; a drone property added to the enum
            // changes the codes of everything declared after it, ULTIMATE_ ones included.
            74 -> ItemGarageProperty.DRONE_RELOAD
            75 -> ItemGarageProperty.DRONE_REPAIR_HEALTH
            76 -> ItemGarageProperty.DRONE_INVENTORY
            77 -> ItemGarageProperty.DRONE_INVENTORY_ADD
            78 -> ItemGarageProperty.DRONE_BONUS_ADD
            79 -> ItemGarageProperty.DRONE_FIRST_AID_BONUS_ADD
            80 -> ItemGarageProperty.DRONE_OVERDRIVE_BOOST
            81 -> ItemGarageProperty.DRONE_DEFEND
            82 -> ItemGarageProperty.DRONE_ARMOR_BOOST
            83 -> ItemGarageProperty.DRONE_MINE
            84 -> ItemGarageProperty.DRONE_ADDITIONAL_MINES
            85 -> ItemGarageProperty.DRONE_MINES_ACTIVATION_DELAY
            86 -> ItemGarageProperty.DRONE_MINES_PLACEMENT_RADIUS
            87 -> ItemGarageProperty.DRONE_INVENTORY_COOLDOWN_BOOST
            88 -> ItemGarageProperty.DRONE_INVENTORY_COOLDOWN_SUBTRACTION
            89 -> ItemGarageProperty.DRONE_SUPPORT_SCORE_FACTOR
            90 -> ItemGarageProperty.DRONE_POWER_BOOST
            91 -> ItemGarageProperty.DRONE_POWER_DURATION
            92 -> ItemGarageProperty.DRONE_CRITICAL_HEALTH
            93 -> ItemGarageProperty.DRONE_REPAIR_RADIUS
            94 -> ItemGarageProperty.DRONE_INVENTORY_RADIUS
            95 -> ItemGarageProperty.DRONE_COOLDOWN_RADIUS
            96 -> ItemGarageProperty.DRONE_CONSTANT_ARMOR_PERCENT
            97 -> ItemGarageProperty.DRONE_CONSTANT_POWER_PERCENT
            98 -> ItemGarageProperty.DRONE_ARMOR_PERCENT
            99 -> ItemGarageProperty.DRONE_DAMAGE_PERCENT
            100 -> ItemGarageProperty.DRONE_HULL_SPEED_PERCENT
            101 -> ItemGarageProperty.DRONE_HULL_ACCELERATION_PERCENT
            102 -> ItemGarageProperty.DRONE_TURRET_ROTATION_SPEED_PERCENT
            103 -> ItemGarageProperty.DRONE_DEPENDENT_INVENTORY_COOLDOWN
            // The ULTIMATE_ entries close the table at 104 to 108.
            104 -> ItemGarageProperty.ULTIMATE_HEAL_HP
            105 -> ItemGarageProperty.ULTIMATE_CHARGE_PER_SEC
            106 -> ItemGarageProperty.ULTIMATE_CHARGE_PER_SCORE_POINT
            107 -> ItemGarageProperty.ULTIMATE_SCORE_COOLDOWN_SEC
            // 108 is the highest code; 109 falls to the else branch and throws.
            108 -> ItemGarageProperty.ULTIMATE_ACTIVATION_DISCHARGE_PER_SEC
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    /**
     * Writes exactly one Int per value, mirroring the single read in decode.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is refused rather than written, so an absent value has to be handled before this
        // codec runs, as the message points to.
        obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // A non-null value of another type fails this cast with ClassCastException. The ordinal is
        // the zero-based declaration index, e.g. HULL_MASS at index 4 writes 4 if the enum is
        // declared in the order of the decode table.
        val code: Int = (obj as ItemGarageProperty).ordinal
        protocolBuffer.getBuffer().writeInt(code)
    }
}
