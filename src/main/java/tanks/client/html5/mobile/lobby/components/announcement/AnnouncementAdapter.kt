/*
 * Feeds announcement previews into a RecyclerView as a looping carousel. Once there are three or
 * more items it reports a huge count, and each position is wrapped back into data by modulo, so
 * scrolling seems endless. The item's type ordinal picks the holder and layout. Holders get only
 * the item id and look up the details in the store themselves. Attach and detach events are passed
 * on so holders can start and stop their timers.
 */
package tanks.client.html5.mobile.lobby.components.announcement

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.minofen.redux.Store
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState

class AnnouncementAdapter(val store: Store<TOState>) : RecyclerView.Adapter<AnnouncementBaseHolder>() {

    /**
     * Must be assigned before RecyclerView asks for the count or types; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: List<AnnouncementPreviewItem>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnnouncementBaseHolder {
        // viewType is the ordinal returned by getItemViewType, so values()[viewType] recovers the
        // enum; any other type uses AnnouncementHolder.
        return when (AnnouncementPreviewType.values()[viewType]) {
            AnnouncementPreviewType.SPECIAL_OFFER -> {
                AnnouncementSpecialOfferHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.special_offer_home_screen_button, parent, false),
                    store
                )
            }
            AnnouncementPreviewType.CARD_SPECIAL_OFFER -> {
                AnnouncementCardSpecialOfferHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.announcement_item, parent, false),
                    store
                )
            }
            else -> {
                AnnouncementHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.announcement_item, parent, false),
                    store
                )
            }
        }
    }

    override fun getItemViewType(position: Int) = data[getPositionInList(position)].type.ordinal

    /**
     * Under three items each is shown once. Empty data gives 0, so the modulo in getPositionInList
     * is never reached.
     */
    override fun getItemCount() = if (data.size < 3) data.size else Int.MAX_VALUE

    override fun onBindViewHolder(holder: AnnouncementBaseHolder, position: Int) {
        holder.onBind(data[getPositionInList(position)].id)
    }

    /**
     * E.g. with 4 items, position 9 maps to 9 % 4 = 1.
     */
    private fun getPositionInList(position: Int) = position % data.size

    override fun onViewAttachedToWindow(holder: AnnouncementBaseHolder) {
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: AnnouncementBaseHolder) {
        holder.onDetached()
    }
}
