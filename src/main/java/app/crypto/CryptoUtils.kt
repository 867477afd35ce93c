package app.crypto

import android.content.Context
import android.graphics.BitmapFactory
import app.ads.tracking.AesCrypto
import app.dialog.ImageSelectView
import com.free.video.maker.music.slide.maker.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.zip.ZipInputStream
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter
import org.json.JSONArray

/**
 * The content protocol's cipher (the ads module's AesCrypto), the theme archive's unzip, and the
 * app's small helpers: file names made from download URLs, the colour lists, the blend filters and
 * the editor's image tiles.
 */
object CryptoUtils {
    fun encryptText(text: String): String = AesCrypto.encrypt(text)

    fun decryptText(text: String): String = AesCrypto.decrypt(text)

    /** Extracts the zip's entries into targetDir; throws IOException when it holds none. */
    fun unzipFile(zipPath: String, targetDir: String) {
        val dir = File(targetDir)
        dir.mkdirs()
        var count = 0
        ZipInputStream(FileInputStream(zipPath)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(dir, entry.name)
                if (!out.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
                    throw IOException("entry outside the folder: " + entry.name)
                }
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    FileOutputStream(out).use { zip.copyTo(it) }
                    count++
                }
                entry = zip.nextEntry
            }
        }
        if (count == 0) throw IOException("no entries in $zipPath")
    }

    /**
     * The file stem of a URL's last segment: http://host/files/theme/hearts.va gives "hearts". It
     * names a theme's download (stem.va), the folder it unzips to, and a song's stem.mp3.
     */
    @JvmStatic
    fun toFileName(url: String): String {
        val name = url.substringBefore('?').substringAfterLast('/')
        return name.substringBeforeLast('.')
    }

    /** The folder name of a theme archive URL (the same as toFileName). */
    @JvmStatic
    fun toThemeName(url: String): String = toFileName(url)

    @JvmStatic
    fun toThemeId(url: String): String = toFileName(url)

    @JvmStatic
    fun toFolderName(url: String): String = toFileName(url)

    @JvmStatic
    fun getFilePath(url: String): String = toFileName(url)

    /** A cache file name for a downloaded sticker or frame: the MD5 of its whole URL, in hex. */
    @JvmStatic
    fun hash(url: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        return digest.joinToString("") { String.format("%02x", it) }
    }

    @JvmStatic
    fun encode(url: String): String = hash(url)

    @JvmStatic
    fun fileNameFor(url: String): String = hash(url)

    /** The string-array resource of that name (e.g. "dataColor", the text colours). */
    @JvmStatic
    fun getStringArray(context: Context, name: String): Array<String> =
        context.resources.getStringArray(context.resources.getIdentifier(name, "array", context.packageName))

    @JvmStatic
    fun readColorList(context: Context, name: String): Array<String> = getStringArray(context, name)

    /** A blend filter of that class, blending with the app's placeholder picture. */
    @JvmStatic
    fun createFilter(context: Context, filterClass: Class<out GPUImageTwoInputFilter>): GPUImageFilter {
        val filter = filterClass.newInstance()
        filter.bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.nophotos)
        return filter
    }

    /**
     * The tiles of a JSON list [{"path": ..., "eff": ...}] (as VideoDataLauncher writes it): each
     * with its picture loaded, its effect set and its index.
     */
    @JvmStatic
    fun buildImageViews(data: String?, context: Context): ArrayList<ImageSelectView> {
        val views = ArrayList<ImageSelectView>()
        if (data == null) return views
        val array = JSONArray(data)
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val view = ImageSelectView(context)
            view.loadImage(item.getString("path"))
            view.setEff(item.optInt("eff"))
            view.setIndexChild(i)
            views.add(view)
        }
        return views
    }

    @JvmStatic
    fun parseImageList(data: String?, context: Context): ArrayList<ImageSelectView> = buildImageViews(data, context)
}
