/*
 * Empty interface that declares no methods and serves only as a type.
 */
package app.survey.question;

public interface DragTarget {
}
