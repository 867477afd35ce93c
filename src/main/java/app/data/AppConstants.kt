/*
 * Holds two mutable global strings: a list endpoint and a sign key.
 */
package app.data

object AppConstants {

    var moreUrl = "http://api.catalog.example/list"
    var signKey = "YOUR_SIGN_KEY"
}
