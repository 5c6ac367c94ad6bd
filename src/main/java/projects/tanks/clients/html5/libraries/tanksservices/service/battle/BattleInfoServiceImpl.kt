/*
 * Holds battle state in memory with no persistence or locking. The selection id and its rank
 * bounds change only together, through setBattleData, and availableRank reads them together.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.battle

class BattleInfoServiceImpl : BattleInfoService {

  override var reArmorEnabled: Boolean
    get() = _reArmorEnabled
    set(value) {
      _reArmorEnabled = value
    }

  override var currentBattleId: Long?
    get() = _currentBattleId
    set(value) {
      _currentBattleId = value
    }

  override var withoutSupplies: Boolean
    get() = _withoutSupplies
    set(value) {
      _withoutSupplies = value
    }

  override var withoutBonuses: Boolean
    get() = _withoutBonuses
    set(value) {
      _withoutBonuses = value
    }

  override var withoutDrones: Boolean = false


  private var _reArmorEnabled = false

  private var _currentBattleId: Long? = null

  private var _currentSelectionBattleId: Long? = null

  private var _withoutSupplies = false

  private var _withoutBonuses = false

  private var _minRank = 0

  private var _maxRank = 0

  /**
   * Both selection setters only store the three values, the same way, through setBattleData.
   */
  override fun setCurrentSelectionBattleAndNotify(itemId: Long?, minRank: Int, maxRank: Int) {
    setBattleData(itemId, minRank, maxRank)
  }

  override fun setCurrentSelectionBattle(itemId: Long?, minRank: Int, maxRank: Int) = setBattleData(itemId, minRank, maxRank)

  /**
   * The values are replaced, not merged, so a null itemId clears the selection and leaves the old
   * bounds unused.
   */
  fun setBattleData(itemId: Long?, minRank: Int, maxRank: Int) {
    _currentSelectionBattleId = itemId
    _minRank = minRank
    _maxRank = maxRank
  }

  /**
   * Clears only the current battle id; the selected battle and its rank bounds stay.
   */
  override fun resetCurrentBattle() {
    _currentBattleId = null
  }

  override fun hasCurrentSelectionBattleId(): Boolean {
    return _currentSelectionBattleId != null
  }

  override fun availableRank(rank: Int): Boolean {
    // The check fails without a selection, whatever the bounds; with bounds 3..7, rank 7 passes
    // and rank 8 fails.
    return hasCurrentSelectionBattleId() && _minRank <= rank && _maxRank >= rank
  }

}
