/*
 * Shows a loading screen with a progress bar that creeps towards full and a rotating list of
 * gameplay tips. Creating the view dispatches actions that disable back navigation and set the
 * background, and builds an endless, shuffled tip iterator. onViewCreated starts the progress loop
 * and the tip timer as main-thread coroutines that are children of job, and onDestroyView cancels
 * them. Store state decides whether tips are visible: they show only once the battle tutorial is
 * complete.
 */
package tanks.client.html5.mobile.lobby.components.system

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.minofen.redux.RState

import kotlin.coroutines.CoroutineContext
import kotlin.sequences.Sequence
import kotlin.sequences.emptySequence
import kotlin.sequences.generateSequence

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.section.BackgroundActions

/**
 * Maps the store to State, copying only the tutorial completion flag.
 */
class LoaderFragment : ConnectedFragment<LoaderFragment.State>({ store, _ ->
    State(store.state.battleTutorialState.isTutorialComplete)
}), CoroutineScope {

    //region координаты
    // ------------ прогресс бар -------------
    private var progress = 0.0 // координата прогресс бара
    private var tipDelayJob: Job? = null // корутина в которой происходит задержка показа советов для игроков
    private lateinit var tips: Iterator<String>// циклический итератор советов
    private val progressBar: ProgressBar by lazyView(R.id.loader_progress)
    private val tipTextView: TextView by lazyView(R.id.loader_fragment_advice)
    private var speed = 1.0  // скорость перемещения бара
    //endregion

    //link as coroutine context
    private val job = Job()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val tipsArray = resources.getStringArray(R.array.TIPS)
        // Tips are shuffled once per view, and the cycle then repeats that same order.
        tips = cycledSequence(tipsArray.toList().shuffled()).iterator()
        store.dispatch(NavigationActions.DisableBack)
        store.dispatch(BackgroundActions.SetBackground(R.drawable.background_image))
        val view = inflater.inflate(R.layout.loader, container, false)
        // Tapping anywhere on the screen skips to the next tip and restarts its 9-second timer.
        view.setOnClickListener { showNextTip() }
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        launch {
            updateProgress()
        }
        showNextTip()
    }

    // The bar never reaches the end. With max 100 and speed 1, progress climbs 1, 2, … 101, then
    // drops to 50 with speed 0.5. After 101 more steps it passes 100 again, drops to 50, and speed
    // becomes 0.25. The loop stops only when its coroutine is cancelled.
    private suspend fun updateProgress() {
        speed = 1.0 // изначально скорость перемещения 1
        progress = 0.0 // изначально координата x 0
        while (true) {
            progress += speed // прогресс линейно увеличивается на speed каждый пересчет
            // если прогресс больше максимума
            if (progress > progressBar.max) {
                // The halving is integer division on max, so max 101 gives 50.
                progress = (progressBar.max / 2).toDouble() // координата x равна половине максимума
                speed /= 2.0 // скорость пересчета становится в два раза меньше
            }
            progressBar.progress = progress.toInt()// назначим расчитанную координату x
            delay(1) // пересчет каждую милисекунду
        }
    }


    // Main dispatcher keeps view access on the UI thread, and tying everything to job lets one
    // call stop every loop.
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private fun showNextTip() {
        // Отменяем отложенный показ и показываем следующий совет.
        tipDelayJob?.cancel()
        if (tips.hasNext()) {
            tipTextView.text = tips.next()
        }
        // The next tip comes from a new coroutine after the delay, not from a direct call, so the
        // stack does not grow.
        tipDelayJob = launch {
            delay(9000)
            showNextTip()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // cancelChildren leaves job active, so a recreated view can launch new coroutines in the
        // same scope.
        job.cancelChildren()
    }


    // Returns an endless sequence that repeats the list in order; for three items it yields
    // indexes 0, 1, 2, 0, 1, … An empty list yields an empty sequence, so showNextTip never sets
    // any text.
    private fun <T : Any> cycledSequence(array: List<T>): Sequence<T> {
        var i = 0
        if (array.isEmpty()) {
            return emptySequence()
        }
        return generateSequence { array[i++ % array.size] }
    }


    override fun onChange(state: State, oldState: State?) {
        // Hides the tip text until the tutorial is complete; the progress bar is unaffected.
        tipTextView.visible(state.isTutorialComplete)
    }

    data class State(val isTutorialComplete: Boolean) : RState
}
