/*
 * Feeds tier rows to a RecyclerView from three plain mutable fields (the tiers list, the current
 * tier index and its progress) that the caller sets; changing them does not refresh rows by
 * itself. Each bind mirrors the current index so that rows appear in reverse order. Window attach
 * and detach events start and stop the holder's blink animation.
 */
package tanks.client.html5.mobile.lobby.components.quests.challenge

import alternativa.ServiceDelegate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState

class ChallengeTiersAdapter : RecyclerView.Adapter<ChallengeTierHolder>() {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    var tiers: List<Tier> = listOf()
    var currentIndex = 0
    var progressCurrentTier = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChallengeTierHolder =
        ChallengeTierHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.tier_view, parent, false),
            gateway
        )

    override fun getItemCount(): Int = tiers.size

    override fun onBindViewHolder(holder: ChallengeTierHolder, position: Int) {
        // With 5 tiers and currentIndex 1, the mirrored index is 3: position 3 is current, and
        // positions 0 to 3 (the current one included) are passed as locked, while position 4 is
        // not.
        holder.update(
            tiers[position],
            position == getReversedCurrentIndex(),
            progressCurrentTier,
            position <= getReversedCurrentIndex()
        )
    }

    // Tiers are shown in reverse order, so the current index is mirrored
    private fun getReversedCurrentIndex(): Int {
        return itemCount - currentIndex - 1
    }

    /**
     * Cancels the infinite blink while the row is off screen, and onViewAttachedToWindow restarts
     * it when the row returns.
     */
    override fun onViewDetachedFromWindow(holder: ChallengeTierHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.stopAnimation()
    }

    override fun onViewAttachedToWindow(holder: ChallengeTierHolder) {
        super.onViewAttachedToWindow(holder)
        holder.startAnimation()
    }

    override fun getItemId(position: Int) = position.toLong()
}
