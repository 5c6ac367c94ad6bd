/*
 * Describes one main quest as the client receives it: its conditions, progress per condition type,
 * rewards, timing, rank gate and flags. An object built with the no-argument constructor starts
 * with zero, false or null values. Its lateinit conditions, description, name, progress and
 * rewards must be assigned before they are read. The full constructor fills every field in one
 * call, and toString joins them all in declaration order.
 */
package projects.tanks.multiplatform.panel.model.quest.main

import alternativa.resources.types.ScalableImageResource
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

open class MainQuestInfo() {
    var battlePass: Boolean = false
    var completed: Boolean = false
    /**
     * completedCount, durationInMinutes, rewardExpireTime and startTime are nullable but default
     * to 0, so null appears only when a caller passes it explicitly.
     */
    var completedCount: Int? = 0
    lateinit var conditions: List<ConditionInfo>
    lateinit var description: String
    var durationInMinutes: Int? = 0
    var icon: ScalableImageResource? = null
    var id: Long = 0L
    var minRank: Int = 0
    lateinit var name: String
    var oneTime: Boolean = false
    var premium: Boolean = false
    /**
     * A condition type that is missing from the map gives null from get, not 0, so callers must
     * supply their own default.
     */
    lateinit var progress: Map<ConditionType, Int>
    var rewardExpireTime: Long? = 0
    lateinit var rewards: List<GoodsInfoData>
    var skipNewNotification: Boolean = false
    var startTime: Long? = 0
    var tutorial: Boolean = false

    /**
     * The parameters follow the field order. A positional call that swaps two adjacent Booleans,
     * such as oneTime and premium, still compiles but assigns the wrong fields.
     */
    constructor(
        battlePass: Boolean,
        completed: Boolean,
        completedCount: Int?,
        conditions: List<ConditionInfo>,
        description: String,
        durationInMinutes: Int?,
        icon: ScalableImageResource?,
        id: Long,
        minRank: Int,
        name: String,
        oneTime: Boolean,
        premium: Boolean,
        progress: Map<ConditionType, Int>,
        rewardExpireTime: Long?,
        rewards: List<GoodsInfoData>,
        skipNewNotification: Boolean,
        startTime: Long?,
        tutorial: Boolean
    ) : this() {
        this.battlePass = battlePass
        this.completed = completed
        this.completedCount = completedCount
        this.conditions = conditions
        this.description = description
        this.durationInMinutes = durationInMinutes
        this.icon = icon
        this.id = id
        this.minRank = minRank
        this.name = name
        this.oneTime = oneTime
        this.premium = premium
        this.progress = progress
        this.rewardExpireTime = rewardExpireTime
        this.rewards = rewards
        this.skipNewNotification = skipNewNotification
        this.startTime = startTime
        this.tutorial = tutorial
    }

    /**
     * Every lateinit field is read here, so toString throws UninitializedPropertyAccessException
     * on an object whose lateinit fields have not all been assigned.
     */
    override fun toString(): String {
        var result = "MainQuestInfo ["
        result += "battlePass = $battlePass "
        result += "completed = $completed "
        result += "completedCount = $completedCount "
        // Each ConditionInfo in the list is printed through its own toString.
        result += "conditions = $conditions "
        result += "description = $description "
        result += "durationInMinutes = $durationInMinutes "
        result += "icon = $icon "
        result += "id = $id "
        result += "minRank = $minRank "
        result += "name = $name "
        result += "oneTime = $oneTime "
        result += "premium = $premium "
        result += "progress = $progress "
        result += "rewardExpireTime = $rewardExpireTime "
        result += "rewards = $rewards "
        result += "skipNewNotification = $skipNewNotification "
        result += "startTime = $startTime "
        result += "tutorial = $tutorial "
        return result + "]"
    }
}
