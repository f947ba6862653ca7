package app.adapters;

/**
 * Extends AppFragment and declares no members of its own.
 */
public class DefaultRecordAdapter extends AppFragment {
}
