/*
 * A dialog fragment showing the daily quest held in dailyQuests.questToChange, with its image and
 * a description followed by colored progress. onCreateView resizes the activity's dialog block and
 * then inflates the layout. onChange fills the lazily bound views once the quest is non-null.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

class DailyQuestChangeVideoAdsConfirm : ConnectedFragment<DailyQuestChangeVideoAdsConfirm.State>({ store, _ ->
    State(store.state.dailyQuests.questToChange)
}) {

    data class State(
            val quest: DailyQuestInfo?
    ) : RState

    private val imageView: ImageView by lazyView(R.id.image)
    private val rewardView: TextView by lazyView(R.id.reward_text)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The lookup goes through the activity because this fragment's view does not exist yet;
        // activity!! throws if the fragment is detached.
        val dialogBlock = activity!!.findViewById<ViewGroup>(R.id.dialog_block)
        dialogBlock.layoutParams.height = resources.getDimension(R.dimen.dp250).toInt()
        dialogBlock.layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()

        val v = inflater.inflate(R.layout.dialog_fragment_daily_quest_change, container, false)

        return v
    }

    override fun onChange(state: State, oldState: State?) {

        // A null quest leaves the views untouched.
        val quest = state.quest ?: return

        quest.image.loadImageFromUIThread {
            // The bitmap is applied only if the loaded image is still the quest's current image.
            if (it == quest.image) {
                imageView.setImageBitmap(quest.image.data)
            }
        }

        val ssb = SpannableStringBuilder()
        // The "%COUNT%" match ignores case, so a description "Win %count% battles" with
        // finishCriteria 5 and progress 2 reads "Win 5 battles 2/5".
        ssb.append(quest.description.replace("%COUNT%", quest.finishCriteria.toString(), true))
        ssb.append(" ")
        val span = ForegroundColorSpan(Color.parseColor("#ff78f73a"))
        val start = ssb.length
        ssb.append("${quest.progress}/${quest.finishCriteria}")
        // Only the appended "progress/finishCriteria" text receives the color span.
        ssb.setSpan(span, start, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        rewardView.text = ssb
    }
}
