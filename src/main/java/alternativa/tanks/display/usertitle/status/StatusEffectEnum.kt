/*
 * Lists the status effects a title can show, each tied to a numeric id, and offers a lookup from
 * an id back to its entry.
 */
package alternativa.tanks.display.usertitle.status

enum class StatusEffectEnum(val statusEffectId: Long) {
    OVERDRIVE_READY(920009665272),
    OVERDRIVE_ACTIVE(920009670465),
    IMMORTALITY(920009664879),
    FIRST_AID(920009664878),
    DOUBLE_ARMOR(920009664876),
    DOUBLE_DAMAGE(920009664877),
    NITRO(920009664880),
    BOOSTER_ARMOR(920009664874),
    BOOSTER_DAMAGE(920009664875),
    BOOSTER_SPEED(920009672854),
    OVERHEAT(920009664500),
    FREEZING(920009664501),
    EMP(920009665482),
    STUN(920009665068),
    PIERCE(921009693860),
    SUICIDE(920009665273);

    companion object {
        /**
         * Built once when the companion object initialises; if two entries ever shared an id,
         * toMap would keep only the later one.
         */
        private val map: Map<Long, StatusEffectEnum> = values().map { it.statusEffectId to it }.toMap()

        /**
         * getValue throws NoSuchElementException for an id with no entry instead of returning
         * null.
         */
        fun byId(statusEffectId: Long) = map.getValue(statusEffectId)
    }
}
