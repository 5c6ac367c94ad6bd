/*
 * Keeps camera sensitivity and segments in storage, loading each lazily on first read and writing
 * it back whenever it is set. Accessors are synchronized per instance, so a load and a store
 * cannot overlap. The segments go into storage as two parallel comma-separated lists, one of
 * deltas and one of coefficients, keyed separately. Only ySensitivity and isUiEnabled are plain
 * in-memory fields here.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalSettingsWithStorage

class CameraControlSettingsWithStorageImpl : InternalSettingsWithStorage(), CameraControlSettings {

  override var ySensitivity: Float = 0f

  companion object {
    private const val HORIZONTAL_CAMERA_SENSITIVE = "HORIZONTAL_CAMERA_SENSITIVE"

    private const val HCS_DELTA_KEY = "hcs_deltas"
    private const val HCS_COEF = "hcs_coef"
  }

  override var isUiEnabled: Boolean = false

  /**
   * -1 marks a value not yet loaded, and the getter falls back to 140 when storage has none.
   */
  override var xSensitivity: Float = -1f
    @Synchronized get() {
      if (field == -1f) {
        // Setting -1 directly makes the next read load from storage again.
        field = storageService.storage.getFloat(HORIZONTAL_CAMERA_SENSITIVE, 140f)
      }
      return field
    }

    @Synchronized
    set(value) {
      field = value
      storage.putFloat(HORIZONTAL_CAMERA_SENSITIVE, value)
    }

  /**
   * An empty list counts as not loaded, so a stored empty list loads again on every read.
   */
  override var segments = java.util.ArrayList<HorizontalSegment>()
    @Synchronized get() {
      if (field.size == 0) {
        field = loadHcsCoefficient()
      }
      return field
    }

    @Synchronized
    set(value) {
      field = value
      saveHcsCoefficient(value)
    }

  private fun loadHcsCoefficient(): java.util.ArrayList<HorizontalSegment> {
    val storage = storageService.storage
    // Empty items are dropped before parsing, but any other text that is not a number makes
    // toFloat throw.
    val deltas = storage.getString(HCS_DELTA_KEY, "0.01,2.0,5.0").split(',').filter { it.isNotEmpty() }.map { it.toFloat() }
    val coefficients = storage.getString(HCS_COEF, "1.0,1.2,1.4").split(',').filter { it.isNotEmpty() }.map { it.toFloat() }
    val data = java.util.ArrayList<HorizontalSegment>()
    // If the lists have different lengths, a fixed three-segment default is used and the stored
    // values are not pulled back.
    if (deltas.size != coefficients.size) {
      return arrayListOf(HorizontalSegment(0.01f, 1f), HorizontalSegment(2f, 1.2f), HorizontalSegment(5f, 1.4f))
    }
    deltas.forEachIndexed { index, delta ->
      data.add(HorizontalSegment(delta, coefficients[index]))
    }
    return data
  }

  private fun saveHcsCoefficient(value: java.util.ArrayList<HorizontalSegment>) {
    // Each segment writes its delta and coefficient at the same index, so both lists keep the same
    // length.
    storage.putString(HCS_DELTA_KEY, value.map { it.delta }.joinToString(","))
    storage.putString(HCS_COEF, value.map { it.coefficient }.joinToString(","))
  }

}
