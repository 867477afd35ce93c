/*
 * Lists two theme modes, light and dark, each built with an integer, 0 and 1.
 */
package app.ui.theme

enum class ThemeMode(value: Int) {
    Light(0),
    Dark(1)
}
