/*
 * Carries one value, dataOwnerId, which stays 0 unless it is passed to the secondary constructor.
 */
package projects.tanks.multiplatform.commons.models.runtime

open class DataOwnerCC () {
  var dataOwnerId : Long = 0

  constructor(dataOwnerId: Long) : this() {
  this.dataOwnerId = dataOwnerId
  }

  override fun toString(): String {
    var str:String = "DataOwnerCC [dataOwnerId = " + dataOwnerId + " "
    str += "]"
    return str
  }

}
