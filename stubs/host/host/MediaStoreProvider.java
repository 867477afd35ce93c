// Stand-in for the device's media store (the "media" content provider, which Robolectric lacks;
// not one of the tests): it serves the pictures and sound files of one folder, its subfolders being
// the albums, as MediaStore rows in an in-memory SQLite database (images: _id, _data, _display_name,
// title, mime_type, _size, date_added, date_modified, datetaken, bucket_id, bucket_display_name,
// orientation in degrees from the EXIF tag; audio: the same first seven, artist, album, duration in ms
// from ffprobe, is_music). It answers queries, inserts (a row for a file elsewhere), updates, deletes,
// and opens a row's file.
// The start registers it in AppHost.install for the folder given by -Dhost.media=<dir>, else
// target/app-host/media, which it first fills with a few generated photos; a test registers its own
// folder with MediaStoreProvider.register(folder).
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Locale;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;

public class MediaStoreProvider extends ContentProvider {

    private static final String FILE_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, ";
    private SQLiteDatabase db;

    /** Registers a media store for the authority "media" that serves this folder; returns it. */
    public static MediaStoreProvider register(File folder) {
        MediaStoreProvider provider = Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
        provider.scan(folder);
        return provider;
    }

    /** The start's folder: -Dhost.media, else target/app-host/media filled with generated photos. */
    public static File defaultFolder() throws Exception {
        String given = System.getProperty("host.media");
        if (given != null) {
            return new File(given);
        }
        File folder = new File(System.getProperty("basedir", "."), "target/app-host/media");
        if (!folder.isDirectory()) {
            File made = Files.createTempDirectory(Files.createDirectories(folder.getParentFile().toPath()), "media").toFile();
            Color[] colours = {Color.RED, Color.ORANGE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};
            for (int i = 0; i < colours.length; i++) {
                File album = new File(made, i < 4 ? "Camera" : "Holidays");
                album.mkdirs();
                writePhoto(new File(album, "photo" + (i + 1) + ".jpg"), 640, 480, colours[i]);
            }
            try {
                Files.move(made.toPath(), folder.toPath(), StandardCopyOption.ATOMIC_MOVE);
            } catch (Exception madeMeanwhile) {
                // another run made it first
            }
        }
        return folder;
    }

    /** A plain JPEG of one colour with a white band at the top (so that its rotation shows). */
    public static void writePhoto(File file, int width, int height, Color colour) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height / 8);
        g.dispose();
        ImageIO.write(image, "jpg", file);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (" + FILE_COLUMNS
                + "datetaken INTEGER, bucket_id INTEGER, bucket_display_name TEXT, orientation INTEGER)");
        db.execSQL("CREATE TABLE audio (" + FILE_COLUMNS
                + "artist TEXT, album TEXT, duration INTEGER, is_music INTEGER)");
        return true;
    }

    /**
     * The folder is read only once, at registration, so files added to it later appear only if
     * inserted, whereas the device's media scanner picks them up.
     */
    private void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                scan(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                ContentValues row = fileRow(file, name.endsWith(".png") ? "image/png" : "image/jpeg");
                row.put("datetaken", file.lastModified());
                row.put("bucket_id", file.getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
                row.put("bucket_display_name", file.getParentFile().getName());
                row.put("orientation", degrees(file));
                db.insert("images", null, row);
            } else if (name.endsWith(".mp3") || name.endsWith(".m4a") || name.endsWith(".wav") || name.endsWith(".ogg")) {
                ContentValues row = fileRow(file, name.endsWith(".mp3") ? "audio/mpeg" : "audio/*");
                // Artist is always <unknown> and is_music always 1, with no tags read from the
                // file; duration comes from an ffprobe executable on the PATH and is 0 when it is
                // missing or prints no number.
                row.put("artist", "<unknown>");
                row.put("album", file.getParentFile().getName());
                row.put("duration", durationMs(file));
                row.put("is_music", 1);
                db.insert("audio", null, row);
            }
        }
    }

    private static ContentValues fileRow(File file, String mimeType) {
        ContentValues row = new ContentValues();
        String name = file.getName();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put("mime_type", mimeType);
        row.put("_size", file.length());
        row.put("date_added", file.lastModified() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        return row;
    }

    private static int degrees(File photo) {
        try {
            int tag = new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return tag == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : tag == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : tag == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception unreadable) {
            return 0;
        }
    }

    private static long durationMs(File sound) {
        try {
            Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", sound.getPath())
                    .redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(probe.getInputStream())).readLine();
            probe.waitFor();
            return Math.round(Double.parseDouble(line.trim()) * 1000);
        } catch (Exception unknown) {
            return 0;
        }
    }

    /** content://media/<volume>/images|audio/media[/id]: the table and, for one row, its id selection. */
    private static String table(Uri uri) {
        if (uri.getPathSegments().contains("images")) {
            return "images";
        }
        if (uri.getPathSegments().contains("audio")) {
            return "audio";
        }
        // Only the images and audio tables are served; a video, files or downloads URI throws here
        // instead of being answered as on a device.
        throw new IllegalArgumentException("not served: " + uri);
    }

    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) {
            return selection == null || selection.trim().isEmpty() ? null : selection;
        }
        String id = "_id=" + last;
        return selection == null || selection.trim().isEmpty() ? id : id + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the given values plus date_added are stored; unlike the device's media store, no
        // file is created and no _data path is filled in.
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("date_added")) {
            row.put("date_added", System.currentTimeMillis() / 1000);
        }
        long id = db.insert(table(uri), null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the row is removed; the device's media store also deletes the file behind it.
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor row = query(uri, new String[]{"mime_type"}, null, null, null)) {
            // For an empty table the fallback is vnd.android.cursor.dir/images, where the
            // platform's images directory type is vnd.android.cursor.dir/image.
            return row.moveToFirst() ? row.getString(0) : "vnd.android.cursor.dir/" + table(uri);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!row.moveToFirst() || row.getString(0) == null) {
                throw new FileNotFoundException("no file for " + uri);
            }
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
