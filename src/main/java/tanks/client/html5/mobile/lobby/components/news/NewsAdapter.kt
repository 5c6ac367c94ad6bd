/*
 * Renders the news list held in the fragment-supplied state into RecyclerView rows. Each bind
 * fills the header, a short locale date and the image (through the holder), then builds the
 * description. Placeholders in the description are replaced with the current user's data before
 * HTML parsing. Link spans are swapped for NewsURLSpan so that taps can dispatch to the store. The
 * state must be assigned before the RecyclerView asks for the item count, and one image cache is
 * shared by every holder this adapter creates.
 */
package tanks.client.html5.mobile.lobby.components.news

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.minofen.redux.Store
import com.pixplicity.htmlcompat.HtmlCompat
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.ranks.getRankName

class NewsAdapter(private val gateway: Store<TOState>,
                  private val context: Context) : RecyclerView.Adapter<NewsViewHolder>() {
    /**
     * This is lateinit, so reading it before assignment throws. NewsFragment sets it before
     * attaching the adapter.
     */
    lateinit var state: NewsFragment.State

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.news_item, parent, false)
        // Every holder receives the same imageCache, so a bitmap downloaded for one row is reused
        // by any row that shows the same URL.
        return NewsViewHolder(imageCache, v)
    }

    override fun getItemCount(): Int = state.news.size

    /**
     * The map is concurrent because holders write to it from OkHttp callback threads while binds
     * read it on the UI thread.
     */
    val imageCache = ConcurrentHashMap<String, Bitmap>()

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val data = state.news[position]
        // The id is set before setImageUrl, which captures it, so callbacks from this holder's
        // earlier item can recognise they are stale.
        holder.id = data.id
        holder.header.text = data.header

        // Seconds are converted to milliseconds in Long arithmetic, so 1,700,000,000 s becomes
        // 1,700,000,000,000 ms without Int overflow.
        val date = Date(data.dateInSeconds * 1000L)
        holder.date.text = DateFormat.getDateInstance(DateFormat.SHORT).format(date)
        holder.setImageUrl(data.imageUrl)

        val u = state.user
        // Matching is case-sensitive, so "%username%" stays as it is. For example, "Hi %USERNAME%"
        // becomes "Hi " followed by the user's uid.
        val description = data.description.replace("%USERNAME%", u.uid, false)
                .replace("%RANK_NUM%", u.rank.toString(), false)
                .replace("%LOCALE%", localeService.language.id(), false)
                .replace("%RANK%", getRankName(u.rank, u.rankNames), false)

        // Each DefensiveURLSpan is replaced by a NewsURLSpan that wraps its URL, and every other
        // span passes through unchanged.
        val text = HtmlCompat.fromHtml(context, description, 0, null, null, object : HtmlCompat.SpanCallback {
            override fun onSpanCreated(text: String?, span: Any?): Any? {
                return if (span is HtmlCompat.DefensiveURLSpan)
                    NewsURLSpan(gateway, span)
                else span
            }
        })

        // Without LinkMovementMethod, taps on the description never reach the spans' onClick.
        holder.description.movementMethod = LinkMovementMethod.getInstance()
        holder.description.text = text
        holder.description.setLinkTextColor(Color.parseColor("#ff78f73a"))
    }

    companion object {
        /**
         * This is resolved through ServiceDelegate and shared by all adapter instances. It
         * supplies the language id for %LOCALE%.
         */
        private val localeService by ServiceDelegate<LocalizationService>()
    }
}
