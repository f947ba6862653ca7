/*
 * Plain mutable pair holding a string key and a string value.
 */
package app.endpoints;

public class KeyValue {
    public String key;
    public String value;

    public KeyValue(String key, String value){
        this.key = key;
        this.value = value;
    }
}
