/*
 * Pairs an integer index with a text label; both fields are public and can be changed.
 */
package app.survey.model;

public class IndexedLabel {
    public int index;
    public String label;

    public IndexedLabel(int inputIndex,String inputLabel){
        index = inputIndex;
        label = inputLabel;
    }
}
