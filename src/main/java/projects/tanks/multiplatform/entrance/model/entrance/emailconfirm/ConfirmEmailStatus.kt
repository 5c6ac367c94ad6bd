package projects.tanks.multiplatform.entrance.model.entrance.emailconfirm

/*
 * Представляет возможные исходы процедуры подтверждения EMail.
 */
enum class ConfirmEmailStatus {
    /**
     * Values arrive from the server through the enum codec set up in EmailConfirmModelBase.
     */
    OK_EXISTS,

    OK,

    ERROR
}
