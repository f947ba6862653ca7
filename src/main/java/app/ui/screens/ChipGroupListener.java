/*
 * Holds a ProgressRecordFragment as host for chip-group check changes; its handler takes no action
 * on the group or checked id.
 */
package app.ui.screens;

import com.google.android.material.chip.ChipGroup;

public class ChipGroupListener
    implements ChipGroup.OnCheckedChangeListener {

  public final ProgressRecordFragment host;

  public ChipGroupListener(ProgressRecordFragment host) {
    this.host = host;
  }

  @Override
  public void onCheckedChanged(ChipGroup group, int checkedId) {
  }
}
