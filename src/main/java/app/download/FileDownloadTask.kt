/*
 * Downloads one file from a URL into the sticker folder under a given name, showing a
 * LoadingDialog with a percentage while bytes arrive. onPreExecute builds the dialog and creates
 * the folder. doInBackground streams the body in 4 KB chunks and posts progress to the UI thread.
 * onPostExecute reports to the callback and closes the dialog. A file already at the target path
 * counts as downloaded, and no request is made.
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

class FileDownloadTask(
    private val activity: Activity,
    private val listener: DownloadCallbacks.DownloadCallback?,
    private val fileName: String
) : AsyncTaskCoroutine<String?, Any?>() {

    lateinit var progressDialog: LoadingDialog

    /**
     * Only urls[0] is used. The result is null on success, or an error text that onPostExecute
     * forwards to onFailed.
     */
    override fun doInBackground(vararg urls: String?): Any? {
        val path = StorageUtils.stickerPath +File.separator+ fileName
        if (File(path).exists()){
            return null
        }
        var count: Int
        var urlConnection: HttpURLConnection? = null
        var input: InputStream? = null
        var output: FileOutputStream? = null
        try {
            val url = URL(urls[0])
            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.connect()
            // Any status other than 200 ends the task with the status line as the error, for
            // example "Server returned HTTP 404 Not Found".
            if (urlConnection.responseCode != HttpURLConnection.HTTP_OK)
                return "Server returned HTTP ${urlConnection.responseCode} ${urlConnection.responseMessage}"
            val fileLength = urlConnection.contentLength
            input = urlConnection.inputStream
            output = FileOutputStream(path)
            val data = ByteArray(4096)
            var total: Long = 0
            while ((input.read(data)).also { count = it } != -1) {
                total += count.toLong()
                // contentLength is -1 when the server sends no length, and then no progress is
                // posted. For example, 4096 of 8192 bytes gives 100*4096/8192 = 50. The product is
                // a Long, so large files do not overflow it.
                if (fileLength > 0){
                    val progress=((100*total/(fileLength))).toInt()
                    activity.runOnUiThread(FileProgressUpdateTask(this,progress))
                }
                output.write(data, 0, count)
            }
            try {
                output.close()
                input.close()
            } catch (ignored: IOException) {
            }
        } catch (e: Exception) {
            // Release whatever streams were opened before the failure, and drop the part file,
            // which the next run would take for a finished one
            try {
                output?.close()
                input?.close()
            } catch (ignored: IOException) {
            }
            File(path).delete()
            return e.toString()
        } finally {
            urlConnection?.disconnect()
        }
        return null
    }

    override fun onPostExecute(result: Any?) {
        if (result != null) {
            // Both branches dereference the listener with !!, so a null callback throws here.
            listener!!.onFailed(result as String?)
        } else {
            listener!!.onDownloaded(StorageUtils.stickerPath + File.separator + fileName)
        }
        // The dialog is closed only after the callback has returned.
        progressDialog.dismissDialog()
    }

    override fun onPreExecute() {
        progressDialog = LoadingDialog()
        progressDialog.initDialog(activity)
        // messageText is dereferenced with !!, so initDialog has to have created it.
        progressDialog.messageText!!.text = "Downloading..."
        val file = File(StorageUtils.stickerPath)
        if (!file.exists()){
            file.mkdirs()
        }
        progressDialog.showDialog()
    }

}
