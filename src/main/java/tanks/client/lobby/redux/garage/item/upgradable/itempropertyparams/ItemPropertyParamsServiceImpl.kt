/*
 * Builds, during construction, a lookup table that maps each ItemGarageProperty to an
 * ItemPropertyParams record. Each record holds a sort index, a localized name, the list of
 * ItemProperty values it draws on, an aggregation mode, a multiplier, a kernel flag and a unit
 * label. Subclasses supply localized names and unit labels through two abstract members. The init
 * block hands these to initPropertyParams, whose three register helpers fill in defaults and then
 * all call registerProperty, the only code that writes to the map. getParams is the only read
 * path, and it throws for any property that was never registered.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import kotlin.math.PI
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.commons.types.ItemGarageProperty.*
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes.UpgradeAggregationMode
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes.UpgradeAggregationModes

/**
 * The constructor argument is used only as a divisor for the FIRE_DAMAGE multiplier. Because the
 * division is on Double, a value of 0.0 gives an infinite multiplier rather than an exception, and
 * a negative value gives a negative one.
 */
abstract class ItemPropertyParamsServiceImpl(private val temperatureAutoDecrement: Double) : ItemPropertyParamsService {

    /**
     * Resolves the display label for a measure unit. It is passed as a function reference into
     * initPropertyParams and called once for each registration that sets a unit, so it is already
     * invoked while this base class is still being constructed.
     */
    protected abstract fun getMeasureUnitsLocale(measureUnit: MeasureUnit): String
    /**
     * Localized display names keyed by garage property. Every registration reads this map with the
     * index operator, so a missing key yields null, and that null is later replaced with
     * EMPTY_NAME rather than failing.
     */
    protected abstract val propertiesLocale: Map<ItemGarageProperty, String>

    /**
     * The map must be declared above the init block. Kotlin runs property initializers and init
     * blocks in source order, so moving it below would make registration write into a map that
     * does not exist yet. Keys are unique, so registering the same garage property twice keeps
     * only the later entry.
     */
    private var itemPropertyParamsMap: HashMap<ItemGarageProperty, ItemPropertyParams> = HashMap()
    /**
     * Resolved lazily through ServiceDelegate with a null second argument. It is protected, so
     * subclasses can reach the localization service, for example when building their locale maps.
     */
    protected val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    init {
        // Fills itemPropertyParamsMap exactly once per instance. The abstract locale map and unit
        // function are read here, from inside the base-class constructor.
        initPropertyParams(propertiesLocale, ::getMeasureUnitsLocale)
    }

    /**
     * Plain map lookup with no fallback. For example, asking for HULL_ARMOR returns the record
     * registered with sort index 1 and the single property ItemProperty.HULL_ARMOR, while a
     * property absent from initPropertyParams throws an Error naming that property.
     */
    override fun getParams(property: ItemGarageProperty): ItemPropertyParams {
        val res: ItemPropertyParams? = itemPropertyParamsMap[property]
        if (res != null) {
            return res
        } else {
            throw Error("Not found params for property $property")
        }
    }

