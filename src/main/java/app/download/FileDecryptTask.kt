/*
 * Turns the downloaded .va file beside basePath into an unpacked folder. The file is XORed with
 * the key bytes into a zip file, which is then unpacked into the basePath directory unless that
 * folder already holds at least two entries. onPreExecute must set the three paths before
 * doInBackground reads them. onPostExecute reports the outcome and removes the intermediate files.
 */
package app.download

import app.crypto.CryptoUtils
import app.gallery.AppUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class FileDecryptTask(
    private val basePath: String,
    private val key: String,
    private val listener: DownloadCallbacks.DecryptCallback
) : AsyncTaskCoroutine<String?, Any?>() {

    private lateinit var encryptedFile: File
    private lateinit var decryptedFile: File
    private lateinit var targetDir: File

    /**
     * Returns null for success and "er" only when unzipping throws an IOException. Errors while
     * XORing are only printed, and the unzip step still runs.
     */
    override fun doInBackground(vararg unused: String?): Any? {
        val keyBytes = key.toByteArray()

        try {
            val fis = FileInputStream(encryptedFile)
            val fos = FileOutputStream(decryptedFile)

            val input = ByteArray(1024)
            val output = ByteArray(1024)

            var bytes: Int
            // The key index is the position inside the current read, so it restarts at key byte 0
            // for each chunk. For example, with a 3-byte key, chunk byte 4 uses key byte 4 % 3 =
            // 1.
            while (fis.read(input).also { bytes = it } > 0) {
                for (i in 0 until bytes) {
                    output[i] = (input[i].toInt() xor keyBytes[i % keyBytes.size].toInt()).toByte()
                }

                fos.write(output, 0, bytes)
            }

            fis.close()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            val files = targetDir.listFiles()
            // A target with two or more entries counts as already unpacked and is left alone. A
            // missing, unreadable or nearly empty folder triggers the unzip.
            if (!targetDir.exists() || files == null || files.size < 2) {
                CryptoUtils.unzipFile(decryptedFile.path, targetDir.path)
                return null
            }
            return null
        } catch (e: IOException) {
            e.printStackTrace()
            return "er"
        }
    }

    override fun onPostExecute(result: Any?) {
        if (result != null) {
            listener.onUnzipFailed()

            // On failure the partly unpacked folder is removed as well. On success only the .va
            // and zip files are deleted.
            AppUtils.deleteRecursive(targetDir)
            AppUtils.deleteRecursive(decryptedFile)
            AppUtils.deleteRecursive(encryptedFile)
        } else {
            listener.onUnzipped()

            AppUtils.deleteRecursive(decryptedFile)
            AppUtils.deleteRecursive(encryptedFile)
        }
    }

    override fun onPreExecute() {
        encryptedFile = File(basePath + ".va" )
        // The zip name is basePath followed directly by "zip", with no dot.
        decryptedFile = File(basePath + "zip")
        targetDir = File(basePath)
    }
}
