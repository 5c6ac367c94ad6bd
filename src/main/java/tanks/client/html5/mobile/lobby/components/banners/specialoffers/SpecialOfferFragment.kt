/*
 * Builds a shared special-offer dialog: the layout is inflated in onCreateView, and subclasses
 * then fill it through protected helpers for the title, subtitle, content, buttons, close action
 * and price. The views are found by id in that layout, so subclasses should call the helpers only
 * once the view exists, for example from onViewCreated. The helpers touch separate views, except
 * that setTitle hides the subtitle, so setSubTitle must come after setTitle.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minofen.redux.RState
import com.minofen.redux.Store
import tanks.client.android.ui.extension.inflate
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState

abstract class SpecialOfferFragment<S : RState>(mapStore: ((Store<TOState>, S?) -> S)) : ConnectedFragment<S>(mapStore) {
    protected val localizationService by ServiceDelegate<LocalizationService>()
    protected val content by lazyView<View>(R.id.content)
    private val titleView by lazyView<TextView>(R.id.title)
    private val subTitleView by lazyView<TextView>(R.id.subtitle)
    private val closeButton by lazyView<View>(R.id.dialog_close_button)
    private val oldPriceView by lazyView<TextView>(R.id.old_price)
    private val priceView by lazyView<TextView>(R.id.price)
    private val bannerContent by lazyView<ViewGroup>(R.id.banner_content)
    private val bannerBackground by lazyView<View>(R.id.banner_background)
    private val buttonsContainer by lazyView<ViewGroup>(R.id.buttons_container)

    /**
     * The result of super.onCreateView is discarded, and the fragment's own offer layout is
     * returned instead, not attached to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.time_limited_special_offer, container, false)
    }

    protected fun setTitle(titleId: Int) {
        titleView.text = localizationService.getText(titleId)
        // Each setTitle call resets the subtitle to hidden, so a later setSubTitle is needed to
        // show one.
        subTitleView.visibility = View.GONE
    }

    protected fun setSubTitle(subTitle: String) {
        subTitleView.visibility = View.VISIBLE
        subTitleView.text = subTitle
    }

    protected fun setContent(contentResId: Int): View {
        return bannerContent.inflate(contentResId)
    }

    /**
     * The container is cleared first, so calling this again replaces the buttons instead of adding
     * to them, and the container itself is returned rather than the inflated child.
     */
    protected fun setButtons(contentResId: Int): View {
        buttonsContainer.removeAllViews()
        buttonsContainer.inflate(contentResId)
        return buttonsContainer
    }

    /**
     * The close button and a tap on the background run the same action, and calling this again
     * replaces both listeners.
     */
    protected fun setCloseAction(action: () -> Unit) {
        closeButton.setOnClickListener { action() }
        bannerBackground.setOnClickListener { action() }
    }

    /**
     * With the default, setPrice("100") hides the old price and shows only "100". OR-ing the
     * strike-through flag leaves it set however often this runs.
     */
    protected fun setPrice(price: String, oldPrice: String = "") {
        if (oldPrice.isBlank()) {
            oldPriceView.visibility = View.GONE
        }
        oldPriceView.apply {
            text = oldPrice
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        priceView.text = price
    }
}
