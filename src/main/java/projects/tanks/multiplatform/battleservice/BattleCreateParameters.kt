/*
 * Holds the settings chosen when a battle is created, as one mutable object. It can start empty
 * through the no-argument constructor and be filled field by field. It can also be filled at once
 * through the full constructor, which runs the empty one and then overwrites every field. toString
 * joins all fields, in declaration order, into one line.
 */
package projects.tanks.multiplatform.battleservice

import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits
import projects.tanks.multiplatform.battleservice.model.map.params.MapTheme

/**
 * Open, so subclasses may extend it; with the empty constructor every field starts at the default
 * beside it, and the four lateinit fields start unset.
 */
open class BattleCreateParameters() {
    var autoBalance = false

    /**
     * Reading this, limits, rankRange or theme before assignment throws
     * UninitializedPropertyAccessException, so callers of the empty constructor must set all four
     * first.
     */
    lateinit var battleMode: BattleMode

    var clanBattle = false

    var dependentCooldownEnabled = false

    /**
     * Nullable and null by default, so a caller may leave it unset; toString then prints null.
     */
    var equipmentConstraintsMode: String? = null

    var friendlyFire = false

    var goldBoxesEnabled = false

    lateinit var limits: BattleLimits

    var mapId: Long = 0

    /**
     * A Byte, so the count ranges only from -128 to 127; an Int converted with toByte wraps, e.g.
     * 200 becomes -56.
     */
    var maxPeopleCount = 0.toByte()

    var name: String? = null

    var parkourMode = false

    var privateBattle = false

    var proBattle = false

    lateinit var rankRange: Range

    var reArmorEnabled = false

    lateinit var theme: MapTheme

    var ultimatesEnabled = false

    var uniqueUsersBattle = false

    var withoutBonuses = false

    var withoutDevices = false

    var withoutDrones = false

    var withoutSupplies = false

    var withoutUpgrades = false

    /**
     * Parameters follow the field order; after the empty constructor sets the defaults, each is
     * overwritten, so afterwards every lateinit field holds a value.
     */
    constructor(
        autoBalance: Boolean,
        battleMode: BattleMode,
        clanBattle: Boolean,
        dependentCooldownEnabled: Boolean,
        equipmentConstraintsMode: String?,
        friendlyFire: Boolean,
        goldBoxesEnabled: Boolean,
        limits: BattleLimits,
        mapId: Long,
        maxPeopleCount: Byte,
        name: String?,
        parkourMode: Boolean,
        privateBattle: Boolean,
        proBattle: Boolean,
        rankRange: Range,
        reArmorEnabled: Boolean,
        theme: MapTheme,
        ultimatesEnabled: Boolean,
        uniqueUsersBattle: Boolean,
        withoutBonuses: Boolean,
        withoutDevices: Boolean,
        withoutDrones: Boolean,
        withoutSupplies: Boolean,
        withoutUpgrades: Boolean
    ) : this() {
        this.autoBalance = autoBalance
        this.battleMode = battleMode
        this.clanBattle = clanBattle
        this.dependentCooldownEnabled = dependentCooldownEnabled
        this.equipmentConstraintsMode = equipmentConstraintsMode
        this.friendlyFire = friendlyFire
        this.goldBoxesEnabled = goldBoxesEnabled
        this.limits = limits
        this.mapId = mapId
        this.maxPeopleCount = maxPeopleCount
        this.name = name
        this.parkourMode = parkourMode
        this.privateBattle = privateBattle
        this.proBattle = proBattle
        this.rankRange = rankRange
        this.reArmorEnabled = reArmorEnabled
        this.theme = theme
        this.ultimatesEnabled = ultimatesEnabled
        this.uniqueUsersBattle = uniqueUsersBattle
        this.withoutBonuses = withoutBonuses
        this.withoutDevices = withoutDevices
        this.withoutDrones = withoutDrones
        this.withoutSupplies = withoutSupplies
        this.withoutUpgrades = withoutUpgrades
    }

    /**
     * Appends one "name = value " piece per field, so the text ends with a space before the
     * bracket, e.g. "... withoutUpgrades = false ]"; it reads the lateinit fields, so it throws
     * while any is unset.
     */
    override fun toString(): String {
        var s = "BattleCreateParameters [autoBalance = $autoBalance "
        s = s.toString() + "battleMode = $battleMode "
        s = s.toString() + "clanBattle = $clanBattle "
        s = s.toString() + "dependentCooldownEnabled = $dependentCooldownEnabled "
        s = s.toString() + "equipmentConstraintsMode = $equipmentConstraintsMode "
        s = s.toString() + "friendlyFire = $friendlyFire "
        s = s.toString() + "goldBoxesEnabled = $goldBoxesEnabled "
        s = s.toString() + "limits = $limits "
        s = s.toString() + "mapId = $mapId "
        // Printed as a signed decimal, e.g. 12 gives "maxPeopleCount = 12 ".
        s = s.toString() + "maxPeopleCount = " + maxPeopleCount.toString() + " "
        s = s.toString() + "name = $name "
        s = s.toString() + "parkourMode = $parkourMode "
        s = s.toString() + "privateBattle = $privateBattle "
        s = s.toString() + "proBattle = $proBattle "
        s = s.toString() + "rankRange = $rankRange "
        s = s.toString() + "reArmorEnabled = $reArmorEnabled "
        s = s.toString() + "theme = $theme "
        s = s.toString() + "ultimatesEnabled = $ultimatesEnabled "
        s = s.toString() + "uniqueUsersBattle = $uniqueUsersBattle "
        s = s.toString() + "withoutBonuses = $withoutBonuses "
        s = s.toString() + "withoutDevices = $withoutDevices "
        s = s.toString() + "withoutDrones = $withoutDrones "
        s = s.toString() + "withoutSupplies = $withoutSupplies "
        s = s.toString() + "withoutUpgrades = $withoutUpgrades "
        return s.toString() + "]"
    }
}