    /**
     * Registers every known garage property. Sort indices are not unique: many entries share 33,
     * 32, 31, 30 or 100, so any ordering built on them must tolerate ties. Several garage
     * properties also read the same ItemProperty, differing only in name, index or multiplier.
     */
    private fun initPropertyParams(
        propertiesLocale: Map<ItemGarageProperty, String>,
        measureUnitsLocale: (MeasureUnit) -> String
    ) {
        registerGarageProperty(HULL_ARMOR, 1, propertiesLocale[HULL_ARMOR], ItemProperty.HULL_ARMOR)
        registerGarageProperty(HULL_SPEED, 2, propertiesLocale[HULL_SPEED], ItemProperty.HULL_SPEED)
        registerGarageProperty(HULL_TURN_SPEED, 3, propertiesLocale[HULL_TURN_SPEED], ItemProperty.HULL_TURN_SPEED)
        registerGarageProperty(HULL_MASS, 4, propertiesLocale[HULL_MASS], ItemProperty.HULL_MASS)

        // HULL_POWER is sourced from HULL_ACCELERATION rather than a property of its own name, and
        // it stores a multiplier of 100.0 instead of the default 1.0.
        registerGarageProperty(HULL_POWER, 5, propertiesLocale[HULL_POWER], ItemProperty.HULL_ACCELERATION, 100.0)

        // The damage range is built from two sub-properties, DAMAGE_FROM and DAMAGE_TO, aggregated
        // with RANGE instead of the default SUM. It is marked as a kernel property and labelled
        // with the UNITS measure string.
        registerGaragePropertyWithTwoSubProperty(
            DAMAGE,
            3,
            propertiesLocale[DAMAGE],
            ItemProperty.DAMAGE_FROM,
            ItemProperty.DAMAGE_TO,
            aggregationMode = UpgradeAggregationModes.RANGE,
            isKernelProperty = true,
            unitName = measureUnitsLocale(MeasureUnit.UNITS)
        )

        // ISIS healing is sourced from a per-period value and given ISIS_HEALING_MULTIPLIER, which
        // is 4.0.
        registerGarageProperty(
            ISIS_HEALING_PER_SECOND,
            1,
            propertiesLocale[ISIS_HEALING_PER_SECOND],
            ItemProperty.ISIS_HEALING_PER_PERIOD,
            ISIS_HEALING_MULTIPLIER
        )
        // ISIS_DAMAGE and DAMAGE_PER_SECOND, the next entry, both read DAMAGE_PER_PERIOD with the
        // same 4.0 multiplier. They differ only in sort index (2 and 3) and in their localized
        // name.
        registerGarageProperty(
            ISIS_DAMAGE,
            2,
            propertiesLocale[ISIS_DAMAGE],
            ItemProperty.DAMAGE_PER_PERIOD,
            STREAM_WEAPONS_DAMAGE_MULTIPLIER
        )
        registerGarageProperty(
            DAMAGE_PER_SECOND,
            3,
            propertiesLocale[DAMAGE_PER_SECOND],
            ItemProperty.DAMAGE_PER_PERIOD,
            STREAM_WEAPONS_DAMAGE_MULTIPLIER
        )
        // Combines the reload and charging times under the default SUM mode, because no
        // aggregation mode is passed. The 0.001 value fills the multiplier parameter positionally.
        registerGaragePropertyWithTwoSubProperty(
            WEAPON_COOLDOWN_TIME,
            5,
            propertiesLocale[WEAPON_COOLDOWN_TIME],
            ItemProperty.WEAPON_RELOAD_TIME,
            ItemProperty.WEAPON_CHARGING_TIME,
            0.001
        )
        // Reads the same WEAPON_RELOAD_TIME as the cooldown entry above with the same multiplier
        // and sort index 5, but alone rather than paired with the charging time.
        registerGarageProperty(
            WEAPON_CHARGE_RATE,
            5,
            propertiesLocale[WEAPON_CHARGE_RATE],
            ItemProperty.WEAPON_RELOAD_TIME,
            0.001
        )
        // No multiplier is given, so the default 1.0 applies to the maximum aimed-mode damage.
        registerGarageProperty(
            AIMING_MODE_DAMAGE,
            1,
            propertiesLocale[AIMING_MODE_DAMAGE],
            ItemProperty.SHAFT_AIMING_MODE_MAX_DAMAGE
        )
        // The secondary damage pair uses RANGE aggregation, the same shape as the main DAMAGE
        // entry, but it is not flagged as kernel and has no unit label.
        registerGaragePropertyWithTwoSubProperty(
            GAUSS_AIMING_MODE_DAMAGE,
            1,
            propertiesLocale[GAUSS_AIMING_MODE_DAMAGE],
            ItemProperty.SECONDARY_DAMAGE_FROM,
            ItemProperty.SECONDARY_DAMAGE_TO,
            aggregationMode = UpgradeAggregationModes.RANGE
        )
        // The aimed-shot impact stores a multiplier of 100.0, the same value used for hull power
        // and weapon impact force.
        registerGarageProperty(
            SHAFT_AIMED_SHOT_IMPACT,
            2,
            propertiesLocale[SHAFT_AIMED_SHOT_IMPACT],
            ItemProperty.SHAFT_AIMED_SHOT_IMPACT,
            100.0
        )
        // Reads the same DAMAGE_FROM/DAMAGE_TO pair with RANGE mode as DAMAGE, but at sort index 3
        // with no kernel flag and no unit label.
        registerGaragePropertyWithTwoSubProperty(
            SHAFT_ARCADE_DAMAGE,
            3,
            propertiesLocale[SHAFT_ARCADE_DAMAGE],
            ItemProperty.DAMAGE_FROM,
            ItemProperty.DAMAGE_TO,
            aggregationMode = UpgradeAggregationModes.RANGE
        )
        // Turret turn speed carries RADIAN_TO_ANGLE_MULTIPLIER, about 57.2958. Multiplying by it
        // turns 1 radian into about 57.3 degrees.
        registerGarageProperty(
            TURRET_TURN_SPEED,
            7,
            propertiesLocale[TURRET_TURN_SPEED],
            ItemProperty.TURRET_TURN_SPEED,
            RADIAN_TO_ANGLE_MULTIPLIER
        )
        // Pairs the minimum-damage radius with the shot range. With no mode given,
        // registerProperty falls back to SUM.
        registerGaragePropertyWithTwoSubProperty(
            SHOT_RANGE,
            9,
            propertiesLocale[SHOT_RANGE],
            ItemProperty.WEAPON_MIN_DAMAGE_RADIUS,
            ItemProperty.SHOT_RANGE
        )
        // Sort index 30 is shared with the kernel effect entries further down.
        registerGarageProperty(
            WEAPON_MIN_DAMAGE_PERCENT,
            30,
            propertiesLocale[WEAPON_MIN_DAMAGE_PERCENT],
            ItemProperty.WEAPON_MIN_DAMAGE_PERCENT
        )

        // Resistances go through registerResistanceProperty, which always passes a non-null
        // property, no kernel flag and no unit label. Their sort indices run consecutively from 13
        // to 28.
        registerResistanceProperty(
            SMOKY_RESISTANCE,
            13,
            propertiesLocale[SMOKY_RESISTANCE],
            ItemProperty.SMOKY_RESISTANCE
        )
        registerResistanceProperty(
            FIREBIRD_RESISTANCE,
            14,
            propertiesLocale[FIREBIRD_RESISTANCE],
            ItemProperty.FIREBIRD_RESISTANCE
        )
        registerResistanceProperty(
            TWINS_RESISTANCE,
            15,
            propertiesLocale[TWINS_RESISTANCE],
            ItemProperty.TWINS_RESISTANCE
        )
        registerResistanceProperty(
            RAILGUN_RESISTANCE,
            16,
            propertiesLocale[RAILGUN_RESISTANCE],
            ItemProperty.RAILGUN_RESISTANCE
        )
        registerResistanceProperty(
            ISIS_RESISTANCE,
            17,
            propertiesLocale[ISIS_RESISTANCE],
            ItemProperty.ISIS_RESISTANCE
        )
        registerResistanceProperty(
            THUNDER_RESISTANCE,
            18,
            propertiesLocale[THUNDER_RESISTANCE],
            ItemProperty.THUNDER_RESISTANCE
        )
        registerResistanceProperty(
            FREEZE_RESISTANCE,
            19,
            propertiesLocale[FREEZE_RESISTANCE],
            ItemProperty.FREEZE_RESISTANCE
        )
        registerResistanceProperty(
            RICOCHET_RESISTANCE,
            20,
            propertiesLocale[RICOCHET_RESISTANCE],
            ItemProperty.RICOCHET_RESISTANCE
        )
        registerResistanceProperty(
            SHAFT_RESISTANCE,
            21,
            propertiesLocale[SHAFT_RESISTANCE],
            ItemProperty.SHAFT_RESISTANCE
        )
        registerResistanceProperty(
            MINE_RESISTANCE,
            22,
            propertiesLocale[MINE_RESISTANCE],
            ItemProperty.MINE_RESISTANCE
        )
        registerResistanceProperty(
            SHOTGUN_RESISTANCE,
            23,
            propertiesLocale[SHOTGUN_RESISTANCE],
            ItemProperty.SHOTGUN_RESISTANCE
        )
        registerResistanceProperty(
            MACHINE_GUN_RESISTANCE,
            24,
            propertiesLocale[MACHINE_GUN_RESISTANCE],
            ItemProperty.MACHINE_GUN_RESISTANCE
        )
        registerResistanceProperty(
            ROCKET_LAUNCHER_RESISTANCE,
            25,
            propertiesLocale[ROCKET_LAUNCHER_RESISTANCE],
            ItemProperty.ROCKET_LAUNCHER_RESISTANCE
        )
        registerResistanceProperty(
            ALL_RESISTANCE,
            26,
            propertiesLocale[ALL_RESISTANCE],
            ItemProperty.ALL_RESISTANCE
        )
        registerResistanceProperty(
            ARTILLERY_RESISTANCE,
            27,
            propertiesLocale[ARTILLERY_RESISTANCE],
            ItemProperty.ARTILLERY_RESISTANCE
        )
        // GAUSS_RESISTANCE takes sort index 28, the same index given to WEAPON_WEAKENING_COEFF
        // below.
        registerResistanceProperty(
            GAUSS_RESISTANCE,
            28,
            propertiesLocale[GAUSS_RESISTANCE],
            ItemProperty.GAUSS_RESISTANCE
        )

        // weapon properties
        registerGarageProperty(
            WEAPON_IMPACT_FORCE,
            4,
            propertiesLocale[WEAPON_IMPACT_FORCE],
            ItemProperty.IMPACT_FORCE,
            100.0
        )
        // Uses the same IMPACT_FORCE source as WEAPON_IMPACT_FORCE above, at the same sort index
        // 4, but stores 900.0 instead of 100.0 as its multiplier.
        registerGarageProperty(
            SHOTGUN_IMPACT_FORCE,
            4,
            propertiesLocale[SHOTGUN_IMPACT_FORCE],
            ItemProperty.IMPACT_FORCE,
            900.0
        )
        // The weakening coefficient stores a multiplier of 100.0, passed positionally.
        registerGarageProperty(
            WEAPON_WEAKENING_COEFF,
            28,
            propertiesLocale[WEAPON_WEAKENING_COEFF],
            ItemProperty.WEAPON_WEAKENING_COEFF,
            100.0
        )
        // The mode is passed by name because the parameters between multiplier and mode are left
        // at their defaults. CRIT replaces the SUM fallback.
        registerGarageProperty(
            CRITICAL_HIT_CHANCE,
            23,
            propertiesLocale[CRITICAL_HIT_CHANCE],
            ItemProperty.MAX_CRITICAL_HIT_CHANCE,
            100.0,
            mode = UpgradeAggregationModes.CRIT
        )
        registerGarageProperty(
            CRITICAL_HIT_DAMAGE,
            24,
            propertiesLocale[CRITICAL_HIT_DAMAGE],
            ItemProperty.CRITICAL_HIT_DAMAGE
        )
        // The multiplier is derived from the constructor value: a temperatureAutoDecrement of 0.5
        // stores 2.0, and 0.25 stores 4.0.
        registerGarageProperty(
            FIRE_DAMAGE,
            25,
            propertiesLocale[FIRE_DAMAGE],
            ItemProperty.FLAME_TEMPERATURE_LIMIT,
            1 / temperatureAutoDecrement
        )
        // Current and maximum shell speed are combined under the default SUM mode.
        registerGaragePropertyWithTwoSubProperty(
            SHELL_SPEED,
            26,
            propertiesLocale[SHELL_SPEED],
            ItemProperty.SHELL_SPEED,
            ItemProperty.MAX_SHELL_SPEED
        )

        // kernel properties
        // dependency
        registerGarageProperty(
            DEPENDENCY_DOUBLE_ARMOR_SEC,
            33,
            propertiesLocale[DEPENDENCY_DOUBLE_ARMOR_SEC],
            null, unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )
        // Dependency entries pass a null ItemProperty, so registerGarageProperty stores an empty
        // property list. Only the sort index, name and SECONDS unit label distinguish them.
        registerGarageProperty(
            DEPENDENCY_DOUBLE_DAMAGE_SEC,
            33,
            propertiesLocale[DEPENDENCY_DOUBLE_DAMAGE_SEC],
            null, unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            DEPENDENCY_FIRST_AID_SEC,
            33,
            propertiesLocale[DEPENDENCY_FIRST_AID_SEC],
            null, unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            DEPENDENCY_MINE_SEC,
            33,
            propertiesLocale[DEPENDENCY_MINE_SEC],
            null, unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            DEPENDENCY_NITRO_SEC,
            33,
            propertiesLocale[DEPENDENCY_NITRO_SEC],
            null, unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )

        // The droppable-gold dependency matches the other dependency entries but is listed after a
        // blank line. It still uses sort index 33.
        registerGarageProperty(
            DEPENDENCY_DROPPABLE_GOLD_SEC,
            33,
            propertiesLocale[DEPENDENCY_DROPPABLE_GOLD_SEC],
            null, unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )
        // duration
        registerGarageProperty(
            DURATION_DOUBLE_ARMOR_SEC,
            31,
            propertiesLocale[DURATION_DOUBLE_ARMOR_SEC],
            null, isKernelProperty = true, unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )
        // Duration entries differ from the dependency and cooldown groups only in sort index 31
        // and in being flagged as kernel properties.
        registerGarageProperty(
            DURATION_DOUBLE_DAMAGE_SEC,
            31,
            propertiesLocale[DURATION_DOUBLE_DAMAGE_SEC],
            null, isKernelProperty = true, unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            DURATION_FIRST_AID_SEC,
            31,
            propertiesLocale[DURATION_FIRST_AID_SEC],
            null, isKernelProperty = true, unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            DURATION_NITRO_SEC,
            31,
            propertiesLocale[DURATION_NITRO_SEC],
            null, isKernelProperty = true, unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )

        // cooldown
        registerGarageProperty(
            COOLDOWN_DOUBLE_ARMOR_SEC,
            32,
            propertiesLocale[COOLDOWN_DOUBLE_ARMOR_SEC],
            null, unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )
        // Cooldown entries share sort index 32, have no source property and are not kernel
        // properties.
        registerGarageProperty(
            COOLDOWN_DOUBLE_DAMAGE_SEC,
            32,
            propertiesLocale[COOLDOWN_DOUBLE_DAMAGE_SEC],
            null, unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            COOLDOWN_FIRST_AID_SEC,
            32,
            propertiesLocale[COOLDOWN_FIRST_AID_SEC],
            null, unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            COOLDOWN_MINE_SEC,
            32,
            propertiesLocale[COOLDOWN_MINE_SEC],
            null, unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            COOLDOWN_NITRO_SEC,
            32,
            propertiesLocale[COOLDOWN_NITRO_SEC],
            null, unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )

        // The droppable-gold cooldown completes the cooldown group with the same index 32 and
        // SECONDS unit.
        registerGarageProperty(
            COOLDOWN_DROPPABLE_GOLD_SEC,
            32,
            propertiesLocale[COOLDOWN_DROPPABLE_GOLD_SEC],
            null, unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )

        // effect
        registerGarageProperty(
            ATTACK_EFFECT,
            30,
            propertiesLocale[ATTACK_EFFECT],
            null, isKernelProperty = true
        )
        // The attack, protection and speed effects have no unit label, so registerGarageProperty
        // stores an empty string. The two first-aid effects below pass UNITS instead.
        registerGarageProperty(
            PROTECTION_EFFECT,
            30,
            propertiesLocale[PROTECTION_EFFECT],
            null, isKernelProperty = true
        )
        registerGarageProperty(
            FIRST_AID_EFFECT,
            30,
            propertiesLocale[FIRST_AID_EFFECT],
            null, isKernelProperty = true, unitName = measureUnitsLocale(MeasureUnit.UNITS)
        )
        // The instant first-aid effect is registered separately from FIRST_AID_EFFECT, with
        // identical settings.
        registerGarageProperty(
            FIRST_AID_EFFECT_INSTANT,
            30,
            propertiesLocale[FIRST_AID_EFFECT_INSTANT],
            null, isKernelProperty = true, unitName = measureUnitsLocale(MeasureUnit.UNITS)
        )

        // SPEED_EFFECT matches the attack and protection effects: kernel flag, sort index 30 and
        // no unit label.
        registerGarageProperty(
            SPEED_EFFECT,
            30,
            propertiesLocale[SPEED_EFFECT],
            null, isKernelProperty = true
        )
        // This and the following entries at index 100 pass only the required arguments. They get
        // an empty property list, a multiplier of 1.0, no kernel flag, an empty unit label and SUM
        // mode.
        registerGarageProperty(
            DISCHARGE_SPEED,
            100,
            propertiesLocale[DISCHARGE_SPEED],
            null
        )

        // FREEZE_PER_TICK shares index 100 and the same all-default settings.
        registerGarageProperty(
            FREEZE_PER_TICK,
            100,
            propertiesLocale[FREEZE_PER_TICK],
            null
        )
        // CONE_ANGLE has no source property and therefore no radian conversion.
        registerGarageProperty(
            CONE_ANGLE,
            100,
            propertiesLocale[CONE_ANGLE],
            null
        )
        // VERTICAL_ANGLES uses the same all-default registration as the entries around it.
        registerGarageProperty(
            VERTICAL_ANGLES,
            100,
            propertiesLocale[VERTICAL_ANGLES],
            null
        )
        // The drone mine placement radius, unlike the drone entries below, has no source property
        // and no METERS label.
        registerGarageProperty(
            DRONE_MINES_PLACEMENT_RADIUS,
            100,
            propertiesLocale[DRONE_MINES_PLACEMENT_RADIUS],
            null
        )

        // DRONE_REPAIR_RADIUS and DRONE_INVENTORY further down both use sort index 203.
        registerGarageProperty(
            DRONE_REPAIR_RADIUS,
            203,
            propertiesLocale[DRONE_REPAIR_RADIUS],
            ItemProperty.DRONE_REPAIR_RADIUS,
            unitName = measureUnitsLocale(MeasureUnit.METERS)
        )

        // Drone entries with a SECONDS label mostly also store 0.001 as the multiplier.
        // DRONE_OVERDRIVE_BOOST and DRONE_INVENTORY_COOLDOWN_BOOST keep 1.0.
        registerGarageProperty(
            DRONE_RELOAD,
            201,
            propertiesLocale[DRONE_RELOAD],
            ItemProperty.DRONE_RELOAD,
            0.001,
            unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )

        // Health values are labelled with UNITS and keep the default multiplier.
        registerGarageProperty(
            DRONE_REPAIR_HEALTH,
            202,
            propertiesLocale[DRONE_REPAIR_HEALTH],
            ItemProperty.DRONE_REPAIR_HEALTH,
            unitName = measureUnitsLocale(MeasureUnit.UNITS)
        )

        // Shares sort index 203 with DRONE_REPAIR_RADIUS above.
        registerGarageProperty(
            DRONE_INVENTORY,
            203,
            propertiesLocale[DRONE_INVENTORY],
            ItemProperty.DRONE_INVENTORY,
            0.001,
            unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )

        // DRONE_INVENTORY_ADD passes both a positional multiplier and a named unit.
        registerGarageProperty(
            DRONE_INVENTORY_ADD,
            204,
            propertiesLocale[DRONE_INVENTORY_ADD],
            ItemProperty.DRONE_INVENTORY_ADD,
            0.001,
            unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )

        // DRONE_BONUS_ADD is registered with the same shape as the inventory entries.
        registerGarageProperty(
            DRONE_BONUS_ADD,
            205,
            propertiesLocale[DRONE_BONUS_ADD],
            ItemProperty.DRONE_BONUS_ADD,
            0.001,
            unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )

        // Labelled in SECONDS but, unlike the neighbouring timed entries, it keeps the default
        // multiplier of 1.0.
        registerGarageProperty(
            DRONE_OVERDRIVE_BOOST,
            207,
            propertiesLocale[DRONE_OVERDRIVE_BOOST],
            ItemProperty.DRONE_OVERDRIVE_BOOST,
            unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )

        // DRONE_DEFEND stores 0.001 with a SECONDS label.
        registerGarageProperty(
            DRONE_DEFEND,
            208,
            propertiesLocale[DRONE_DEFEND],
            ItemProperty.DRONE_DEFEND,
            0.001,
            unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )

        // Mine counts use UNITS with the default multiplier.
        registerGarageProperty(
            DRONE_MINE,
            209,
            propertiesLocale[DRONE_MINE],
            ItemProperty.DRONE_MINE,
            unitName = measureUnitsLocale(MeasureUnit.UNITS)
        )

        // Like DRONE_OVERDRIVE_BOOST, it carries a SECONDS label without the 0.001 multiplier.
        registerGarageProperty(
            DRONE_INVENTORY_COOLDOWN_BOOST,
            210,
            propertiesLocale[DRONE_INVENTORY_COOLDOWN_BOOST],
            ItemProperty.DRONE_INVENTORY_COOLDOWN_BOOST,
            unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )

        // Percentage drone values use the PERCENT label and keep the multiplier at 1.0.
        registerGarageProperty(
            DRONE_POWER_BOOST,
            211,
            propertiesLocale[DRONE_POWER_BOOST],
            ItemProperty.DRONE_POWER_BOOST,
            unitName = measureUnitsLocale(MeasureUnit.PERCENT)
        )

        // DRONE_POWER_DURATION follows the timed pattern of 0.001 with SECONDS.
        registerGarageProperty(
            DRONE_POWER_DURATION,
            212,
            propertiesLocale[DRONE_POWER_DURATION],
            ItemProperty.DRONE_POWER_DURATION,
            0.001,
            unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )

        // The sort index skips 213 here. Indices are only used as ordering keys, so gaps are
        // allowed.
        registerGarageProperty(
            DRONE_CRITICAL_HEALTH,
            214,
            propertiesLocale[DRONE_CRITICAL_HEALTH],
            ItemProperty.DRONE_CRITICAL_HEALTH,
            unitName = measureUnitsLocale(MeasureUnit.UNITS)
        )

        // Radius values are labelled with METERS.
        registerGarageProperty(
            DRONE_INVENTORY_RADIUS,
            215,
            propertiesLocale[DRONE_INVENTORY_RADIUS],
            ItemProperty.DRONE_INVENTORY_RADIUS,
            unitName = measureUnitsLocale(MeasureUnit.METERS)
        )

        // Has no source ItemProperty, so its parameter list is empty even though neighbouring
        // drone entries have one.
        registerGarageProperty(
            DRONE_FIRST_AID_BONUS_ADD,
            216,
            propertiesLocale[DRONE_FIRST_AID_BONUS_ADD],
            null
        )

        // DRONE_ARMOR_BOOST is labelled with UNITS and keeps the default multiplier.
        registerGarageProperty(
            DRONE_ARMOR_BOOST,
            217,
            propertiesLocale[DRONE_ARMOR_BOOST],
            ItemProperty.DRONE_ARMOR_BOOST,
            unitName = measureUnitsLocale(MeasureUnit.UNITS)
        )

        // The count of additional mines is labelled with UNITS.
        registerGarageProperty(
            DRONE_ADDITIONAL_MINES,
            218,
            propertiesLocale[DRONE_ADDITIONAL_MINES],
            ItemProperty.DRONE_ADDITIONAL_MINES,
            unitName = measureUnitsLocale(MeasureUnit.UNITS)
        )

        // The cooldown radius is labelled with METERS, like the other drone radius values.
        registerGarageProperty(
            DRONE_COOLDOWN_RADIUS,
            219,
            propertiesLocale[DRONE_COOLDOWN_RADIUS],
            ItemProperty.DRONE_COOLDOWN_RADIUS,
            unitName = measureUnitsLocale(MeasureUnit.METERS)
        )

        // The mine activation delay uses 0.001 with SECONDS.
        registerGarageProperty(
            DRONE_MINES_ACTIVATION_DELAY,
            220,
            propertiesLocale[DRONE_MINES_ACTIVATION_DELAY],
            ItemProperty.DRONE_MINES_ACTIVATION_DELAY,
            0.001,
            unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )

        // ULTIMATE_HEAL_HP sits in the drone index range at 221 and is labelled with UNITS.
        registerGarageProperty(
            ULTIMATE_HEAL_HP,
            221,
            propertiesLocale[ULTIMATE_HEAL_HP],
            ItemProperty.ULTIMATE_HEAL_HP,
            unitName = measureUnitsLocale(MeasureUnit.UNITS)
        )

        // The constant armour percentage uses the PERCENT label.
        registerGarageProperty(
            DRONE_CONSTANT_ARMOR_PERCENT,
            222,
            propertiesLocale[DRONE_CONSTANT_ARMOR_PERCENT],
            ItemProperty.DRONE_CONSTANT_ARMOR_PERCENT,
            unitName = measureUnitsLocale(MeasureUnit.PERCENT)
        )

        // The constant power percentage uses the PERCENT label.
        registerGarageProperty(
            DRONE_CONSTANT_POWER_PERCENT,
            223,
            propertiesLocale[DRONE_CONSTANT_POWER_PERCENT],
            ItemProperty.DRONE_CONSTANT_POWER_PERCENT,
            unitName = measureUnitsLocale(MeasureUnit.PERCENT)
        )

        // DRONE_INVENTORY_COOLDOWN_SUBTRACTION uses 0.001 with SECONDS.
        registerGarageProperty(
            DRONE_INVENTORY_COOLDOWN_SUBTRACTION,
            224,
            propertiesLocale[DRONE_INVENTORY_COOLDOWN_SUBTRACTION],
            ItemProperty.DRONE_INVENTORY_COOLDOWN_SUBTRACTION,
            0.001,
            unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )

        // No source property and no unit, so only the name and index 225 are meaningful.
        registerGarageProperty(
            DRONE_SUPPORT_SCORE_FACTOR,
            225,
            propertiesLocale[DRONE_SUPPORT_SCORE_FACTOR],
            null
        )

        // DRONE_ARMOR_PERCENT, DRONE_DAMAGE_PERCENT and DRONE_HULL_SPEED_PERCENT each read a
        // same-named ItemProperty with a PERCENT label.
        registerGarageProperty(
            DRONE_ARMOR_PERCENT,
            226,
            propertiesLocale[DRONE_ARMOR_PERCENT],
            ItemProperty.DRONE_ARMOR_PERCENT,
            unitName = measureUnitsLocale(MeasureUnit.PERCENT)
        )

        // DRONE_DAMAGE_PERCENT uses the same PERCENT pattern as the armour entry above.
        registerGarageProperty(
            DRONE_DAMAGE_PERCENT,
            227,
            propertiesLocale[DRONE_DAMAGE_PERCENT],
            ItemProperty.DRONE_DAMAGE_PERCENT,
            unitName = measureUnitsLocale(MeasureUnit.PERCENT)
        )

        // DRONE_HULL_SPEED_PERCENT keeps the PERCENT label.
        registerGarageProperty(
            DRONE_HULL_SPEED_PERCENT,
            228,
            propertiesLocale[DRONE_HULL_SPEED_PERCENT],
            ItemProperty.DRONE_HULL_SPEED_PERCENT,
            unitName = measureUnitsLocale(MeasureUnit.PERCENT)
        )

        // Unlike the three percentage entries above, it is registered with no source property and
        // no PERCENT label.
        registerGarageProperty(
            DRONE_HULL_ACCELERATION_PERCENT,
            229,
            propertiesLocale[DRONE_HULL_ACCELERATION_PERCENT],
            null
        )

        // Registered with the same all-default shape as the acceleration entry above.
        registerGarageProperty(
            DRONE_TURRET_ROTATION_SPEED_PERCENT,
            230,
            propertiesLocale[DRONE_TURRET_ROTATION_SPEED_PERCENT],
            null
        )

        // The last registration; it uses 0.001 with SECONDS, like the other timed drone values.
        registerGarageProperty(
            DRONE_DEPENDENT_INVENTORY_COOLDOWN,
            231,
            propertiesLocale[DRONE_DEPENDENT_INVENTORY_COOLDOWN],
            ItemProperty.DRONE_DEPENDENT_INVENTORY_COOLDOWN,
            0.001,
            unitName = measureUnitsLocale(MeasureUnit.SECONDS)
        )

    }

