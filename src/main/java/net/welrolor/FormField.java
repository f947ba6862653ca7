/*
 * Key and value strings, fixed at construction.
 */
package net.welrolor;

public class FormField {
    public final String key;
    public final String value;

    public FormField(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
