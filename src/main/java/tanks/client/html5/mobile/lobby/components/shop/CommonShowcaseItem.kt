/*
 * Builds one shop showcase card: it fills price, discount and currency views, then places image
 * and text blocks from the card layout data at percent positions inside a ConstraintLayout, and
 * wires the purchase click and the countdown timer. update() clears the container and adds each
 * child through addViewToPosition, which creates its guidelines and records a GuidelineAnchor.
 * Only after all children exist does update() clone a ConstraintSet and pin every recorded view to
 * its guidelines in one pass. onAttached() starts a countdown that writes into the timer view
 * created by update() and dispatches ShopCardExpired when it ends, and onDetached() stops it, so
 * update() has to run before onAttached() for the time to show.
 */
package tanks.client.html5.mobile.lobby.components.shop

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseImage
import projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseText
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseAlignment
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseTextUseAs
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.ShopCard
import tanks.client.lobby.redux.shop.ShopCardExpired
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.ShopItems
import tanks.client.lobby.redux.shop.displayPrice
import tanks.client.lobby.redux.shop.isActive
import tanks.client.lobby.redux.shop.toFormattedString

/**
 * Renders one shop item into an inflated card view; when cardView is given it is used as the
 * layout data instead of shopCard.view.
 */
class CommonShowcaseItem(
    private val view: View,
    private val shopCard: ShopCard,
    private val shopItem: ShopItem,
    private val cardView: ShowcaseViewCC? = null,
) {

    /**
     * Exists only between onAttached and onDetached, and only for a card that was active at attach
     * time.
     */
    private var timerController: ProgressTimerController? = null

    private val timeUnitService: TimeUnitService by ServiceDelegate()
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val localizationService: LocalizationService by ServiceDelegate()

    /**
     * Filled by addViewToPosition while children are added and read once by update's constraint
     * pass; it is cleared at the start of every update so old views are never reconnected.
     */
    private val guideLines = mutableListOf<GuidelineAnchor>()

    private val container: ConstraintLayout by view.lazyView(R.id.showcase_button)
    private val background: ImageView by view.lazyView(R.id.button)
    /**
     * Assigned by update and read from the timer tick callback, which does nothing while it is
     * still null.
     */
    private var timerView: ShowcaseItemTimer? = null

    /**
     * Safe to call again: it wipes the guidelines, the children and the background first. If
     * neither cardView nor shopCard.view is present, only that wipe happens and no click listener
     * is set.
     */
    fun update() {
        guideLines.clear()
        container.removeAllViews()
        // The background stays hidden until the asynchronous button image load delivers a bitmap,
        // so no stale image is visible before that.
        background.hide()
        (cardView ?: shopCard.view)?.let { card ->
            card.button?.let {
                it.loadImageFromUIThread { loadResult ->
                    background.setImageBitmap(loadResult.data)
                    background.show()
                }
            }

            // Prices are read from the store state at the moment update runs, not observed, so a
            // later price change needs another update.
            setPrice(shopItem, gateway.store.state.shop.shopItems)

            setDiscountPrice(shopItem, shopCard)


            card.imageBlocks.filterNotNull().forEach {
                addImage(container, it)
            }

            card.textBlocks.filterNotNull().forEach {
                addText(container, it)
            }

            shopCard.discount?.let {
                view.findViewById<TextView>(R.id.shop_item_discount_layout_discount).apply {
                    visibility = View.VISIBLE
                    text = "-${it.discountInPercent}%"
                }

                view.findViewById<ImageView>(R.id.shop_item_discount_layout_discount_placeholder).visibility = View.VISIBLE
            }

            // Added after all image and text blocks, so it draws over them; the timer that follows
            // draws over this decoration. Both span the full container from the 0,0 guidelines.
            addViewToPosition(container, ShowcaseItemDisabledDecoration(container.context, shopCard).apply {
                id = View.generateViewId()
                layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            }, 0f, 0f)

            val timer = ShowcaseItemTimer(container.context).apply {
                id = View.generateViewId()
                layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            }
            addViewToPosition(container, timer, 0f, 0f)
            timerView = timer

            // An inactive card keeps its timer view in the tree but not displayed, and onAttached
            // starts no countdown for it.
            if (!shopCard.isActive()) {
                timerView?.nonDisplay()
            }

            // Cloning copies the layout params of every current child, guidelines included, so
            // applying the set keeps their percent positions.
            val set = ConstraintSet().apply {
                clone(container)
            }

            guideLines.forEach {
                // A null x guideline marks a centred block: tying both start and end to the
                // container centres it horizontally.
                if (it.xGuideLine == null) {
                    set.connect(
                        it.view.id,
                        ConstraintSet.START,
                        container.id,
                        ConstraintSet.START
                    )
                    set.connect(
                        it.view.id,
                        ConstraintSet.END,
                        container.id,
                        ConstraintSet.END
                    )
                    set.setHorizontalChainStyle(it.view.id, ConstraintSet.CHAIN_PACKED)
                } else {
                    set.connect(
                        it.view.id,
                        ConstraintSet.START,
                        it.xGuideLine.id,
                        ConstraintSet.START
                    )
                }
                // Every block, centred or not, has its top pinned to its own horizontal guideline.
                set.connect(
                    it.view.id,
                    ConstraintSet.TOP,
                    it.yGuideLine.id,
                    ConstraintSet.TOP
                )
            }

            set.applyTo(container)
            container.invalidate()

            // Activity is checked at click time, so a card that expires while on screen stops
            // opening the payment flow; the quantity is always 1.
            view.setOnClickListener {
                if (shopCard.isActive()) {
                    ShopItemsFragment.initPayment(gateway.store, shopItem, 1, PurchaseSourceCategory.SHOP)
                }
            }
        }
    }

    /**
     * The crystal icon stays hidden for a price of exactly 0.0 even when the item sells for
     * crystals.
     */
    private fun setPrice(shopItem: ShopItem, shopItems: ShopItems) {

        view.findViewById<TextView>(R.id.shop_item_price).apply {
            text = displayPrice(shopItem, shopItems, localizationService)
        }

        view.findViewById<ImageView>(R.id.shop_item_icon_coin_currency).apply {
            visibility = if (shopItem.isSellingForCoin) View.VISIBLE else View.GONE
        }

        view.findViewById<ImageView>(R.id.shop_item_icon_crystal).apply {
            visibility = if (shopItem.isSellingForCrystal && shopItem.price != 0.0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Without a discount, every pre-discount view is hidden. With a discount but no oldPrice, the
     * percent badge still shows, the currency icons are hidden, and the struck-through price keeps
     * whatever visibility it already had.
     */
    private fun setDiscountPrice(shopItem: ShopItem, shopCard: ShopCard) {
        val discount = shopCard.discount

        val priceIn = view.findViewById<TextView>(R.id.shop_item_price_without_discount)
        val percentIn = view.findViewById<TextView>(R.id.shop_item_discount_layout_discount)
        val percentBackgroundLeftIn = view.findViewById<ImageView>(R.id.shop_item_discount_layout_discount_placeholder)
        val coinIn = view.findViewById<ImageView>(R.id.shop_item_icon_coin_currency_without_discount)
        val crystalIn = view.findViewById<ImageView>(R.id.shop_item_icon_crystal_currency_without_discount)
        if (discount == null) {
            percentIn.visibility = View.GONE
            percentBackgroundLeftIn.visibility = View.GONE

            coinIn.visibility = View.GONE
            crystalIn.visibility = View.GONE
            priceIn.visibility = View.GONE
            return
        }

        discount.oldPrice?.let {
            priceIn.text = it.toFormattedString(shopItem.roundingPrecision, shopItem.currencyName)
            // OR-ing the flag keeps the existing paint flags, and repeated calls leave it set only
            // once.
            priceIn.paintFlags = priceIn.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            priceIn.visibility = View.VISIBLE
        }

        percentIn.visibility = View.VISIBLE
        percentIn.text = "-${discount.discountInPercent}%"

        percentBackgroundLeftIn.visibility = View.VISIBLE
        coinIn.visibility = if (shopItem.isSellingForCoin && discount.oldPrice != null) View.VISIBLE else View.GONE

        crystalIn.visibility =
            if (shopItem.isSellingForCrystal && discount.oldPrice != null && shopItem.price != 0.0) View.VISIBLE else View.GONE
    }

    /**
     * The countdown length is the time left until activeUntil; for example, an activeUntil 90,000
     * ms after now starts at 90,000 ms.
     */
    fun onAttached() {
        if (shopCard.isActive()) {
            timerController = ProgressTimerController({
                timerView?.findViewById<TextView>(R.id.shop_item_showcase_timer_text)?.text = timeUnitService.formatTimeThreeValues(it)
            }, {
                onItemExpired(shopItem.id)
            }).apply {
                startDown(shopCard.activeUntil - System.currentTimeMillis())
            }
        }
    }

    /**
     * Dropping the reference lets a later onAttached create a fresh controller.
     */
    fun onDetached() {
        timerController?.stop()
        timerController = null
    }

    /**
     * A height percent is applied to the root's layout-param height; for example, height 50 with a
     * root height of 400 px gives 200 px. Without it, the image wraps its content.
     */
    private fun addImage(root: ConstraintLayout, showcaseImage: CCShowcaseImage) {
        val image = ImageView(root.context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            adjustViewBounds = true
            layoutParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        }
        showcaseImage.height?.let {
            image.layoutParams.height = (it / 100f * root.layoutParams.height).toInt()
        }
        showcaseImage.image.loadImageFromUIThread {
            image.setImageBitmap(it.data)
        }

        // Only CENTER alignment is centred; every other alignment puts the image's start edge on
        // the x guideline.
        addViewToPosition(
            root,
            image,
            showcaseImage.positionPercentX,
            showcaseImage.positionPercentY,
            showcaseImage.horizontalAlignment == ShowcaseAlignment.CENTER
        )
    }

    private fun addText(root: ConstraintLayout, showcaseText: CCShowcaseText) {
        val text = TextView(root.context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            setTextColor(showcaseText.color.addAlphaToColor())

            // The base size is 14% of the root height, for example 56 px for 400 px; a
            // fontPercentSize of 50 then halves it to 28 px.
            val size = root.layoutParams.height.toFloat() * defaultFontPercent
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
            showcaseText.fontPercentSize?.let {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size * (it / 100f))
            }

            setTypeface(null, Typeface.BOLD)
            text = showcaseText.getText(shopCard)
            gravity = Gravity.CENTER_HORIZONTAL
            setShadowLayer(3f, 0f, 0f, Color.parseColor("#000000"))
        }

        addViewToPosition(
            root,
            text,
            showcaseText.positionPercentX,
            showcaseText.positionPercentY,
            showcaseText.horizontalAlignment == ShowcaseAlignment.CENTER
        )

        // This moves the text up by twice the gap between line height and text size, for example
        // 20 px when lineHeight is 66 and textSize is 56. Since the view is not laid out yet, this
        // acts as a translation that stays after constraints place it.
        text.y = text.y - 2 * (text.lineHeight - text.textSize)
    }

    /**
     * COUNT blocks show a multiplication sign and the first good's count, such as ×5; first()
     * throws when goodInfo is empty. Every other use returns the block's own text.
     */
    private fun CCShowcaseText.getText(shopCard: ShopCard): String? {
        when (textUseAs) {
            ShowcaseTextUseAs.COUNT -> {
                return "${Char(215)}${shopCard.goodInfo.first().count}"
            }
            else -> {}
        }

        return text
    }

    /**
     * Guidelines are added to the root before the view itself, and the anchor is only recorded
     * here; nothing is constrained until update applies the ConstraintSet.
     */
    private fun addViewToPosition(
        root: ConstraintLayout,
        view: View,
        positionPercentX: Float,
        positionPercentY: Float,
        centerHorizontally: Boolean = false,
    ) {
        val guideX = if (centerHorizontally) {
            null
        } else {
            addGuideLine(root, ConstraintLayout.LayoutParams.VERTICAL, positionPercentX)
        }

        val guideY = addGuideLine(root, ConstraintLayout.LayoutParams.HORIZONTAL, positionPercentY)

        root.addView(view)
        guideLines.add(GuidelineAnchor(view, guideX, guideY))
    }

    /**
     * Percent values are scaled to guidePercent, so 25 becomes 0.25 of the container's width or
     * height; the guideline is attached to the root immediately.
     */
    private fun addGuideLine(
        root: ConstraintLayout,
        orientation: Int,
        positionPercent: Float,
    ): Guideline {
        return Guideline(root.context).apply {
            val params = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).also {
                it.orientation = orientation
                it.guidePercent = positionPercent / 100f
            }

            layoutParams = params
            id = View.generateViewId()

            root.addView(this)
        }
    }

    /**
     * Expiry is reported to the store rather than changing this view, and the store decides what
     * happens to the card.
     */
    private fun onItemExpired(itemId: Long) {
        gateway.dispatch(ShopCardExpired(itemId))
    }

    // Replaces the color's alpha channel with the given opacity (0..1)
    private fun Int.addAlphaToColor(alphaPercent: Float = 1f): Int {
        // For example, 0x80FF0000 with the default 1f becomes 0xFFFF0000, while 0.5f gives an
        // alpha of 127.
        return (this and 0xffffff) or ((255 * alphaPercent).toInt() shl 24)
    }

    /**
     * Links a placed view to the guidelines it must be constrained to; a null xGuideLine means
     * horizontal centring.
     */
    data class GuidelineAnchor(
        val view: View,
        val xGuideLine: Guideline?,
        val yGuideLine: Guideline,
    )

    companion object {
        /**
         * The fraction of the container height used as the base text size.
         */
        private const val defaultFontPercent = 0.14f
    }

}
