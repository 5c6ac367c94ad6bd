/*
 * Renders the time-limited full-kit offer from store.state.specialOffers. It loads the tank
 * preview image, builds a table comparing old and new armor, damage and modification, and lays out
 * one view for each kit item in a horizontal chain. It also sets the title, the timer and the
 * price when offer timing data is present. onViewCreated first stores kitFullData, which every
 * fill method reads, so those methods must run after that assignment.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullItem

import tanks.client.android.ui.extension.inflate
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.ProtectionIcons
import tanks.client.lobby.redux.garage.formatModificationName

class KitFullFragment(isShownFromBanner: Boolean = false) : TimeLimitedSpecialOffer(isShownFromBanner) {
  /**
   * lateinit, assigned only in onViewCreated. Reading it before that throws.
   */
  private lateinit var kitFullData: AndroidOfferKitFullData

  private val improvementsContainer: TableLayout by lazyView(R.id.improvements)
  private val itemsContainer: ConstraintLayout by lazyView(R.id.items)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // If there is no kit data, the method returns before content, title and timer are set, and
    // super.onViewCreated is skipped.
    val kitFullData = store.state.specialOffers.kitFullData ?: return
    this.kitFullData = kitFullData

    val contentView = setContent(R.layout.time_limited_kit_full)
    this.kitFullData.previewTank.loadImageFromUIThread { previewTank ->
      contentView.findViewById<ImageView>(R.id.icon).setImageBitmap(previewTank.data)
    }

    fillImprovementsTable()
    fillItems()

    setTitle(R.string.kit_full_title)
    val timeOfSpecialOfferServer = store.state.specialOffers.specialOffer
    if (timeOfSpecialOfferServer != null) {
      // A missing endTime is passed to setTimer as 0L.
      setTimer(timeOfSpecialOfferServer.endTime ?: 0L)
      initPrice(timeOfSpecialOfferServer)
    }

    // The parent's onViewCreated runs last, after content, title, timer and price are set up.
    super.onViewCreated(view, savedInstanceState)
  }

  private fun fillImprovementsTable() {
    addRow(R.string.so_kit_full_armor, kitFullData.oldArmor, kitFullData.newArmor)
    // Only the damage row is marked as selected, which gives it a highlighted background.
    addRow(R.string.so_kit_full_damage, kitFullData.oldDamage, kitFullData.newDamage, true)
    addRow(R.string.so_kit_full_modification,
        formatModificationName(kitFullData.oldModification),
        formatModificationName(kitFullData.newModification))
  }

  private fun addRow(nameResId: Int, oldValue: String?, newValue: String?, selected: Boolean = false) {
    val row = improvementsContainer.inflate(R.layout.time_limited_kit_table_row)
    row.findViewById<TextView>(R.id.item_name).text = localizationService.getText(nameResId)
    row.findViewById<TextView>(R.id.old_value).text = oldValue
    row.findViewById<TextView>(R.id.new_value).text = newValue
    if (selected) {
      // In ARGB, "#0fffffff" is white at alpha 0x0f (15 of 255), a faint tint.
      row.setBackgroundColor(Color.parseColor("#0fffffff"))
    }
  }

  private fun fillItems() {
    // Items are kept in the order weapon, armor, resistance, paint. A category missing from the
    // map yields null from addItem.
    val items = listOf(
        addItem(kitFullData.items[ItemViewCategoryEnum.WEAPON]),
        addItem(kitFullData.items[ItemViewCategoryEnum.ARMOR]),
        addItem(kitFullData.items[ItemViewCategoryEnum.RESISTANCE]),
        addItem(kitFullData.items[ItemViewCategoryEnum.PAINT])
    )

    // Chain the present item views horizontally with equal weights
    ConstraintSet().run {
      clone(itemsContainer)
      // The chain runs from the container's left edge to its right edge. Each present view gets
      // weight 1f, and CHAIN_SPREAD_INSIDE keeps the first and last views on the edges. For
      // example, weapon, armor and paint give three ids with weights [1, 1, 1].
      createHorizontalChain(
          itemsContainer.id, ConstraintSet.LEFT, itemsContainer.id, ConstraintSet.RIGHT,
          items.filterNotNull().map(View::getId).toIntArray(),
          items.filterNotNull().map { 1f }.toFloatArray(), ConstraintSet.CHAIN_SPREAD_INSIDE
      )
      applyTo(itemsContainer)
    }
  }

  private fun addItem(item: AndroidOfferKitFullItem?): View? {
    item ?: return null
    val view = itemsContainer.inflate(R.layout.time_limited_kit_full_item)

    // Each item needs its own id because the chain references views by id. Every inflated item
    // would otherwise carry the same layout id.
    view.id = View.generateViewId()
    view.findViewById<TextView>(R.id.name).text = item.name
    item.preview.loadImageFromUIThread {
      view.findViewById<ImageView>(R.id.icon).setImageBitmap(it.data)
    }

    // The protection icon is set and made visible only when the item has a resistance that
    // garagePropertyToIconRes maps to an icon. Otherwise the view keeps its layout visibility.
    item.resistance?.let {
      ProtectionIcons.garagePropertyToIconRes[it]?.let { resistanceIcon ->
        view.findViewById<ImageView>(R.id.protection_icon).apply {
          setVisibility(View.VISIBLE)
          setImageResource(resistanceIcon)
        }
      }
    }
    return view
  }
}
