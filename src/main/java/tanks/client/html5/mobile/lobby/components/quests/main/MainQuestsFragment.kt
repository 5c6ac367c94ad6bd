/*
 * Shows the main quests in a vertical RecyclerView driven by store state. The constructor lambda
 * builds a State from the store: whether the play button is active for the matchmaking group, the
 * partner quest list or the regular list, premium and battle-pass flags, the battle-pass shop item
 * and the user's rank. rewardedIndexes is carried over from the previous State. Each change swaps
 * the adapter's state and redraws the whole list.
 */
package tanks.client.html5.mobile.lobby.components.quests.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState

import java.util.LinkedHashSet

import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.shop.ShopItem

class MainQuestsFragment : ConnectedFragment<MainQuestsFragment.State>({ store, state ->
    val isCanPlayBattle = MatchmakingGroupActions.isPlayButtonActive(store.state.matchmakingGroup.members)
    val selectQuests = if (store.state.partner.isInPartnerEnvironment) {
        store.state.mainQuest.getQuestsForPartner()
    } else {
        store.state.mainQuest.quests
    }
    val hasPremium = store.state.user.hasPremium
    val isBattlePass = store.state.challenges.isBattlePass
    /**
     * Map lookup by the battle-pass shop id gives null when the shop has no such item, which is
     * why shopBattlePass is nullable.
     */
    val shopItemsBattlePass = store.state.shop.shopItems.items[store.state.challenges.shopBattlePassId]
    /**
     * Reusing the previous State's set keeps one mutable rewardedIndexes across recomputations; a
     * new empty set is made only when there is no previous state.
     */
    State(hasPremium, isBattlePass, shopItemsBattlePass, isCanPlayBattle, selectQuests, state?.rewardedIndexes ?: LinkedHashSet(), store.state.user.rank)
}) {
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private val adapter = MainQuestAdapter(store)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.quests_main_fragment, container, false)
        recyclerView = view.findViewById(R.id.quests_container)
        layoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = layoutManager
        // The adapter's lateinit state is set before the adapter is attached, because attaching
        // can trigger getItemCount.
        adapter.state = state
        recyclerView.adapter = adapter
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        adapter.state = state
        // Every change rebinds all rows; oldState is not compared, so even an unchanged quest list
        // redraws.
        adapter.notifyDataSetChanged()
    }

    data class State(
            val hasPremium: Boolean,
            val hasBattlePass: Boolean,
            val shopBattlePass: ShopItem?,
            val isCanPlayBattle: Boolean,
            val quests: List<MainQuestInfo>,
            var rewardedIndexes: MutableSet<Int>,
            var userRank: Int
    ) : RState
}
