/*
 * Holds the battle settings that BattlefieldModelBase uses as its model type and registers a codec
 * for: flags, an id, timing values, rendering factors and four object references, all printed by
 * toString. The no-argument constructor leaves every Boolean false, every number zero and the four
 * lateinit references unset. The full constructor assigns all eighteen fields in declaration
 * order.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield

import alternativa.client.type.IGameObject
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.BattlefieldSounds
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battleservice.Range

class BattlefieldCC {
    var active: Boolean = false
    var battleDebug: Boolean = false
    var battleId: Long = 0
    /**
     * This is lateinit: reading it, map, mineExplosionLighting or range before assignment throws
     * UninitializedPropertyAccessException, so an instance from the no-argument constructor needs
     * all four set before use.
     */
    lateinit var battlefieldSounds: BattlefieldSounds
    var colorTransformMultiplier: Float = 0.0f
    var idleKickPeriodMsec: Int = 0
    lateinit var map: IGameObject
    lateinit var mineExplosionLighting: LightingSFXEntity
    var proBattle: Boolean = false
    lateinit var range: Range
    var reArmorEnabled: Boolean = false
    var respawnDuration: Int = 0
    var shadowMapCorrectionFactor: Float = 0.0f
    var showAddressLink: Boolean = false
    var spectator: Boolean = false
    var withoutBonuses: Boolean = false
    var withoutDrones: Boolean = false
    var withoutSupplies: Boolean = false

    /**
     * Leaves the object only partly filled, so the caller must assign the four lateinit fields
     * before toString or any other reader touches them.
     */
    constructor()

    constructor(
        active: Boolean,
        battleDebug: Boolean,
        battleId: Long,
        battlefieldSounds: BattlefieldSounds,
        colorTransformMultiplier: Float,
        idleKickPeriodMsec: Int,
        map: IGameObject,
        mineExplosionLighting: LightingSFXEntity,
        proBattle: Boolean,
        range: Range,
        reArmorEnabled: Boolean,
        respawnDuration: Int,
        shadowMapCorrectionFactor: Float,
        showAddressLink: Boolean,
        spectator: Boolean,
        withoutBonuses: Boolean,
        withoutDrones: Boolean,
        withoutSupplies: Boolean
    ) {
        this.active = active
        this.battleDebug = battleDebug
        this.battleId = battleId
        this.battlefieldSounds = battlefieldSounds
        this.colorTransformMultiplier = colorTransformMultiplier
        this.idleKickPeriodMsec = idleKickPeriodMsec
        this.map = map
        this.mineExplosionLighting = mineExplosionLighting
        this.proBattle = proBattle
        this.range = range
        this.reArmorEnabled = reArmorEnabled
        this.respawnDuration = respawnDuration
        this.shadowMapCorrectionFactor = shadowMapCorrectionFactor
        this.showAddressLink = showAddressLink
        this.spectator = spectator
        this.withoutBonuses = withoutBonuses
        this.withoutDrones = withoutDrones
        this.withoutSupplies = withoutSupplies
    }

    /**
     * Appends each field in declaration order, each followed by a space; for example, a fresh
     * instance with its references set gives "BattlefieldCC [active = false battleDebug = false
     * battleId = 0 ... withoutSupplies = false ]". It reads all four lateinit fields, so it throws
     * if any of them is still unset.
     */
    override fun toString(): String {
        var result = "BattlefieldCC [";
        result += "active = " + active + " ";
        result += "battleDebug = " + battleDebug + " ";
        result += "battleId = " + battleId + " ";
        result += "battlefieldSounds = " + battlefieldSounds + " ";
        result += "colorTransformMultiplier = " + colorTransformMultiplier + " ";
        result += "idleKickPeriodMsec = " + idleKickPeriodMsec + " ";
        result += "map = " + map + " ";
        result += "mineExplosionLighting = " + mineExplosionLighting + " ";
        result += "proBattle = " + proBattle + " ";
        result += "range = " + range + " ";
        result += "reArmorEnabled = " + reArmorEnabled + " ";
        result += "respawnDuration = " + respawnDuration + " ";
        result += "shadowMapCorrectionFactor = " + shadowMapCorrectionFactor + " ";
        result += "showAddressLink = " + showAddressLink + " ";
        result += "spectator = " + spectator + " ";
        result += "withoutBonuses = " + withoutBonuses + " ";
        result += "withoutDrones = " + withoutDrones + " ";
        result += "withoutSupplies = " + withoutSupplies + " ";
        result += "]";
        return result;
    }
}
