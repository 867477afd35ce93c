/*
 * Converts sp and dp sizes to whole pixels with the system display metrics, and detects MIUI by a
 * key in the system build.prop. That file is loaded lazily on the first isMiui call under a shared
 * lock, then cached in a static field for later calls.
 */
package d.l.device;

import android.content.res.Resources;
import android.os.Environment;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class DeviceUtils {
    /**
     * Environment.getRootDirectory() is the system partition, so this names the device's system
     * build.prop.
     */
    public static final File buildPropFile = new File(Environment.getRootDirectory(), "build.prop");
    public static final Object lock = new Object();
    public static Properties properties = null;

    public static int spToPx(int sp) {
        // The cast truncates, e.g. 3 sp at a scale of 1.5 gives 4.5, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dipToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    // Loads build.prop once and checks for the MIUI version key.
    public static boolean isMiui() {
        synchronized (lock) {
            if (properties == null) {
                properties = new Properties();
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(buildPropFile);
                    properties.load(fileInputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return properties.containsKey("ro.miui.ui.version.name");
    }
}
