/*
 * Holds one OkHttpClient per instance, null until something assigns it.
 */
package app.net.client

import okhttp3.OkHttpClient

open class ClientHolder {
    var client: OkHttpClient? = null
}
