/*
 * Downloads one URL into the font folder under the app's files directory while a loading dialog is
 * shown, then reports the outcome to the callback. onPreExecute must run first because it creates
 * the dialog and the folder that the later steps use. doInBackground streams the body to disk and
 * returns null or an error text. onPostExecute passes either the saved file's full path or null,
 * then closes the dialog.
 */
package app.download

import android.app.Activity
import app.dialog.LoadingDialog
import app.gallery.StorageUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class ProgressDownloadTask(
    private val activity: Activity,
    private val listener: DownloadCallbacks.DownloadCallback?,
    private val fileName: String?
) : AsyncTaskCoroutine<String, String?>() {

    /**
     * Assigned only in onPreExecute, and dismissed in onPostExecute. That relies on execute
     * running the pre-step first.
     */
    lateinit var progressDialog: LoadingDialog

    override fun onPreExecute() {
        progressDialog = LoadingDialog()
        progressDialog.initDialog(activity)
        progressDialog.messageText.text = "Downloading..."
        val folder = File(activity.filesDir.toString() + File.separator + StorageUtils.fontFolderName)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        progressDialog.showDialog()
    }

    override fun doInBackground(vararg sUrl: String): String? {

        val file = File(activity.filesDir.toString() + File.separator + StorageUtils.fontFolderName +
                File.separator + fileName)
        // A file that is already present is treated as done, so the callback gets its path without
        // any download.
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

            val fileLength = connection.contentLength
            input = connection.inputStream

            output = FileOutputStream(activity.filesDir.toString() + File.separator + StorageUtils.fontFolderName +
                    File.separator + fileName)

            val data = ByteArray(4096)
            var total: Long = 0
            var count: Int
            while (input.read(data).also { count = it } != -1) {
                total += count.toLong()
                if (fileLength > 0) {
                    // Example: with a length of 50000 and 12288 bytes read, the value is 1228800 /
                    // 50000 = 24 percent, because integer division drops the fraction.
                    val progress = ((total * 100) / fileLength).toInt()
                    activity.runOnUiThread(ProgressUpdateTask(this, progress))
                }
                output.write(data, 0, count)

            }

        } catch (e: Exception) {
            // A download cut short leaves no part file, which the next run would take for a
            // finished one.
            file.delete()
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

    override fun onPostExecute(result: String?) {
        // a non-null result holds the error message
        if (result != null)
            // A failure passes null instead of a path, so the error text itself is not handed on.
            listener!!.onFailed(null)
        else {
            listener!!.onDownloaded(activity.filesDir.toString() + File.separator + StorageUtils.fontFolderName +
                    File.separator + fileName)
        }
        progressDialog.dismissDialog()
    }
}
