/*
 * Enumerates ten garage properties, from ARMOR and SPEED to RANGE and COMPLEXITY.
 */
package tanks.client.html5.lobby.models.garage

enum class RelativeProperty {

    ARMOR,

    SPEED,

    HANDLING,

    MASS,

    SIZE,

    BURST_DAMAGE,

    DPS,

    FIRE_RATE,

    RANGE,

    COMPLEXITY,

}
