/*
 * Builds a custom matchmaking button that shows a battle-mode label and icon and switches between
 * a chosen and an unchosen look. Each constructor reads the optional XML attributes into fields
 * and then inflates the battlemode_button layout into the button itself. The setters for text,
 * icon and chosen push their value to the child views through findViewById with safe calls, so any
 * setter that runs before inflation changes only the field. onFinishInflate then re-applies all
 * three once the children exist. Clicks go to the caller's listener first, and then the button
 * plays its sound effect.
 */
package tanks.client.html5.mobile.lobby.components.matchmaking.controls

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.annotation.AnyRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.android.ui.components.GlowImage
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R

class BattleModeButton : ConstraintLayout {

    /**
     * Setting this starts fade animations at once, so assigning the same value twice replays the
     * transition.
     */
    var chosen = false
        set(value) {
            field = value
            setChosenItem()
        }
    /**
     * These colours are used until XML attributes override them; the tint and blur colours are
     * read only by setIconItem, and the text and shadow colours only by setChosenItem.
     */
    private var textColor = Color.parseColor("#82fa3f")
    private var shadowColor = Color.parseColor("#8082fa3f")
    private var imageTintColor = Color.parseColor("#ff78f73a")
    private var imageBlurColor = Color.parseColor("#4078f73a")
    /**
     * A raw resource id; 0 turns off the click sound.
     */
    @AnyRes
    var soundEffect = 0

