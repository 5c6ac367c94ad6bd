/*
 * Kinds of flag events that a capture-the-flag battle reports.
 */
package alternativa.tanks.models.battle.ctf

enum class FlagMessageType {
    TAKEN,
    LOST,
    RETURNED,
    CAPTURED,
    RETURNED_BY
}
