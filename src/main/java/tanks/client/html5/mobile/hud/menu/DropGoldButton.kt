/*
 * Draws a compound button with a label, a count and a progress bar that acts as a cooldown
 * indicator. Setting amount or localTankIsActive re-runs updateAvailability, which dims the label
 * and count to 0.1 alpha when canBeActivated is false. startCooldownEffect drains the progress bar
 * and sets a cooldown flag. The view is its own animator listener and clears that flag when the
 * animation ends. Availability changes only alpha, so callers must check canBeActivated before
 * acting on a click.
 */
package tanks.client.html5.mobile.hud.menu

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import projects.tanks.battlefield.hud.R

class DropGoldButton : ConstraintLayout, Animator.AnimatorListener {

    /**
     * Every constructor inflates the children. No constructor takes defStyleRes, so it is always
     * 0.
     */
    constructor(context : Context) : super(context) {
        initializeViews(context, null, 0, 0)
    }

    constructor(context : Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs, 0, 0)
    }

    constructor(context : Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs, defStyleAttr, 0)
    }

    /**
     * Assigned in initializeViews during construction. The amount setter writes countIndicator,
     * which relies on that.
     */
    private lateinit var countIndicator: TextView
    private lateinit var buttonText: TextView
    private lateinit var progressBar: ProgressBar

    var amount = 0
        set(value) {
            countIndicator.text = value.toString()
            // The field is stored before updateAvailability, because canBeActivated reads the new
            // value.
            field = value
            updateAvailability()
        }
    var localTankIsActive = false
        set(value) {
            field = value
            updateAvailability()
        }
    /**
     * True from startCooldownEffect until onAnimationEnd.
     */
    private var isCooldownActive = false

    companion object {
        private const val DISABLED_ALPHA = 0.1f
    }

    private fun initializeViews(context : Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as the root attaches the layout as children of this view, so the
        // lookups below search this view.
        val view = inflater.inflate(R.layout.drop_gold_button, this)
        buttonText = view.findViewById(R.id.button_text)
        progressBar = view.findViewById(R.id.progress)
        countIndicator = view.findViewById(R.id.count_indicator)
        attrs?.let {
            val typedArray: TypedArray = context.obtainStyledAttributes(
                attrs, R.styleable.DropGoldButton, defStyleAttr, defStyleRes
            )
            typedArray.getText(R.styleable.DropGoldButton_text)?.let { text ->
                buttonText.text = text.toString()
            }
            // The TypedArray must be recycled after reading the optional text attribute.
            typedArray.recycle()
        }
        // The progress bar stays hidden until the first cooldown starts.
        progressBar.visibility = View.GONE
    }

    fun startCooldownEffect(effectTime: Int) {
        // A call during an active cooldown returns early, so animators never overlap.
        if (isCooldownActive) return
        isCooldownActive = true

        progressBar.visibility = View.VISIBLE
        // Animates progress from 100 down to 0 over effectTime ms. For example, 5000 drains it in
        // 5 seconds.
        ObjectAnimator.ofInt(progressBar,"progress", 100, 0)
            .apply {
                duration = effectTime.toLong()
                addListener(this@DropGoldButton)
            }.start()
    }

    override fun onAnimationRepeat(animation: Animator?) {}

    /**
     * Clearing the flag and re-running updateAvailability restores full alpha if the count and
     * tank state allow it.
     */
    override fun onAnimationEnd(animation: Animator) {
        isCooldownActive = false
        updateAvailability()
    }

    override fun onAnimationCancel(animation: Animator?) {}

    override fun onAnimationStart(animation: Animator?) {}

    private fun updateAvailability() {
        if (canBeActivated()) {
            enable()
        } else {
            disable()
        }
    }

    /**
     * For example, amount 3 with the tank active but a cooldown running gives false.
     */
    fun canBeActivated() = amount > 0 && !isCooldownActive && localTankIsActive

    private fun disable() {
        buttonText.alpha = DISABLED_ALPHA
        countIndicator.alpha = DISABLED_ALPHA
    }

    private fun enable() {
        buttonText.alpha = 1.0f
        countIndicator.alpha = 1.0f
    }
}
