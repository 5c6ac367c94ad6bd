/*
 * Shows a battle countdown clock with two optional child fragments on either side of it. The
 * selector copies the remaining seconds and the round-started flag from battle statistics. Each
 * started update resets a local start stamp, and the first one starts updateTime, a once-a-second
 * loop on the "ui" PlatformHandler. A remaining time of -1 shows infinity signs instead.
 */
package tanks.client.html5.mobile.hud.progress

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.minofen.redux.RState

import kotlin.math.max

import projects.tanks.battlefield.hud.R

import tanks.client.lobby.redux.ConnectedFragment

/**
 * The left and right fragments are placed into the layout's side containers when the view is
 * created.
 */
class BattleProgressFragment(val left : Fragment?, val right : Fragment?) : ConnectedFragment<BattleProgressFragment.State>({ store, _ ->
    val stats = store.state.battleStatistics

    State(
            remainingTimeInSec = stats.remainingTimeInSec,
            roundStarted = stats.roundStarted
    )
}) {

    private var destroyed = false;
    // This is the wall-clock millis at which the latest remaining-time value arrived. The
    // countdown is measured from it, so each store update resyncs the clock.
    private var startTime : Long = 0;
    // Later updates only move startTime and do not start a second self-posting loop.
    private var timerStarted = false


    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    data class State(
            val remainingTimeInSec: Int,
            val roundStarted: Boolean
    ) : RState


    override fun onChange(state: State, oldState: State?) {
        // A limited battle whose round has not started shows a fixed zero time.
        if (!state.roundStarted && state.remainingTimeInSec != -1) {
            view!!.findViewById<TextView>(R.id.time_indicator).text = "0:0"
        }
        else if (state.remainingTimeInSec != -1) {
          startTime = System.currentTimeMillis()
          if(!timerStarted) {
              timerStarted = true
              updateTime()
          }

        }
        else {
            view!!.findViewById<TextView>(R.id.time_indicator).text = "\u221E:\u221E"
        }
    }

    // Refreshes the countdown and reschedules itself every second until the fragment is destroyed
    private fun updateTime (){
        // Once the fragment is destroyed, no further task is posted, so the chain of delayed calls
        // ends here.
        if(destroyed) return

        // Before the round starts, the loop keeps ticking but leaves the text untouched.
        if(state.roundStarted) {
            // Only whole elapsed seconds count, and the result is clamped at zero. For example,
            // 125 s with 3400 ms elapsed gives 125 - 3 = 122, shown as 02:02.
            view!!.findViewById<TextView>(R.id.time_indicator).text =

                    formatTime((max(
                            0L,
                            state.remainingTimeInSec.toLong() - ((System.currentTimeMillis() - startTime) / 1000))).toInt()
                    )
        }

        uiHandler.postDelayed(HandlerTask { updateTime() }, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
    }




    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_battle_progress, container, false)

        // Side fragments are swapped into the R.id.left and R.id.right containers, and a null side
        // is left as the layout defines it.
        val transaction = requireFragmentManager().beginTransaction()

        if(left != null)
            transaction.replace(R.id.left, left)
        if(right != null)
            transaction.replace(R.id.right, right)

        transaction.commit()

        return view
    }

    private fun formatTime(time: Int): String {
        // Minutes and seconds are each padded to two digits, so 65 gives "01:05".
        return (time / 60).format() + ":" +
               (time % 60).format();
    }

    private fun Int.format(): String {
        return if (this < 10) {
            "0$this"
        } else {
            toString()
        }
    }


}
