/*
 * Downloads one URL into the animation folder, saved as fileName plus ".va", and posts percent
 * progress to the UI thread. onPreExecute creates the folder. doInBackground streams the body to
 * disk and returns null on success or an error text on failure. onPostExecute turns that value
 * into a call to onFailed or onDownloaded.
 */
package app.download

import android.app.Activity
import android.widget.ProgressBar
import app.gallery.StorageUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class DownloadTask(
    private val activity: Activity,
    private val fileName: String,
    var progressBar: ProgressBar,
    private val listener: DownloadCallbacks.DownloadCallback
) : AsyncTaskCoroutine<String, String?>() {

    override fun onPreExecute() {
        val folder = File(StorageUtils.animationPath)
        if (!folder.exists()) {
            folder.mkdirs()
        }
    }

    override fun doInBackground(vararg sUrl: String): String? {

        val file = File(StorageUtils.animationPath + File.separator + fileName + ".va")
        // An existing file counts as already downloaded, so null comes back and success is
        // reported without any network access.
        if (file.exists()) {
            return null
        }
        var output: FileOutputStream? = null
        var input: InputStream? = null
        var connection: HttpURLConnection? = null
        try {
            val myUrl = URL(sUrl[0])
            connection = myUrl.openConnection() as HttpURLConnection
            connection.connect()

            if (connection.responseCode != HttpURLConnection.HTTP_OK)
                return ("Server returned HTTP " + connection.responseCode
                        + " " + connection.responseMessage)

            // contentLength is -1 when the server sends no length, and the check below then skips
            // the progress updates.
            val fileLength = connection.contentLength
            input = connection.inputStream
            output = FileOutputStream(StorageUtils.animationPath + File.separator + fileName + ".va")

            val data = ByteArray(4096)
            var total: Long = 0
            var count: Int
            while (input.read(data).also { count = it } != -1) {
                total += count.toLong()
                if (fileLength > 0) {
                    // Example: 8192 of 20000 bytes read gives 819200 / 20000 = 40 percent. total
                    // is a Long, so total * 100 stays in range for large files.
                    val progress = ((total * 100) / fileLength).toInt()
                    activity.runOnUiThread(ProgressBarUpdater(this, progress))
                }
                output.write(data, 0, count)

            }

        } catch (e: Exception) {
            // Any exception, including a malformed URL, becomes a non-null text, which
            // onPostExecute reports as a failure.
            return e.toString()
        } finally {
            try {
                output?.close()
                input?.close()
            } catch (ignored: IOException) {
            }

            connection?.disconnect()
        }
        return null
    }

    override fun onPostExecute(result:String?) {
        // a non-null result holds the error message
        if (result != null)
            listener.onFailed(fileName)
        else {
            listener.onDownloaded(fileName)
        }
    }
}
