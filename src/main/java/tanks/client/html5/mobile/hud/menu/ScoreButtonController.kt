/*
 * Shows battle statistics on press and hides them on release, but no sooner than HIDE_STAT_DELAY
 * after the last press. Touch-down dispatches the show action and posts a delayed task on the "ui"
 * handler. The release branch and that task share touchDown and hideStatDelayed, and these decide
 * which of the two dispatches the hide.
 */
package tanks.client.html5.mobile.hud.menu

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.view.MotionEvent
import android.view.View

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction

class ScoreButtonController(buttonView: View) {

    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>(ReduxToModelGateway::class, null)
    private val handler by ServiceDelegate<PlatformHandler>(PlatformHandler::class, "ui")

    private val HIDE_STAT_DELAY = 500L

    private var touchDown: Boolean = false
    /**
     * Non-null while a delayed hide is pending; the task resets it to null when it runs, which
     * tells the release branch whether the delay has passed.
     */
    private var hideStatDelayed: HandlerTask? = null

    init {
        // Statistics stay visible at least HIDE_STAT_DELAY after a press, or while the button is held
        buttonView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        gateway.dispatch(BattleStatisticsAction.ShowBattleStat)
                        // An earlier press's task is dropped, so the delay counts from this press.
                        hideStatDelayed?.let { handler.removeTask(it) }
                        hideStatDelayed = HandlerTask {
                            // If the button is still held at timeout, the hide is left to the
                            // release branch.
                            if(!touchDown) {
                                gateway.dispatch(BattleStatisticsAction.HideBattleStat)
                            }
                            hideStatDelayed = null
                        }
                        handler.postDelayed(hideStatDelayed!!, HIDE_STAT_DELAY)
                        touchDown = true
                        return true
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Example: released 200 ms after the press, the task is still pending, so
                        // nothing is dispatched here and the task hides at 500 ms; released at 800
                        // ms, the task already ran and skipped, so the hide happens now.
                        if (hideStatDelayed == null) {
                            gateway.dispatch(BattleStatisticsAction.HideBattleStat)
                        }
                        touchDown = false
                        return true
                    }
                }
                // Other actions, such as moves, are not consumed.
                return false
            }
        })
    }
}
