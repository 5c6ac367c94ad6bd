/*
 * Shows anti-addiction notices as long toasts centred on screen, re-posted in a chain so each
 * message stays up longer than one toast. Results of the real-name and ID number submission get 11
 * toasts, play-time alerts get 8, and the alert text is picked by how many minutes were played
 * today.
 */
package tanks.client.lobby.models.lobby.antiaddiction

import alternativa.ServiceDelegate
import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.widget.Toast
import projects.tanks.multiplatform.panel.model.antiaddiction.alert.AntiAddictionAlertModelBase

class AntiAddictionAlertModel : AntiAddictionAlertModelBase() {
    private val context: Context by ServiceDelegate()

    override fun realNameAndIDNumberSetError(errorMessage: String) {
        showMessage(errorMessage, 10)
    }

    override fun realNameAndIDNumberSetSuccesfully(message: String) {
        showMessage(message, 10)
    }

    override fun showAntiAddictionAlert(minutesPlayedToday: Int, isCurrentIDNumberCorrect: Boolean) {
        showMessage(getMessage(minutesPlayedToday), 7)
    }

    // Re-shows the toast count more times so the message stays visible longer
    private fun showMessage(message: String, count: Int) {
        val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        // Recursion stops at count 0, so count 10 gives 11 toasts in all, the last posted about 19
        // seconds (10 × 1900 ms) after the first.
        if (count > 0) {
            Handler().postDelayed({
                showMessage(message, count - 1)
            }, 1900)
        }
    }

    /**
     * Each band's upper bound is inclusive: 60 minutes still gets the first text, 61 gets the
     * second, 300 gets the fourth, and anything above 300 gets the last.
     */
    private fun getMessage(minutesPlayedToday: Int): String {
        return if (minutesPlayedToday <= 60) {
            "您累计在线时间已满1小时。"
        } else if (minutesPlayedToday <= 120) {
            "您累计在线时间已满2小时。"
        } else if (minutesPlayedToday <= 180) {
            "您累计在线时间已满3小时，请您下线休息，做适当身体活动。"
        } else if (minutesPlayedToday <= 300) {
            "您已经进入疲劳游戏时间，您的游戏收益将降为正常值的50%，为了您的健康，请尽快下线休息，做适当身体活动，合理安排学习生活。"
        } else {
            "您已进入不健康游戏时间，为了您的健康，请您立即下线休息。如不下线，您的身体将受到损害，您的收益已降为零，直到您的累计下线时间满5小时后，才能恢复正常。"
        }
    }
}
