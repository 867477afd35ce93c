package app.sticker;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds theme names and FilterType categories in two separate lists, both empty at start.
 */
public class ThemeCatalog {
    public List<String> names = new LinkedList<>();
    public List<FilterType> categories = new LinkedList<>();
}
