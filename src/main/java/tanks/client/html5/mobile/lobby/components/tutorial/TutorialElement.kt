/*
 * Marks, from layout XML, which view a tutorial step should point at, while staying invisible
 * itself. Its attributes name the step, an optional target id, an optional container and an
 * optional child tag. When attached, it registers with the step's holder from TutorialHintService,
 * which hands it the callback that receives the resolved target view. Resolution runs again when
 * the callback or tag changes or the container lays out, and the callback re-runs when the target
 * lays out, so a hint can follow the view.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep
import tanks.client.html5.mobile.lobby.components.R

class TutorialElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private val ATTR_TARGET_VIEW_ID = R.styleable.TutorialElement_targetViewId
        private val ATTR_HINT_ID = R.styleable.TutorialElement_hintId
        private val ATTR_CONTAINER_VIEW_ID = R.styleable.TutorialElement_cointainerViewId
        private val ATTR_CHILD_TAG = R.styleable.TutorialElement_childTag
    }

    private var onViewUpdatedCallback: ((View?) -> Unit)? = null
    private var containerView: ViewGroup? = null
    var targetView: View? = null
        private set
    /**
     * Container layout may swap its rows, so the target is looked up again. The target's own
     * layout only needs its new state reported.
     */
    private val parentLayoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        updateTargetView()
    }
    private val targetViewLayoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        onViewUpdatedCallback?.invoke(targetView)
    }
    private val hint: AndroidLobbyTutorialStep
    private val targetViewId: Int?
    private val containerViewId: Int?
    private var childTag: String?

    init {
        visibility = GONE
        setWillNotDraw(true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.TutorialElement, defStyleAttr, defStyleRes)
        // The hint attribute is required: a missing value fails on !!, and a string that is not an
        // AndroidLobbyTutorialStep constant name fails in valueOf.
        val hintId = array.getString(ATTR_HINT_ID)!!
        hint = AndroidLobbyTutorialStep.valueOf(hintId)
        val t = array.getResourceId(ATTR_TARGET_VIEW_ID, 0)
        // getResourceId returns 0 when the attribute is absent, and that case is stored as null.
        targetViewId = if (t > 0) t else null
        val c = array.getResourceId(ATTR_CONTAINER_VIEW_ID, 0)
        containerViewId = if (c > 0) c else null
        childTag = array.getString(ATTR_CHILD_TAG)
        array.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (TutorialHintService.isTutorialDisabled) {
            return
        }
        TutorialHintService.getHintHolder(hint).register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (TutorialHintService.isTutorialDisabled) {
            return
        }
        // Reporting null tells the callback that there is no target any more.
        onViewUpdatedCallback?.invoke(null)
        TutorialHintService.getHintHolder(hint).unregister(this)
        containerView?.removeOnLayoutChangeListener(parentLayoutChangeListener)
        targetView?.removeOnLayoutChangeListener(targetViewLayoutChangeListener)
    }

    fun setChildTag(tag: String) {
        childTag = tag
        updateTargetView()
        onViewUpdatedCallback?.invoke(targetView)
    }

    fun setOnViewUpdatedCallback(callback: ((View?) -> Unit)?) {
        onViewUpdatedCallback = callback
        updateTargetView()
    }

    /**
     * If a container and a non-empty tag are set, the target is looked up inside the tagged child;
     * a container and a target id without a tag: the first target inside the container (a list's
     * first row's button), looked up again as the container lays out its rows. Otherwise it is
     * looked up by id from the parent.
     */
    private fun updateTargetView() {
        val v = if (containerViewId != null && (!childTag.isNullOrEmpty() || targetViewId != null))
            findInContainer(containerViewId)
        else targetViewId?.let { findView<View>(it) }
        // The target-layout listener moves from the old target to the new one, and is added only
        // when a callback exists to receive updates. targetView itself is updated either way.
        targetView?.removeOnLayoutChangeListener(targetViewLayoutChangeListener)
        targetView = v
        onViewUpdatedCallback?.let { cb ->
            cb(v)
            v?.addOnLayoutChangeListener(targetViewLayoutChangeListener)
        }
    }

    /**
     * The lookup starts from the parent, so the element needs a parent View; a null parent fails
     * the cast.
     */
    private fun <V : View> findView(id: Int) = (parent as View).findViewById<V>(id)

    private fun findInContainer(containerId: Int): View? {
        val container = findView<ViewGroup>(containerId) ?: return null
        containerView = container
        // This runs again on each container layout, so the listener is removed before it is
        // re-added, which keeps a single copy attached.
        container.removeOnLayoutChangeListener(parentLayoutChangeListener)
        if (onViewUpdatedCallback != null) {
            container.addOnLayoutChangeListener(parentLayoutChangeListener)
        }
        val child = if (childTag.isNullOrEmpty()) container else container.findViewWithTag<View>(childTag)
        val tv = targetViewId
        return if (child != null && tv != null) {
            child.findViewById(tv)
        } else child
    }
}
