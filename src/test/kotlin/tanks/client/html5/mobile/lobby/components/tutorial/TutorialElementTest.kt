/*
 * Checks that a TutorialElement declared with a hint id and a target view id gives its step's hint
 * holder the target view once that screen becomes the activity's content, and null once another
 * screen replaces it.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep
import tanks.client.html5.mobile.lobby.components.R

@RunWith(RobolectricTestRunner::class)
class TutorialElementTest {

    @Test
    fun aStepsHintFindsTheViewItPointsAtOnceItsScreenShows() {
        // A lobby tutorial in progress: a lobby an earlier test showed in this process may have
        // left the service disabled (TutorialManagerFragment).
        TutorialHintService.isTutorialDisabled = false
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val screen = FrameLayout(activity)
        val turrets = View(activity).apply { id = R.id.turretsButton }
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.hintId, "OPEN_TURRETS")
            .addAttribute(R.attr.targetViewId, "@id/turretsButton")
            .build()
        screen.addView(turrets)
        // The element sits beside its target in one parent, with attributes built the way a layout
        // file supplies them.
        screen.addView(TutorialElement(activity, attrs))

        var pointedAt: View? = null
        val holder = TutorialHintService.getHintHolder(AndroidLobbyTutorialStep.OPEN_TURRETS)
        // The callback is set before the screen shows, so the lookup that setContentView triggers
        // reaches it.
        holder.onViewUpdatedCallback = { pointedAt = it }
        assertNull(pointedAt)

        activity.setContentView(screen)
        assertSame(turrets, pointedAt)

        // Leaving the screen tells the hint that its target is gone.
        activity.setContentView(FrameLayout(activity))
        assertNull(pointedAt)
    }
}
