/*
 * Enum of three constants, with ordinals 0 to 2 in declared order.
 */
package edson.deda.aplicativos.app.enums

enum class PermissionData {
    PERMISSAO_CONCEDIDA, PERMISSAO_NEGADA, PERMISSAO_REQUERIDA
}
