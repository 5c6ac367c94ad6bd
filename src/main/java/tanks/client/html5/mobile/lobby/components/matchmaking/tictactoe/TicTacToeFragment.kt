/*
 * Draws a tic-tac-toe board from the store's ticTacToeState, which the constructor lambda wraps in
 * State. Each change calls onChange, which redraws and animates only the cells and scores that
 * differ from the previous state. When a round ends with a winner or a dead heat, the winner's
 * label flashes for 1500 ms and a Reset action is dispatched after the same 1500 ms on the "ui"
 * handler. Taps on the nine cells dispatch HumanStep with the cell's index, but only while the
 * round is still open. onCreateView must run before any onChange, because updateCells reads the
 * lateinit cells list.
 */
package tanks.client.html5.mobile.lobby.components.matchmaking.tictactoe

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.tictactoe.CELL_TYPE
import tanks.client.lobby.redux.tictactoe.PLAYER
import tanks.client.lobby.redux.tictactoe.TicTacToeActions
import tanks.client.lobby.redux.tictactoe.TicTacToeState

class TicTacToeFragment : ConnectedFragment<TicTacToeFragment.State>({ store, _ ->
    State(store.state.ticTacToeState)
}) {
    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")
    // List positions 0 to 8 hold cell_1 to cell_9, and each position is used both as the table
    // index and as the HumanStep argument.
    private lateinit var cells: List<ImageView>

    override fun onChange(state: State, oldState: State?) {
        updateCells(state, oldState)
        updateScore(state, oldState)
        // A dead heat has no winner, so it schedules the Reset but flashes no label.
        if (state.ticTacToeState.winner != null || state.ticTacToeState.deadHeat) {
            // Start a new round once the finished one has been shown
            handler.postDelayed(HandlerTask {
                store.dispatch(TicTacToeActions.Reset)
            }, 1500)

            state.ticTacToeState.winner?.let {
                when (it) {
                    PLAYER.COMPUTER -> animateWinText(view!!.findViewById(R.id.computer_win))
                    PLAYER.HUMAN -> animateWinText(view!!.findViewById(R.id.human_win))
                }
            }
        }
    }

    private fun updateScore(state: State, oldState: State?) {
        view?.let { v ->
            val score = state.ticTacToeState.score
            v.findViewById<TextView>(R.id.computer_score).text = (score[PLAYER.COMPUTER] ?: 0).toString()
            v.findViewById<TextView>(R.id.human_score).text = (score[PLAYER.HUMAN] ?: 0).toString()

            // On the first call oldState is null, so the score animates unless the map also has no
            // entry for that player.
            if (score[PLAYER.HUMAN] != oldState?.ticTacToeState?.score?.get(PLAYER.HUMAN)) {
                animateScore(v.findViewById(R.id.human_cell))
            }
            if (score[PLAYER.COMPUTER] != oldState?.ticTacToeState?.score?.get(PLAYER.COMPUTER)) {
                animateScore(v.findViewById(R.id.computer_cell))
            }
        }
    }

    private fun updateCells(state: State, oldState: State?) {
        val table = state.ticTacToeState.table
        cells.forEachIndexed { i, imageView ->
            if (state.ticTacToeState.table[i] != oldState?.ticTacToeState?.table?.get(i)) {
                when (table[i]) {
                    CELL_TYPE.TIC -> imageView.setImageResource(R.drawable.tictactoe_table_item_tic)
                    CELL_TYPE.TAC -> imageView.setImageResource(R.drawable.tictactoe_table_item_tac)
                    CELL_TYPE.NONE -> imageView.setImageResource(R.drawable.tictactoe_table_item_none)
                }
                // The human's mark fades in from 0 to 0.5 over 500 ms. A computer mark or a
                // cleared cell uses evenly spaced keyframes 0, 0, 0, 0.2, 0.5 over 1300 ms, so it
                // stays invisible for the first half of its progress. Either way the cell ends at
                // alpha 0.5.
                if (table[i] == PLAYER.HUMAN.cellTYPE) {
                    val animator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 0.5f)
                    val animatorSet = AnimatorSet().apply {
                        play(animator)
                        duration = 500
                        interpolator = DecelerateInterpolator()
                    }
                    animatorSet.start()
                } else {
                    val animator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 0f, 0f, 0.2f, 0.5f)
                    val animatorSet = AnimatorSet().apply {
                        play(animator)
                        duration = 1300
                        interpolator = DecelerateInterpolator()
                    }
                    animatorSet.start()
                }

            }
        }
    }

    // The label grows to 1.5 times its size and shrinks back while it fades in and out. Because
    // the alpha ends at 0, the label is hidden again when the animation stops.
    private fun animateWinText(text: TextView) {
        val animatorSet = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(text, "scaleX", 1f, 1.5f, 1f))
                    .with(ObjectAnimator.ofFloat(text, "scaleY", 1f, 1.5f, 1f))
                    .with(ObjectAnimator.ofFloat(text, "alpha", 0f, 1f, 0f))
            duration = 1500
            interpolator = DecelerateInterpolator()
        }
        animatorSet.start()
    }

    // The alpha goes from 0.8 up to 1 and ends at 0.8 again, so the score cell never becomes fully
    // opaque.
    private fun animateScore(view: View) {
        val animatorSet = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f, 1f))
                    .with(ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f, 1f))
                    .with(ObjectAnimator.ofFloat(view, "alpha", 0.8f, 1f, 0.8f))
            duration = 1500
            interpolator = DecelerateInterpolator()
        }
        animatorSet.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tictactoe_fragment, container, false)
        cells = listOf(view.findViewById(R.id.cell_1),
                view.findViewById(R.id.cell_2),
                view.findViewById(R.id.cell_3),
                view.findViewById(R.id.cell_4),
                view.findViewById(R.id.cell_5),
                view.findViewById(R.id.cell_6),
                view.findViewById(R.id.cell_7),
                view.findViewById(R.id.cell_8),
                view.findViewById(R.id.cell_9))
        cells.forEachIndexed { index, view ->
            view.setOnClickListener {
                // The state is read when the tap happens, so taps after a finished round are
                // ignored until Reset clears winner and deadHeat.
                if (state.ticTacToeState.winner == null && state.ticTacToeState.deadHeat == false) {
                    store.dispatch(TicTacToeActions.HumanStep(index))
                }
            }
        }
        // Both win labels start transparent, and only animateWinText makes them visible.
        view.findViewById<TextView>(R.id.computer_win).alpha = 0f;
        view.findViewById<TextView>(R.id.human_win).alpha = 0f;
        return view;
    }


    data class State(val ticTacToeState: TicTacToeState) : RState
}
