/*
 * A single action that starts loading the wizard data.
 */
package app.wizard;

@SuppressWarnings("WeakerAccess")
public interface WizardActions {
    void load();
}
