package tanks.client.lobby.models.lobby.antiaddiction

import projects.tanks.multiplatform.panel.model.antiaddiction.timelimit.AntiAddictionTimeLimitModelBase

/**
 * The limits are told to the player by AntiAddictionAlertModel; these notifications are ignored.
 */
class AntiAddictionTimeLimitModel : AntiAddictionTimeLimitModelBase() {

    override fun forbiddenDurationInHoliday() {}

    override fun forbiddenDurationInWorkday() {}

    override fun forbiddenHoursForGame() {}
}
