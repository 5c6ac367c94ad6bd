/*
 * Per-user rank notification entry: a rank number plus the AbstractNotifier fields, which toString
 * appends after the rank.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.rank

import projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier

class RankNotifierData(
    var rank: Int = 0
): AbstractNotifier() {

    override fun toString(): String {
        var result = "RankNotifierData ["
        result += "rank = $rank "
        result += super.toString()
        return result + "]"
    }
}
