/*
 * Interface with no members, used only as a type tag.
 */
package app.survey.question;

public interface Marker {
}
