/*
 * Holds the clan-creation model's constructor data, one minimum rank defaulting to 0, and renders
 * it as bracketed text.
 */
package projects.tanks.multiplatform.clans.space.createclan

class ClanCreateCC(
        // Минимальный ранг для создания клана
        var minRankForCreateClan: Int = 0
        ) {
    override fun toString(): String {
        var res = "ClanCreateCC ["
        res += "minRankForCreateClan = " + minRankForCreateClan.toString() + " "
        res += "]"
        return res
    }
}
