/*
 * Adapts the main-quest list to a RecyclerView, with one row per quest in the fragment-supplied
 * state. Rows are inflated from quest_main_view and get the store. When a row view detaches from
 * the window, the adapter forwards this to the holder.
 */
package tanks.client.html5.mobile.lobby.components.quests.main

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.Store

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState

class MainQuestAdapter(val store: Store<TOState>) : RecyclerView.Adapter<MainQuestHolder>() {
    /**
     * This must be assigned before the RecyclerView asks for getItemCount, or reading it throws;
     * MainQuestsFragment sets it before attaching the adapter.
     */
    lateinit var state: MainQuestsFragment.State

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainQuestHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.quest_main_view, parent, false)
        return MainQuestHolder(view, store)
    }

    override fun getItemCount() = state.quests.size

    override fun onBindViewHolder(holder: MainQuestHolder, position: Int) {
        // The holder gets the whole state plus the position rather than a single quest.
        holder.update(state, position)
    }

    override fun onViewDetachedFromWindow(holder: MainQuestHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetached()
    }
}
