package app.adapters;

/**
 * Extends DialogConfig and declares no members of its own.
 */
public class DefaultRecordAdapter extends DialogConfig {
}
