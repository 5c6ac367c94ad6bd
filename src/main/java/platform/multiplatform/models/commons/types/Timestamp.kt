/*
 * Holds a calendar date and a time of day as separate small integer fields, with no range checks,
 * and renders them as text; the no-argument constructor leaves every field at zero.
 */
package platform.multiplatform.models.commons.types

public class Timestamp {
    public var day: Byte = 0

    public var hours: Byte = 0

    public var minutes: Byte = 0

    public var month: Byte = 0

    public var seconds: Byte = 0

    public var year: Short = 0

    public constructor()

    public constructor(day: Byte, hours: Byte, minutes: Byte, month: Byte, seconds: Byte, year: Short) {
        this.day = day
        this.hours = hours
        this.minutes = minutes
        this.month = month
        this.seconds = seconds
        this.year = year
    }

    /**
     * Builds the text by appending name-value pairs in a fixed field order, so the result always
     * ends with a space before the closing bracket.
     */
    override fun toString(): String {
        var result: String = ""
        result += "Timestamp [day = " + day + " "
        result += "hours = " + hours + " "
        result += "minutes = " + minutes + " "
        result += "month = " + month + " "
        result += "seconds = " + seconds + " "
        result += "year = " + year + " "
        result += "]"
        return result
    }
}
