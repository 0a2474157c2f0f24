/*
 * Binds the count TextView of the header row into a StateViewHolder and clears it again on unbind.
 * Because target is nulled on the first unbind, a second unbind throws.
 */
package data.sys.whousesmywifi.whousesmywifinetwork.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import data.sys.whousesmywifi.whousesmywifinetwork.R;

public class DevicesRecyclerViewAdapter$StateViewHolder_ViewBinding implements Unbinder {
  private DevicesRecyclerViewAdapter.StateViewHolder target;

  @UiThread
  public DevicesRecyclerViewAdapter$StateViewHolder_ViewBinding(
      DevicesRecyclerViewAdapter.StateViewHolder target, View source) {
    this.target = target;

    // Fails with an exception naming mCount if the header layout has no connected_devices_count
    // view.
    target.mCount = Utils.findRequiredViewAsType(source, R.id.connected_devices_count, "field 'mCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesRecyclerViewAdapter.StateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCount = null;
  }
}