    /**
     * General-purpose helper for zero or one source property. The parameters after itemProperty
     * have defaults, so callers usually pass only the ones they change, often by name.
     */
    private fun registerGarageProperty(
        garageProperty: ItemGarageProperty,
        sortIndex: Int,
        name: String?,
        itemProperty: ItemProperty?,
        multiplier: Double = 1.0,
        isKernelProperty: Boolean = false,
        unitName: String? = null,
        mode: UpgradeAggregationMode? = null
    ) {
        // A null itemProperty becomes an empty list rather than a list holding null, so every
        // ItemPropertyParams gets a list of non-null elements.
        val props = if (itemProperty == null) listOf() else listOf(itemProperty)
        // A null name becomes EMPTY_NAME and a null unit becomes an empty string, so
        // registerProperty always receives non-null strings.
        registerProperty(
            garageProperty,
            sortIndex,
            name ?: EMPTY_NAME,
            props,
            mode,
            multiplier,
            isKernelProperty,
            unitName ?: ""
        )
    }

    /**
     * Requires a non-null source property. It forwards nothing for kernel flag or unit, so
     * registerProperty applies false and an empty string. No resistance call overrides multiplier
     * or mode, so they stay 1.0 and SUM.
     */
    private fun registerResistanceProperty(
        garageProperty: ItemGarageProperty,
        sortIndex: Int,
        name: String?,
        itemProperty: ItemProperty,
        multiplier: Double = 1.0,
        mode: UpgradeAggregationMode? = null
    ) {
        registerProperty(garageProperty, sortIndex, name ?: EMPTY_NAME, listOf(itemProperty), mode, multiplier)
    }

