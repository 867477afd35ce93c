/*
 * Pairs a file path with an on/off flag; both start unset.
 */
package d.k.a.a.model;

public class ToggleState {
    public boolean enabled;
    public String path;
}
