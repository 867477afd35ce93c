/*
 * Lazily builds one holder for the process: an OkHttp client with 5-second write and read timeouts
 * backs a Retrofit instance with a lenient Gson converter, which creates the RemoteServices proxy
 * that callers use.
 */
package app.main.data.remote.client

import app.net.client.ClientHolder
import com.google.gson.GsonBuilder
import ixbezo.cucumbering.data.network.pool.RemoteServices
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the Retrofit service of the ads module. Every call passes an absolute @Url, so the base
 * URL is never used.
 */
class RemoteHolder : ClientHolder() {
    var remoteServices: RemoteServices? = null

    companion object {
        private var instance: RemoteHolder? = null

        /**
         * Synchronized, so concurrent first calls cannot build two clients; later calls return the
         * stored holder.
         */
        @Synchronized
        fun getInstance(): RemoteHolder {
            if (instance == null) {
                val holder = RemoteHolder()
                holder.client = OkHttpClient.Builder().writeTimeout(5000, TimeUnit.MILLISECONDS)
                    .readTimeout(5000, TimeUnit.MILLISECONDS).build()
                // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted
                // names.
                val gson = GsonBuilder().setLenient().create()
                val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
                    .addConverterFactory(GsonConverterFactory.create(gson)).client(holder.client!!).build()
                holder.remoteServices = retrofit.create(RemoteServices::class.java)
                instance = holder
            }
            return instance!!
        }
    }
}
