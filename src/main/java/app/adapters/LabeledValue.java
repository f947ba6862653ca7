/*
 * Pairs a text label with an int; toString joins them with a colon, so label "age" and value 30
 * give "age:30".
 */
package app.adapters;

public class LabeledValue {
    public String label;
    public int value;

    public LabeledValue(String string, int i) {
        label = string;
        value = i;
    }

    @Override
    public String toString() {
        return label + ":" + value;
    }
}
