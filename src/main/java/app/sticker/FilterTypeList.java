package app.sticker;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds names and filter types in two separate lists, both empty at start.
 */
public class FilterTypeList {
    public List<String> names = new LinkedList<>();
    public List<FilterType> filterTypes = new LinkedList<>();
}
