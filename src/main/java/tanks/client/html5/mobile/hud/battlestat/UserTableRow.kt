/*
 * Shows one player's entry in a scoreboard table: rank icon, name, score, and optionally kills,
 * deaths and a bonus marker. Both constructors inflate the row layout into the row itself. setData
 * looks the child views up by id on every call, so the same row can be refilled with another
 * player's data.
 */
package tanks.client.html5.mobile.hud.battlestat

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView

import projects.tanks.battlefield.hud.R
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.lobby.redux.user.User

class UserTableRow: TableRow {
    constructor(context: Context) : super(context) {
        inflateView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateView(context, attrs)
    }

    /**
     * Passing this as the root attaches the layout's views directly under this TableRow.
     */
    private fun inflateView(context: Context, attrs: AttributeSet? = null) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.user_table_row, this)
    }

    fun setData(uid: String, rank: Byte, hasPremium: Boolean, userStat: UserStat, showStars: Boolean = false,
                showKillsAndDeaths: Boolean = false, selfUser: User, uidColor: Int? = null) {
        // The viewer's own row gets a highlight. Other rows get a null background, which clears a
        // highlight left by earlier data.
        background = if (selfUser.id == userStat.user) ColorDrawable(resources.getColor(R.color.user_row_background_color)) else null
        findViewById<TextView>(R.id.uid).text = uid

        // With a null uidColor, whatever color an earlier call set stays on the name.
        if (uidColor != null) findViewById<TextView>(R.id.uid).setTextColor(uidColor)

        findViewById<ImageView>(R.id.icon).setImageResource(if(hasPremium)  RanksBitmaps.getBigRankWithPremiumResource(rank.toInt()) else RanksBitmaps.getBigRankResource(rank.toInt()))
        findViewById<TextView>(R.id.score).text = userStat.score.toString()
        if (showStars) findViewById<TextView>(R.id.bonus).visibility = View.VISIBLE else findViewById<TextView>(R.id.bonus).visibility = View.GONE
        // The reward container is hidden on every call, whatever the arguments.
        findViewById<LinearLayout>(R.id.reward_container).visibility = false.toVisibility()
        findViewById<TextView>(R.id.kills).text = userStat.kills.toString()
        findViewById<TextView>(R.id.deaths).text = userStat.deaths.toString()
        // The kills and deaths texts are written even when they end up hidden.
        findViewById<TextView>(R.id.kills).visibility = showKillsAndDeaths.toVisibility()
        findViewById<TextView>(R.id.deaths).visibility = showKillsAndDeaths.toVisibility()
    }
}
