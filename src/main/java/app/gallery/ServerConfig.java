/*
 * Mutable static strings for a server base address and four path segments, two of which hold the
 * same value.
 */
package app.gallery;

public class ServerConfig {
    public static String baseUrl = "http://content.example";
    public static String svpPath = "/svp";
    public static String ffdPath = "/ffd";
    public static String sasPath = "/sas";
    public static String sasPathAlt = "/sas";
}