    /**
     * Always stores exactly two source properties, in the order given, for example
     * WEAPON_MIN_DAMAGE_RADIUS then SHOT_RANGE. unitName is non-null here, so unlike
     * registerGarageProperty it needs no null fallback.
     */
    private fun registerGaragePropertyWithTwoSubProperty(
        garageProperty: ItemGarageProperty,
        sortIndex: Int,
        name: String?,
        itemProperty1: ItemProperty,
        itemProperty2: ItemProperty,
        multiplier: Double = 1.0,
        aggregationMode: UpgradeAggregationMode? = null,
        isKernelProperty: Boolean = false,
        unitName: String = ""
    ) {
        registerProperty(
            garageProperty,
            sortIndex,
            name ?: EMPTY_NAME,
            listOf(itemProperty1, itemProperty2),
            aggregationMode,
            multiplier,
            isKernelProperty,
            unitName
        )
    }

    /**
     * The single point that writes the map. It substitutes SUM when no aggregation mode is given.
     * Assigning by key means a second call for the same garage property replaces the earlier
     * record instead of adding one.
     */
    private fun registerProperty(
        property: ItemGarageProperty,
        sortIndex: Int,
        name: String,
        properties: List<ItemProperty>,
        aggregationMode: UpgradeAggregationMode?,
        multiplier: Double = 1.0,
        isKernelProperty: Boolean = false,
        unitName: String = ""
    ) {
        // Arguments are passed to ItemPropertyParams positionally, so their order must match that
        // constructor's parameter order.
        itemPropertyParamsMap[property] =
            ItemPropertyParams(
                sortIndex,
                name,
                properties,
                aggregationMode ?: UpgradeAggregationModes.SUM,
                multiplier,
                isKernelProperty,
                unitName
            )
    }

    companion object {
        /**
         * Equals 360 divided by 2π, about 57.2958, which is the number of degrees in one radian.
         */
        const val RADIAN_TO_ANGLE_MULTIPLIER = 360.0 / (2 * PI)
        /**
         * Stored as the name whenever the subclass's locale map has no entry for a property.
         */
        const val EMPTY_NAME = "NONE"

        /**
         * STREAM_WEAPONS_DAMAGE_MULTIPLIER, ISIS_HEALING_MULTIPLIER and ISIS_DAMAGE_MULTIPLIER all
         * equal 4.0. Only the first two are referenced by the registrations above.
         */
        const val STREAM_WEAPONS_DAMAGE_MULTIPLIER = 4.0
        const val ISIS_HEALING_MULTIPLIER = 4.0
        const val ISIS_DAMAGE_MULTIPLIER = 4.0
    }
}
