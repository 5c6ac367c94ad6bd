package projects.tanks.multiplatform.entrance.model.entrance.entrance

/*
 * CC для created на клиенте
 * Используется для:
 * - Передачи настроек, связанных с регистрацией и входом
 */
class EntranceModelCC(
    /*
     * Включена ли антиаддикция?
     */
    var antiAddictionEnabled: Boolean = false
) {
    /**
     * Prints the one flag, e.g. "EntranceModelCC [antiAddictionEnabled = false ]" by default.
     */
    override fun toString(): String {
        return "EntranceModelCC [antiAddictionEnabled = ${this.antiAddictionEnabled} ]"
    }
}
