/*
 * Hosts the news list. The constructor lambda maps the store to a State made of the news items
 * plus the user. onCreateView builds the RecyclerView with a NewsAdapter seeded with the current
 * state, and onChange pushes each new state into the adapter and redraws every row. onChange
 * touches the lateinit adapter, so it must not run before onCreateView.
 */
package tanks.client.html5.mobile.lobby.components.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minofen.redux.RState
import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.user.User

class NewsFragment : ConnectedFragment<NewsFragment.State>(
        { store, _ -> State(store.state.news.news, store.state.user) }
) {
    data class State(val news: List<NewsItemData>, val user: User) : RState

    private lateinit var adapter: NewsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.news_fragment, container, false)

        val newsRecyclerView = root.findViewById(R.id.news_recycler_view) as RecyclerView
        // This tells the RecyclerView that its own size does not depend on adapter content, which
        // lets it skip relayout when items change.
        newsRecyclerView.setHasFixedSize(true)
        newsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = NewsAdapter(store, requireContext())
        // The state is assigned before the adapter is attached because getItemCount reads the
        // lateinit state.
        adapter.state = state
        newsRecyclerView.adapter = adapter

        return root
    }

    override fun onChange(state: NewsFragment.State, oldState: NewsFragment.State?) {
        adapter.state = state
        // Every row is rebound. A holder whose id changes ignores image results still arriving for
        // its previous item.
        adapter.notifyDataSetChanged()
    }
}
