/*
 * Compares two media entries by the date parsed from each entry's modifiedDate text. It takes raw
 * Object arguments and casts them, so it must only be given MediaEntry instances or a
 * ClassCastException follows.
 */
package app.adapter;

import d.k.a.a.model.MediaEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Sorts MediaEntry newest first by parsing modifiedDate in the "dd/MM/yyyy HH:mm:ss" pattern.
 */
public class FileDateComparator implements Comparator {

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        MediaEntry mediaEntry = (MediaEntry) obj;
        MediaEntry mediaEntry2 = (MediaEntry) obj2;
        Date date = null;
        Date date2 = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try {
            date = simpleDateFormat.parse(mediaEntry.modifiedDate);
        } catch (ParseException unused) {
        }
        try {
            date2 = simpleDateFormat.parse(mediaEntry2.modifiedDate);
        } catch (ParseException unused2) {
        }
        // A later date returns -1, so it sorts first. For example, 10:00:05 compared with 10:00:00
        // on the same day gives -1, and equal instants give 0.
        return date.after(date2) ? -1 : date.before(date2) ? 1 : 0;
    }
}
