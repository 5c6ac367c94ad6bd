/*
 * A ConstraintLayout-based garage button that shows a label, an optional tinted icon, a price in
 * crystals or coins, a sale badge, a rank medal and a disabled overlay. Each public property
 * stores its value in a backing field and then pushes it to the matching child view, which is
 * looked up by id on every access. The constructors read the XML attributes into these properties
 * before the child layout is inflated, so those pushes find no views yet. onFinishInflate, which
 * runs when the button itself is inflated from XML, replays every push once the children exist.
 * setPurchaseData maps an ItemPurchaseData onto the properties, and the click-listener override
 * plays an optional sound after the caller's handler.
 */
package tanks.client.html5.mobile.lobby.components.garage.component

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.garage.ItemPurchaseData

class CornerPriceButton : ConstraintLayout {
    /**
     * Read from R.color.price_color in every constructor; setPurchaseData uses it to reset the
     * crystal icon tint and the price text colour before applying new data.
     */
    private val defaultPriceColor: Int;
    /**
     * Used only by the click wrapper to play soundEffect.
     */
    private val soundResources: UiSoundResources by ServiceDelegate()

    constructor(context: Context) : super(context) {
        defaultPriceColor = ContextCompat.getColor(context, R.color.price_color)
        initializeViews(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        defaultPriceColor = ContextCompat.getColor(context, R.color.price_color)
        initializeViews(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        defaultPriceColor = ContextCompat.getColor(context, R.color.price_color)
        initializeViews(context, attrs, defStyleAttr, 0)
    }

    /**
     * Attribute values go through the property setters, but the child layout is inflated only at
     * the end of this method, so at that point the setters only store fields. A null context makes
     * the LayoutInflater cast throw, but every constructor passes a non-null one.
     */
    private fun initializeViews(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        attrs?.let {
            val attrsArray: TypedArray? = context?.obtainStyledAttributes(it,
                R.styleable.CornerPriceButton, defStyleAttr, defStyleRes)

            attrsArray?.getText(R.styleable.CornerPriceButton_text)?.let {
                text = it.toString()
            }
            attrsArray?.getResourceId(R.styleable.CornerPriceButton_icon, 0)?.let {
                icon = it
            }
            attrsArray?.getColor(R.styleable.CornerPriceButton_color, Color.WHITE)?.let {
                color = it
            }
            attrsArray?.getBoolean(R.styleable.CornerPriceButton_enable, true)?.let {
                enable = it
            }
            attrsArray?.getString(R.styleable.CornerPriceButton_price)?.let {
                price = it
            }
            attrsArray?.getBoolean(R.styleable.CornerPriceButton_isSellingForCoin, false)?.let {
                isSellingForCoin = it
            }
            attrsArray?.getInteger(R.styleable.CornerPriceButton_sale, 0)?.let {
                sale = it
            }
            attrsArray?.getDimensionPixelSize(R.styleable.CornerPriceButton_fontSize, 0)?.let {
                textFontSize = it
            }
            attrsArray?.getDimensionPixelSize(R.styleable.CornerPriceButton_priceFontSize, 0)?.let {
                priceFontSize = it
            }
            // Clicks play the shared mouse_click sound unless the XML sets soundEffect, and a
            // value of 0 turns the sound off.
            attrsArray?.getResourceId(R.styleable.CornerPriceButton_soundEffect, tanks.client.ui.components.R.raw.mouse_click)?.let {
                soundEffect = it
            }
            attrsArray?.recycle()
        }

        val inflater: LayoutInflater =
            context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.corner_price_button, this)
    }

    /**
     * Calls each push method once, so all values stored by initializeViews reach the children that
     * now exist.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setTextItem()
        setTextColor()
        setIconItem()
        setIconColor()
        setPrice()
        setCurrency()
        setEnable()
        setSale()
        setTextFontSize()
        setPriceFontSize()
    }

    /**
     * These getters call findViewById on every access and cache nothing, so they return null until
     * corner_price_button has been inflated into this view.
     */
    private val buttonText: TextView?
        get() {
            return findViewById(R.id.button_text)
        }

    private val buttonIcon: ImageView?
        get() {
            return findViewById(R.id.button_icon)
        }

    private val disableBg: ImageView?
        get() {
            return findViewById(R.id.disable_bg)
        }

    private val itemPrice: TextView?
        get() {
            return findViewById(R.id.item_price)
        }

    private val itemPriceCoin: TextView?
        get() {
            return findViewById(R.id.item_price_coin)
        }

    private val coinIcon: ImageView?
        get() {
            return findViewById(R.id.coin_currency_icon)
        }

    private val crystalIcon: ImageView?
        get() {
            return findViewById(R.id.garage_item_price_crystal_icon)
        }

    private val rankIcon: ImageView?
        get() {
            return findViewById(R.id.garage_item_price_rank_icon)
        }

    private val saleView: TextView?
        get() {
            return findViewById(R.id.item_sale)
        }

    var enable: Boolean = true
    set(enable) {
        field = enable
        setEnable()
    }
    /**
     * Turning enable off makes the view non-clickable and shows disableBg, which is the overlay
     * used for disabled items.
     */
    private fun setEnable() {
        isClickable = enable
        disableBg?.let { it.visible(!enable) }
    }

    var text: String = ""
        set(text) {
            field = text
            setTextItem();
        }
    /**
     * An empty label hides the text view with nonDisplay, and any other label makes it VISIBLE
     * again.
     */
    private fun setTextItem() {
        if (text.isEmpty()) {
            buttonText?.let { it.nonDisplay() }
        } else {
            buttonText?.visibility = View.VISIBLE
            buttonText?.text = text
        }
    }

    var icon = 0
        set(icon) {
            field = icon
            setIconItem();
        }

    private fun setIconItem() {
        if (icon == 0) {
            buttonIcon?.let { it.nonDisplay() }
        } else {
            buttonIcon?.setImageResource(icon)
        }
    }

    /**
     * Applies one colour to both the label text and the icon tint.
     */
    var color = 0
        set(color) {
            field = color
            setTextColor()
            setIconColor()
        }

    private fun setTextColor() {
        buttonText?.setTextColor(color)
    }
    private fun setIconColor() {
        buttonIcon?.setColorFilter(color)
    }

    var price: String = ""
        set(price) {
            field = price
            setPrice()
        }

    /**
     * Writes the same string to both price views, so switching currency later only changes which
     * one is visible.
     */
    private fun setPrice() {
        itemPrice?.text = price
        itemPriceCoin?.text = price
    }

    var isSellingForCoin: Boolean = false
        set(isSellingForCoin) {
            field = isSellingForCoin
            setCurrency()
        }

    var isSellingForCrystal: Boolean = false
        set(isSellingForCrals) {
            field = isSellingForCrals
            setCurrency()
        }

    /**
     * Coin takes precedence when both flags are set. When neither flag is set, no visibility is
     * changed and the earlier state stays.
     */
    private fun setCurrency() {
        when {
            isSellingForCoin -> {
                setIsSellingForCoin()
            }
            isSellingForCrystal -> {
                setIsSellingForCrystal()
            }
        }
    }

    private fun setIsSellingForCoin() {
        crystalIcon?.visibility = View.INVISIBLE
        itemPrice?.visibility = View.INVISIBLE
        coinIcon?.visibility = View.VISIBLE
        itemPriceCoin?.visibility = View.VISIBLE
    }

    private fun setIsSellingForCrystal() {
        coinIcon?.visibility = View.INVISIBLE
        itemPriceCoin?.visibility = View.INVISIBLE
        crystalIcon?.visibility = View.VISIBLE
        itemPrice?.visibility = View.VISIBLE
    }

    var sale: Int = 0
    set(sale) {
        field = sale
        setSale()
    }

    /**
     * For example, sale = 15 shows "-15%". With sale = 0 the text becomes "-0%" but the badge is
     * not visible.
     */
    private fun setSale() {
        saleView?.let { it.visible(sale > 0) }
        saleView?.text = "-$sale%"
    }

    /**
     * Toggles only the crystal price text, itemPrice, and also sets enable, so hiding the price
     * makes the button non-clickable too.
     */
    var showPrice: Boolean = true
        set(showPrice) {
            field = showPrice
            itemPrice?.let { it.visible(showPrice) }
            enable = showPrice
        }

    /**
     * Changes only visuals: it hides every price, sale and rank view, shifts the label with the
     * bias, and shows the overlay with the disabled_bg image.
     */
    fun disableAndHidePrice() {
        crystalIcon?.visibility = View.INVISIBLE
        coinIcon?.visibility = View.INVISIBLE
        itemPrice?.visibility = View.INVISIBLE
        itemPriceCoin?.visibility = View.INVISIBLE
        saleView?.let { it.visible(false) }
        rankIcon?.let { it.nonDisplay() }
        setTextVerticalBias(-0.25f)
        disableBg?.setImageResource(R.drawable.disabled_bg)
        disableBg?.let { it.visible(true) }
    }

    /**
     * Requires the child layout to be inflated, because a null buttonText fails the cast to
     * ConstraintLayout.LayoutParams. Reassigning layoutParams makes the new bias take effect.
     */
    fun setTextVerticalBias(bias: Float) {
        val params = buttonText?.layoutParams as LayoutParams
        params.verticalBias = bias
        buttonText?.layoutParams = params
    }

    fun setPurchaseData(purchaseData: ItemPurchaseData) {
        // The rest of this method never changes the button's own visibility, so a later call with
        // buyable data does not undo this hide.
        if (!purchaseData.isAvailable && !purchaseData.nextIsBuyable) {
            this.hide()
            return
        }

        // Clears the leftovers of a previous call before applying new data. disableBg is hidden
        // here so that enable below can show it again when needed.
        sale = 0
        crystalIcon?.setColorFilter(defaultPriceColor)
        itemPrice?.setTextColor(defaultPriceColor)
        rankIcon?.let { it.nonDisplay() }
        disableBg?.let { it.nonDisplay() }
        price = purchaseData.priceWithDiscount.toString()
        // Crystal is set before coin, and each setter runs setCurrency, so coin wins when both are
        // true.
        isSellingForCrystal = purchaseData.isSellingForCrystals
        isSellingForCoin = purchaseData.isSellingForCoins

        if (purchaseData.isDiscounted) {
            sale = purchaseData.discountInPercent
        }

        var rank: Int = 0
        if (!purchaseData.isAvailableByRank) {
            // Rank too low: show rank medal
            rank = RanksBitmaps.getSmallRankResource(purchaseData.minRank)
        }

        // Checked after the rank test, so when both rank and Premium are missing, the Premium
        // medal replaces the small rank medal.
        if (!purchaseData.isAvailableByPremium) {
            // Requires Premium: show rank with Premium medal
            rank = RanksBitmaps.getBigRankWithPremiumResource(purchaseData.minRank)
        }

        // A rank of 0 means both checks passed, and then rankIcon stays hidden from the reset
        // above.
        if (rank != 0)
        {
            rankIcon?.setImageResource(rank)
            rankIcon?.let { it.show() }

        }
        // After the early return the first clause always holds, so in practice only rank and
        // Premium availability decide. Through setEnable, a false result also shows disableBg.
        enable = (purchaseData.isAvailable || purchaseData.nextIsBuyable) &&
                purchaseData.isAvailableByRank &&
                purchaseData.isAvailableByPremium

    }

    var textFontSize: Int = 0
        set(textSize) {
            field = textSize
            setTextFontSize()
        }

    /**
     * Values are in pixels, as returned by getDimensionPixelSize. A value of 0 or less leaves the
     * layout's size unchanged.
     */
    private fun setTextFontSize() {
        if (textFontSize > 0) {
            buttonText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFontSize.toFloat())
        }
    }

    var priceFontSize: Int = 0
        set(textSize) {
            field = textSize
            setPriceFontSize()
        }

    /**
     * Resizes only itemPrice, not itemPriceCoin.
     */
    private fun setPriceFontSize() {
        if (priceFontSize > 0) {
            itemPrice?.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceFontSize.toFloat())
        }
    }

    /**
     * A raw sound resource id, where 0 means silent.
     */
    var soundEffect: Int = 0

    /**
     * The caller's listener runs first and gets this button. The sound plays afterwards. A null
     * listener still installs the wrapper. The platform's setOnClickListener marks the view
     * clickable, so call it before setting enable = false.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        super.setOnClickListener {
            onClickListener?.onClick(this)

            if (soundEffect != 0) {
                val sound = soundResources.getOrCreate(soundEffect)
                sound.play()
            }
        }
    }
}
