/*
 * Supplies Android string resources as the display labels for garage item properties and for their
 * measure units, by overriding two members of ItemPropertyParamsServiceImpl. Every label is
 * fetched through localeService.getText with an R.string id, so the text is whatever that service
 * returns at the moment of the call. The property table is rebuilt on every read instead of being
 * stored. Unit labels are chosen by a when that covers every MeasureUnit constant. The constructor
 * argument is passed unchanged to the superclass and is not otherwise used here.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams

import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import tanks.client.html5.lobby.redux.R

/**
 * The temperatureAutoDecrement value is only forwarded to the ItemPropertyParamsServiceImpl
 * constructor. This subclass holds no state of its own and only replaces the two text lookups
 * below, so any logic that consumes those texts stays in the superclass.
 */
class ItemPropertyParamsServiceAndroid(temperatureAutoDecrement: Double): ItemPropertyParamsServiceImpl(temperatureAutoDecrement) {
    /**
     * This is a custom getter with no backing field. Each access builds a new map and makes one
     * getText call per entry, so code that reads it repeatedly pays that cost each time and gets
     * whatever text getText yields at that moment. Because it is an override, superclass code that
     * reads propertiesLocale receives these Android strings. A property that has no pair here is
     * absent from the map, so Map.get for it returns null and the caller has to handle that.
     */
    override val propertiesLocale: Map<ItemGarageProperty, String> get() {
        // mapOf keeps insertion order, and when a key occurs more than once the later pair
        // replaces the earlier one, so the map holds one entry per distinct key. Several
        // properties share one resource. DAMAGE, ISIS_DAMAGE and DAMAGE_PER_SECOND all show
        // GARAGE_DAMAGE_PROPERTY. WEAPON_COOLDOWN_TIME and WEAPON_CHARGE_RATE both show
        // GARAGE_RELOAD_PROPERTY. WEAPON_IMPACT_FORCE and SHOTGUN_IMPACT_FORCE share
        // GARAGE_IMPACT_PROPERTY. DRONE_REPAIR_RADIUS, DRONE_INVENTORY_RADIUS and
        // DRONE_COOLDOWN_RADIUS all use DRONE_ACTION_RADIUS. Changing one of those resources
        // therefore changes every label that points at it.
        return mapOf(
                ItemGarageProperty.HULL_ARMOR to localeService.getText(R.string.GARAGE_PROTECTION_PROPERTY),
                ItemGarageProperty.HULL_ARMOR to localeService.getText(R.string.GARAGE_PROTECTION_PROPERTY),
                ItemGarageProperty.HULL_SPEED to localeService.getText(R.string.GARAGE_MAX_SPEED_PROPERTY),
                ItemGarageProperty.HULL_TURN_SPEED to localeService.getText(R.string.GARAGE_TURN_PROPERTY),
                ItemGarageProperty.HULL_MASS to localeService.getText(R.string.GARAGE_WEIGHT_PROPERTY),
                ItemGarageProperty.HULL_POWER to localeService.getText(R.string.GARAGE_POWER_PROPERTY),
                ItemGarageProperty.DAMAGE to localeService.getText(R.string.GARAGE_DAMAGE_PROPERTY),
                ItemGarageProperty.ISIS_HEALING_PER_SECOND to localeService.getText(R.string.GARAGE_HEAL_PROPERTY),
                ItemGarageProperty.ISIS_DAMAGE to localeService.getText(R.string.GARAGE_DAMAGE_PROPERTY),
                ItemGarageProperty.DAMAGE_PER_SECOND to localeService.getText(R.string.GARAGE_DAMAGE_PROPERTY),
                ItemGarageProperty.WEAPON_COOLDOWN_TIME to localeService.getText(R.string.GARAGE_RELOAD_PROPERTY),
                ItemGarageProperty.WEAPON_CHARGE_RATE to localeService.getText(R.string.GARAGE_RELOAD_PROPERTY),
                ItemGarageProperty.AIMING_MODE_DAMAGE to localeService.getText(R.string.GARAGE_SNIPING_DAMAGE_PROPERTY),
                ItemGarageProperty.GAUSS_AIMING_MODE_DAMAGE to localeService.getText(R.string.GARAGE_GAUSS_AIMING_DAMAGE_PROPERTY),
                ItemGarageProperty.SHAFT_AIMED_SHOT_IMPACT to localeService.getText(R.string.GARAGE_SNIPING_IMPACT_PROPERTY),
                ItemGarageProperty.SHAFT_ARCADE_DAMAGE to localeService.getText(R.string.GARAGE_ARCADE_DAMAGE_PROPERTY),
                ItemGarageProperty.TURRET_TURN_SPEED to localeService.getText(R.string.GARAGE_ROTATION_PROPERTY),
                ItemGarageProperty.SHOT_RANGE to localeService.getText(R.string.GARAGE_RANGE_PROPERTY),
                ItemGarageProperty.WEAPON_MIN_DAMAGE_PERCENT to localeService.getText(R.string.GARAGE_DISTANT_DAMAGE_PROPERTY),
                ItemGarageProperty.SMOKY_RESISTANCE to localeService.getText(R.string.GARAGE_SMOKY_PROTECTION_PROPERTY),
                ItemGarageProperty.FIREBIRD_RESISTANCE to localeService.getText(R.string.GARAGE_FIREBIRD_PROTECTION_PROPERTY),
                ItemGarageProperty.TWINS_RESISTANCE to localeService.getText(R.string.GARAGE_TWINS_PROTECTION_PROPERTY),
                ItemGarageProperty.RAILGUN_RESISTANCE to localeService.getText(R.string.GARAGE_RAILGUN_PROTECTION_PROPERTY),
                ItemGarageProperty.ISIS_RESISTANCE to localeService.getText(R.string.GARAGE_ISIDA_PROTECTION_PROPERTY),
                ItemGarageProperty.THUNDER_RESISTANCE to localeService.getText(R.string.GARAGE_THUNDER_PROTECTION_PROPERTY),
                ItemGarageProperty.FREEZE_RESISTANCE to localeService.getText(R.string.GARAGE_FREEZE_PROTECTION_PROPERTY),
                ItemGarageProperty.RICOCHET_RESISTANCE to localeService.getText(R.string.GARAGE_RICOCHET_PROTECTION_PROPERTY),
                ItemGarageProperty.SHAFT_RESISTANCE to localeService.getText(R.string.GARAGE_SHAFT_PROTECTION_PROPERTY),
                ItemGarageProperty.MINE_RESISTANCE to localeService.getText(R.string.GARAGE_MINE_PROTECTION_PROPERTY),
                ItemGarageProperty.SHOTGUN_RESISTANCE to localeService.getText(R.string.GARAGE_SHOTGUN_PROTECTION_PROPERTY),
                ItemGarageProperty.GAUSS_RESISTANCE to localeService.getText(R.string.GARAGE_GAUSS_PROTECTION_PROPERTY),
                ItemGarageProperty.MACHINE_GUN_RESISTANCE to localeService.getText(R.string.GARAGE_MACHINE_GUN_PROTECTION_PROPERTY),
                ItemGarageProperty.ROCKET_LAUNCHER_RESISTANCE to localeService.getText(R.string.GARAGE_ROCKET_LAUNCHER_PROTECTION_PROPERTY),
                ItemGarageProperty.ALL_RESISTANCE to localeService.getText(R.string.GARAGE_ALL_PROTECTION_PROPERTY),
                ItemGarageProperty.ARTILLERY_RESISTANCE to localeService.getText(R.string.GARAGE_ARTILLERY_PROTECTION_PROPERTY),
                ItemGarageProperty.WEAPON_IMPACT_FORCE to localeService.getText(R.string.GARAGE_IMPACT_PROPERTY),
                ItemGarageProperty.SHOTGUN_IMPACT_FORCE to localeService.getText(R.string.GARAGE_IMPACT_PROPERTY),
                ItemGarageProperty.WEAPON_WEAKENING_COEFF to localeService.getText(R.string.GARAGE_PENETRATING_PROPERTY),
                ItemGarageProperty.CRITICAL_HIT_CHANCE to localeService.getText(R.string.GARAGE_CRITICAL_CHANCE_PROPERTY),
                ItemGarageProperty.CRITICAL_HIT_DAMAGE to localeService.getText(R.string.GARAGE_CRITICAL_DAMAGE_PROPERTY),
                ItemGarageProperty.FIRE_DAMAGE to localeService.getText(R.string.GARAGE_BURN_PROPERTY),
                ItemGarageProperty.SHELL_SPEED to localeService.getText(R.string.GARAGE_BULLET_SPEED_PROPERTY),
                ItemGarageProperty.DEPENDENCY_DOUBLE_ARMOR_SEC to localeService.getText(R.string.DEPENDENCY_DOUBLE_ARMOR_SEC),
                ItemGarageProperty.DEPENDENCY_DOUBLE_DAMAGE_SEC to localeService.getText(R.string.DEPENDENCY_DOUBLE_DAMAGE_SEC),
                ItemGarageProperty.DEPENDENCY_FIRST_AID_SEC to localeService.getText(R.string.DEPENDENCY_FIRST_AID_SEC),
                ItemGarageProperty.DEPENDENCY_MINE_SEC to localeService.getText(R.string.DEPENDENCY_MINE_SEC),
                ItemGarageProperty.DEPENDENCY_NITRO_SEC to localeService.getText(R.string.DEPENDENCY_NITRO_SEC),
                ItemGarageProperty.DEPENDENCY_DROPPABLE_GOLD_SEC to localeService.getText(R.string.DEPENDENCY_DROPPABLE_GOLD_SEC),
                ItemGarageProperty.DURATION_DOUBLE_ARMOR_SEC to localeService.getText(R.string.DURATION_DOUBLE_ARMOR_SEC),
                ItemGarageProperty.DURATION_DOUBLE_DAMAGE_SEC to localeService.getText(R.string.DURATION_DOUBLE_DAMAGE_SEC),
                ItemGarageProperty.DURATION_FIRST_AID_SEC to localeService.getText(R.string.DURATION_FIRST_AID_SEC),
                ItemGarageProperty.DURATION_NITRO_SEC to localeService.getText(R.string.DURATION_NITRO_SEC),
                ItemGarageProperty.COOLDOWN_DOUBLE_ARMOR_SEC to localeService.getText(R.string.COOLDOWN_DOUBLE_ARMOR_SEC),
                ItemGarageProperty.COOLDOWN_DOUBLE_DAMAGE_SEC to localeService.getText(R.string.COOLDOWN_DOUBLE_DAMAGE_SEC),
                ItemGarageProperty.COOLDOWN_FIRST_AID_SEC to localeService.getText(R.string.COOLDOWN_FIRST_AID_SEC),
                ItemGarageProperty.COOLDOWN_MINE_SEC to localeService.getText(R.string.COOLDOWN_MINE_SEC),
                ItemGarageProperty.COOLDOWN_NITRO_SEC to localeService.getText(R.string.COOLDOWN_NITRO_SEC),
                ItemGarageProperty.COOLDOWN_DROPPABLE_GOLD_SEC to localeService.getText(R.string.COOLDOWN_DROPPABLE_GOLD_SEC),
                ItemGarageProperty.ATTACK_EFFECT to localeService.getText(R.string.ATTACK_EFFECT),
                ItemGarageProperty.PROTECTION_EFFECT to localeService.getText(R.string.PROTECTION_EFFECT),
                ItemGarageProperty.FIRST_AID_EFFECT to localeService.getText(R.string.FIRST_AID_EFFECT),
                ItemGarageProperty.FIRST_AID_EFFECT_INSTANT to localeService.getText(R.string.FIRST_AID_EFFECT_INSTANT),
                ItemGarageProperty.SPEED_EFFECT to localeService.getText(R.string.SPEED_EFFECT),
                ItemGarageProperty.DISCHARGE_SPEED to localeService.getText(R.string.DISCHARGE_SPEED),
                ItemGarageProperty.FREEZE_PER_TICK to localeService.getText(R.string.FREEZE_PER_TICK),
                ItemGarageProperty.CONE_ANGLE to localeService.getText(R.string.CONE_ANGLE),
                ItemGarageProperty.VERTICAL_ANGLES to localeService.getText(R.string.VERTICAL_ANGLES),
                ItemGarageProperty.DRONE_MINES_PLACEMENT_RADIUS to localeService.getText(R.string.DRONE_MINES_PLACEMENT_RADIUS),
                ItemGarageProperty.DRONE_REPAIR_RADIUS to localeService.getText(R.string.DRONE_ACTION_RADIUS),
                ItemGarageProperty.DRONE_RELOAD to localeService.getText(R.string.DRONE_RELOAD),
                ItemGarageProperty.DRONE_REPAIR_HEALTH to localeService.getText(R.string.DRONE_HP_BONUS),
                ItemGarageProperty.DRONE_INVENTORY to localeService.getText(R.string.DRONE_INVENTORY),
                ItemGarageProperty.DRONE_INVENTORY_ADD to localeService.getText(R.string.DRONE_INVENTORY_ADD),
                ItemGarageProperty.DRONE_BONUS_ADD to localeService.getText(R.string.DRONE_BONUS_ADD),
                ItemGarageProperty.DRONE_OVERDRIVE_BOOST to localeService.getText(R.string.DRONE_OVERDRIVE_BOOST),
                ItemGarageProperty.DRONE_DEFEND to localeService.getText(R.string.DRONE_DEFEND),
                ItemGarageProperty.DRONE_MINE to localeService.getText(R.string.DRONE_MINE),
                ItemGarageProperty.DRONE_INVENTORY_COOLDOWN_BOOST to localeService.getText(R.string.DRONE_INVENTORY_COOLDOWN_BOOST),
                ItemGarageProperty.DRONE_INVENTORY_COOLDOWN_SUBTRACTION to localeService.getText(R.string.DRONE_INVENTORY_COOLDOWN_SUBTRACTION),
                ItemGarageProperty.DRONE_ARMOR_PERCENT to localeService.getText(R.string.DRONE_ARMOR_PERCENT),
                ItemGarageProperty.DRONE_DAMAGE_PERCENT to localeService.getText(R.string.DRONE_DAMAGE_PERCENT),
                ItemGarageProperty.DRONE_HULL_SPEED_PERCENT to localeService.getText(R.string.DRONE_HULL_SPEED_PERCENT),
                ItemGarageProperty.DRONE_DEPENDENT_INVENTORY_COOLDOWN to localeService.getText(R.string.DRONE_DEPENDENT_INVENTORY_COOLDOWN),
                ItemGarageProperty.DRONE_POWER_BOOST to localeService.getText(R.string.DRONE_POWER_BOOST),
                ItemGarageProperty.DRONE_POWER_DURATION to localeService.getText(R.string.DRONE_POWER_DURATION),
                ItemGarageProperty.DRONE_CRITICAL_HEALTH to localeService.getText(R.string.DRONE_CRITICAL_HEALTH),
                ItemGarageProperty.DRONE_INVENTORY_RADIUS to localeService.getText(R.string.DRONE_ACTION_RADIUS),
                ItemGarageProperty.DRONE_FIRST_AID_BONUS_ADD to localeService.getText(R.string.DRONE_FIRST_AID_BONUS_ADD),
                ItemGarageProperty.DRONE_ARMOR_BOOST to localeService.getText(R.string.DRONE_ARMOR_BOOST),
                ItemGarageProperty.DRONE_ADDITIONAL_MINES to localeService.getText(R.string.DRONE_ADDITIONAL_MINES),
                ItemGarageProperty.DRONE_COOLDOWN_RADIUS to localeService.getText(R.string.DRONE_ACTION_RADIUS),
                ItemGarageProperty.DRONE_MINES_ACTIVATION_DELAY to localeService.getText(R.string.DRONE_MINES_ACTIVATION_DELAY),
                ItemGarageProperty.DRONE_CONSTANT_ARMOR_PERCENT to localeService.getText(R.string.DRONE_CONSTANT_ARMOR_PERCENT),
                ItemGarageProperty.DRONE_CONSTANT_POWER_PERCENT to localeService.getText(R.string.DRONE_CONSTANT_POWER_PERCENT)
        )
    }

    /**
     * Returns the localized suffix shown after a property value for the given unit. It is looked
     * up through localeService on each call, like the property labels, so it is not cached. For
     * example, a value measured in MeasureUnit.PERCENT gets the text of R.string.PERCENT.
     */
    override fun getMeasureUnitsLocale(measureunit: MeasureUnit): String {
        // Because this when is used as an expression over an enum, it must cover every constant.
        // All four are listed, so no else branch is needed. Adding a constant to MeasureUnit stops
        // this from compiling until a matching branch is added here.
        return when (measureunit) {
            MeasureUnit.UNITS -> localeService.getText(R.string.UNITS)
            // The resource id here is SEC, not SECONDS. In the other three branches the resource
            // id has the same name as the enum constant.
            MeasureUnit.SECONDS -> localeService.getText(R.string.SEC)
            MeasureUnit.PERCENT -> localeService.getText(R.string.PERCENT)
            MeasureUnit.METERS -> localeService.getText(R.string.METERS)
        }
    }
}
