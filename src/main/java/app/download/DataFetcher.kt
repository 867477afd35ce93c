/*
 * Builds, on first use, a Retrofit RemoteServices client kept in the shared ServiceHolder. It then
 * posts an encrypted JSON request carrying the current time, the app's package name, a fixed code
 * and the requested type. The reply's data field is decrypted and handed to the DataListener, and
 * every failure path ends in onError instead. The listener is called from Retrofit's asynchronous
 * callback, so fetchData returns before any result arrives.
 */
package app.download

import android.content.Context
import app.crypto.CryptoUtils
import app.gallery.ServerConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.video.maker.videomakerpro.network.RemoteServices
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ixbezo.cucumbering.data.network.model.ObjData

class DataFetcher(private val context: Context, private val listener: DataListener) {

    /**
     * Each call sends one request, but the HTTP client and service are built only once per process
     * and then reused through ServiceHolder.instance.
     */
    fun fetchData(type: String) {
        var serviceHolder = ServiceHolder.instance
        if (serviceHolder == null) {
            serviceHolder = ServiceHolder()
            ServiceHolder.instance = serviceHolder
        }

        // Setup runs once, with 5 s read and write timeouts and lenient Gson parsing. The base URL
        // is read from ServerConfig only at this moment, so a later change to ServerConfig.baseUrl
        // does not reach the cached service.
        if (serviceHolder.services == null) {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.NONE
            val client = OkHttpClient.Builder().writeTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS).addInterceptor(logging).build()
            val gson = GsonBuilder().setLenient().create()
            serviceHolder.client = client
            val retrofit = Retrofit.Builder().baseUrl(ServerConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson)).client(serviceHolder.client).build()
            serviceHolder.services = retrofit.create(RemoteServices::class.java)
        }

        val service = serviceHolder.services
        val url = ServerConfig.svpPath
        // Unix time in whole seconds; for example, 12345678 ms becomes "12345".
        val time = (System.currentTimeMillis() / 1000).toString()
        val packageName = context.packageName
        val obj = JSONObject()
        // A JSONException leaves the object with only the keys put before it, and the request is
        // still sent.
        try {
            obj.put(ServerConfig.ffdPath, time)
            obj.put(ServerConfig.sasPath, packageName)
            obj.put("code", 10)
            obj.put(ServerConfig.sasPathAlt, type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        var body = obj.toString()
        // If encryption throws, the plain JSON text is sent as the body.
        try {
            body = CryptoUtils.encryptText(body)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This second clock read is separate from the one inside the body, so the two values can
        // differ by one second across a boundary.
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val call = service!!.getData(url, body, timestamp)
        call.enqueue(object : Callback<ObjData?> {
            override fun onResponse(call: Call<ObjData?>, response: Response<ObjData?>) {
                // Retrofit gives no parsed body for non-2xx replies, so those are reported here as
                // "response null".
                if (response.body() == null) {
                    listener.onError("response null")
                    return
                }
                // The parsed ObjData is turned back into JSON so its data field can be read by
                // name. A missing field yields an empty string, and any exception from decryption
                // goes to onError with its message.
                val s = Gson().toJson(response.body()).toString()
                try {
                    val obj = JSONObject(s)
                    val jData = obj.optString("data")
                    val data = CryptoUtils.decryptText(jData)
                    listener.onSuccess(data)
                } catch (e: Exception) {
                    listener.onError(e.message)
                }
            }

            // Network errors and timeouts land here, and the message passed on may be null.
            override fun onFailure(call: Call<ObjData?>, t: Throwable) {
                listener.onError(t.message)
            }
        })
    }

    interface DataListener {
        fun onSuccess(data: String)
        fun onError(message: String?)
    }
}
