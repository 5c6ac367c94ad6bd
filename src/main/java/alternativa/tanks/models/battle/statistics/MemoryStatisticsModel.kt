/*
 * Hooks into object load and unload and offers a sendStatistics call, but every method body is
 * empty, so none of them changes state or sends anything.
 */
package alternativa.tanks.models.battle.statistics

import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import projects.tanks.multiplatform.battlefield.models.statistics.MemoryStatisticsModelBase

class MemoryStatisticsModel : MemoryStatisticsModelBase(), ObjectLoadPostListener, ObjectUnloadListener {
    override fun objectLoadedPost() {
    }

    override fun objectUnloaded() {
    }

    fun sendStatistics() {
    }

    private var intervalId = 0
}
