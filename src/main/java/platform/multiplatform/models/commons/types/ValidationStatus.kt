/*
 * Names each possible result of validating a value, with CORRECT for a value that passes.
 */
package platform.multiplatform.models.commons.types

public enum class ValidationStatus {
    TOO_SHORT,
    TOO_LONG,
    NOT_UNIQUE,
    NOT_MATCH_PATTERN,
    FORBIDDEN,
    CORRECT
}
