/*
 * Shows the dialog after a successful purchase and lists the purchased goods with their counts. On
 * view creation it configures the shared standard dialog through the store, with a title and a
 * single OK button. It then inflates its layout and fills a RecyclerView from the goods in
 * purchaseDialogState. Pressing OK confirms the purchase by its time when a time is set, then
 * clears the purchase dialog state, and the dialog hides on the click. onChange does nothing, so
 * the list keeps the goods read when the view was built.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.PurchaseDialogActions
import tanks.client.lobby.redux.dialog.PurchaseDialogState
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton

class SuccessfulPurchaseDialog : ConnectedFragment<SuccessfulPurchaseDialog.State>({ store, _ ->
    State(
        purchaseDialogState = store.state.purchaseDialogState,
    )
}) {
    data class State(
        val purchaseDialogState: PurchaseDialogState,
    ) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val title = resources.getString(R.string.successful_purchase_title)

        // Configuring must come before the layout is returned, since the dialog's title and button
        // come from this store action, not from the inflated view.
        store.dispatch(
            StandardDialogActions.Configure(
                title = title,
                hideDialogVerticalFade = true,
                textOnButtons = mapOf(StandardDialogButton.FIRST to resources.getString(R.string.ok)),
                onClickListener = { _, _ ->
                    state.purchaseDialogState.time?.let {
                        // With a null time, Confirm is skipped, but Clear below still runs, so the
                        // stored purchase is dropped either way.
                        store.dispatch(PurchaseDialogActions.Confirm(it))
                    }
                    store.dispatch(PurchaseDialogActions.Clear)
                },
                hideDialogOnButtonClick = true
            )
        )

        val view = inflater.inflate(R.layout.successful_purchase_dialog, container, false)
        val itemsRv: RecyclerView = view.findViewById(R.id.items_rv)
        itemsRv.layoutManager = LinearLayoutManager(requireContext())
        // The adapter holds this list as it is now, and later store updates do not rebuild it.
        itemsRv.adapter = Adapter(state.purchaseDialogState.goods)
        return view
    }

    override fun onChange(state: State, oldState: State?) = Unit

    // Binds one row for each goods entry: row i shows the name and count of items[i].
    class Adapter(
        private val items: List<GoodsInfoData>,
    ) : RecyclerView.Adapter<MyViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): MyViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.successful_purchase_dialog_item, parent, false)
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: MyViewHolder,
            position: Int,
        ) {
            holder.name.text = items[position].name
            // The count is shown as a decimal string, so 3 appears as "3".
            holder.count.text = items[position].count.toString()
        }

        override fun getItemCount(): Int = items.size
    }

    // Finds the two text views once for each row view, so binding a row only sets their text.
    class MyViewHolder(
        val view: View,
    ) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val count: TextView = view.findViewById(R.id.count)
    }
}
