/*
 * Handles taps on links in news descriptions. Web URLs and unrecognised links fall back to the
 * default DefensiveURLSpan behaviour. Links containing "event" become an in-app navigation to a
 * shop category, dispatched through the store and followed by a click sound.
 */
package tanks.client.html5.mobile.lobby.components.news

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.view.View
import com.minofen.redux.Store
import com.pixplicity.htmlcompat.HtmlCompat.DefensiveURLSpan
import java.util.Locale
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class NewsURLSpan(private val gateway: Store<TOState>,
                  span: DefensiveURLSpan) : DefensiveURLSpan(span.url) {

    private val soundResources by ServiceDelegate<UiSoundResources>()

    override fun onClick(widget: View) {
        when {
            // The web check comes first, so a URL containing both "https:" and "event" opens as a
            // normal link.
            url.contains("http:") || url.contains("https:") -> super.onClick(widget)
            url.contains("event") -> {
                // Only the "event:shop/" prefix is stripped. For example, "event:shop/kits"
                // becomes "KITS" for the valueOf lookup, while "event:other" stays whole and
                // valueOf rejects it. Locale.ROOT keeps the uppercasing independent of the device
                // language.
                val split = url.replace("event:shop/", "")
                try {
                    gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.valueOf(split.toUpperCase(Locale.ROOT).trim()))))
                    // The sound plays only after a successful dispatch, because a throwing valueOf
                    // skips this line.
                    soundResources.getOrCreate(R.raw.mouse_click).play()
                } catch (e: IllegalArgumentException) {
                    // An unknown category is only logged, and no navigation happens.
                    AlternativaLogger.error(this, "link type = $split, message = $e", e)
                }
            }
            else -> super.onClick(widget)
        }
    }
}