    var text: String = ""
        set(value) {
            field = value
            setTextItem()
        }

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initializeViews(context, attrs, defStyleAttr)
    }

    /**
     * Re-applies text, icon and chosen state now that the children exist and every colour
     * attribute has been read.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setTextItem()
        setIconItem()
        setChosenItem()
    }

    /**
     * The attributes are read before the layout is inflated, so the text, icon and chosen values
     * set here only fill fields. Also, chosen is assigned before the colour attributes are read,
     * which is why the look is applied again later.
     */
    private fun initializeViews(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) {
        // Without an AttributeSet, every default stays in place and soundEffect stays 0, so a
        // button made in code plays no sound until soundEffect is set.
        attrs?.let {
            val battleModelButtonAttributes = context?.obtainStyledAttributes(
                attrs,
                R.styleable.BattleModeButton,
                defStyleAttr,
                defStyleRes
            )
            battleModelButtonAttributes?.getText(R.styleable.BattleModeButton_text)?.let {
                this.text = it.toString()
            }
            battleModelButtonAttributes?.getResourceId(R.styleable.BattleModeButton_icon, 0)?.let {
                icon = it
            }
            battleModelButtonAttributes?.getBoolean(
                R.styleable.BattleModeButton_chosen, false
            )?.let {
                chosen = it
            }
            battleModelButtonAttributes?.getColor(R.styleable.BattleModeButton_textColor, textColor)?.let {
                textColor = it
            }
            battleModelButtonAttributes?.getColor(R.styleable.BattleModeButton_shadowColor, shadowColor)?.let {
                shadowColor = it
            }
            battleModelButtonAttributes?.getColor(R.styleable.BattleModeButton_imageBlurColor, imageBlurColor)?.let {
                imageBlurColor = it
            }
            battleModelButtonAttributes?.getColor(R.styleable.BattleModeButton_imageTintColor, imageTintColor)?.let {
                imageTintColor = it
            }
            // When the attribute is absent, the shared mouse_click sound is the fallback, so
            // buttons declared in XML click audibly by default.
            battleModelButtonAttributes?.getResourceId(
                R.styleable.BattleModeButton_soundEffect,
                tanks.client.ui.components.R.raw.mouse_click
            )?.let {
                soundEffect = it
            }
            // The typed array is recycled only after every attribute has been copied out.
            battleModelButtonAttributes?.recycle()
        }
        (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.battlemode_button, this)
    }

    /**
     * This does nothing when battlemode_text is not yet present.
     */
    private fun setTextItem() {
        findViewById<AppCompatTextView>(R.id.battlemode_text)?.text = text
    }

    @DrawableRes
    var icon = 0
        set(@DrawableRes value) {
            field = value
            setIconItem()
        }

    /**
     * The plain icon and its glowing copy always get the same drawable. The tint colour goes to
     * both the glow copy and the chosen marker, so they match.
     */
    private fun setIconItem() {
        findViewById<ImageView>(R.id.battlemode_icon)?.setImageResource(icon)
        findViewById<GlowImage>(R.id.battlemode_glow_icon)?.setImageResource(icon)
        findViewById<GlowImage>(R.id.battlemode_glow_icon)?.blurColor = imageBlurColor
        findViewById<GlowImage>(R.id.battlemode_glow_icon)?.imageTintList = ColorStateList.valueOf(imageTintColor)
        findViewById<ImageView>(R.id.chosen_item)?.imageTintList = ColorStateList.valueOf(imageTintColor)
    }

    /**
     * The chosen state swaps which views are visible: the marker and glow icon fade in while the
     * plain icon fades out, and the unchosen state reverses this. The text is also restyled to
     * match.
     */
    private fun setChosenItem() {
        if (chosen) {
            findViewById<ImageView>(R.id.chosen_item)?.startAnimation(chosenShowAnimation)
            findViewById<ImageView>(R.id.chosen_item)?.show()
            findViewById<GlowImage>(R.id.battlemode_glow_icon)?.startAnimation(chosenShowAnimation)
            findViewById<GlowImage>(R.id.battlemode_glow_icon)?.show()
            findViewById<ImageView>(R.id.battlemode_icon)?.startAnimation(chosenHideAnimation)
            findViewById<ImageView>(R.id.battlemode_icon)?.hide()
            setBackgroundColor(resources.getColor(R.color.battlemode_button_chosen_tint))
            if (findViewById<AppCompatTextView>(R.id.battlemode_text) != null) {
                findViewById<AppCompatTextView>(R.id.battlemode_text).setTextColor(textColor)
                findViewById<AppCompatTextView>(R.id.battlemode_text).setShadowLayer(20F, 0F, 0F, shadowColor)
            }
        } else {
            findViewById<ImageView>(R.id.chosen_item)?.startAnimation(chosenHideAnimation)
            findViewById<ImageView>(R.id.chosen_item)?.hide()
            findViewById<GlowImage>(R.id.battlemode_glow_icon)?.startAnimation(chosenHideAnimation)
            findViewById<GlowImage>(R.id.battlemode_glow_icon)?.hide()
            findViewById<ImageView>(R.id.battlemode_icon)?.startAnimation(chosenShowAnimation)
            findViewById<ImageView>(R.id.battlemode_icon)?.show()
            setBackgroundColor(resources.getColor(R.color.battlemode_button_tint))
            if (findViewById<AppCompatTextView>(R.id.battlemode_text) != null) {
                // A zero radius with a transparent colour removes the glow that the chosen state
                // added.
                findViewById<AppCompatTextView>(R.id.battlemode_text).setTextColor(Color.parseColor("#ffffff"))
                findViewById<AppCompatTextView>(R.id.battlemode_text)
                    .setShadowLayer(0F, 0F, 0F, Color.parseColor("#00ffffff"))
            }
        }
    }

    /**
     * The wrapper passes this button, not the inner view, to the caller's listener. It plays the
     * sound after the listener returns. Even with a null listener a wrapper is still installed, so
     * the button stays clickable and still plays its sound.
     */
    override fun setOnClickListener(clickListener: OnClickListener?) {
        super.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                clickListener?.onClick(this@BattleModeButton)
                if (soundEffect != 0) soundResources.getOrCreate(soundEffect).play()
            }
        })
    }

    /**
     * This is resolved through ServiceDelegate and is read only inside the click handler.
     */
    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    /**
     * These are loaded once per button and shared by all three child views. The property
     * initialisers run before each constructor body, so the animations already exist when
     * initializeViews triggers setChosenItem.
     */
    val chosenShowAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
    val chosenHideAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
}
