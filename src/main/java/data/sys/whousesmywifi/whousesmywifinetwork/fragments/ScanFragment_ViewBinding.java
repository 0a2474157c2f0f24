/*
 * Binds ScanFragment's annotated fields to the views of its inflated layout with ButterKnife, and
 * sends clicks on the start_scan button to start_scan(View). The constructor assigns each field
 * from the source view and installs the click listener. unbind clears the fields, removes the
 * listener, and can run only once per binder.
 */
package data.sys.whousesmywifi.whousesmywifinetwork.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import data.sys.whousesmywifi.whousesmywifinetwork.R;

public class ScanFragment_ViewBinding implements Unbinder {
  private ScanFragment target;

  /**
   * Holds the button so unbind can remove the click listener installed here.
   */
  private View startScanView;

  @UiThread
  public ScanFragment_ViewBinding(final ScanFragment target, View source) {
    this.target = target;

    View view;
    target.mNoWifiImage = Utils.findRequiredViewAsType(source, R.id.no_wifi, "field 'mNoWifiImage'", AppCompatImageView.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", LinearLayout.class);
    target.mNetworkNameTextView = Utils.findRequiredViewAsType(source, R.id.network_name, "field 'mNetworkNameTextView'", TextView.class);
    target.mNetworkIpAddress = Utils.findRequiredViewAsType(source, R.id.network_ip_address, "field 'mNetworkIpAddress'", TextView.class);
    target.mNetworkBssid = Utils.findRequiredViewAsType(source, R.id.network_bssid, "field 'mNetworkBssid'", TextView.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mScanProgressBar = Utils.findRequiredViewAsType(source, R.id.scan_progress_bar, "field 'mScanProgressBar'", ProgressBar.class);
    // One lookup serves both the field and the click method, so the failure message names both.
    view = Utils.findRequiredView(source, R.id.start_scan, "field 'mStartScan' and method 'start_scan'");
    // castView fails at bind time if the start_scan view is not a FloatingActionButton.
    target.mStartScan = Utils.castView(view, R.id.start_scan, "field 'mStartScan'", FloatingActionButton.class);
    startScanView = view;
    // ButterKnife's debouncing listener drops repeat taps that arrive before the main thread runs
    // its next queued task, so a quick double tap calls start_scan only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.start_scan(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanFragment target = this.target;
    // Clearing target on the next line makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoWifiImage = null;
    target.mInfoLayout = null;
    target.mNetworkNameTextView = null;
    target.mNetworkIpAddress = null;
    target.mNetworkBssid = null;
    target.mCoordinatorLayout = null;
    target.mScanProgressBar = null;
    target.mStartScan = null;
    target.mRecyclerView = null;

    // Removing the listener stops the button from still holding the fragment through the click
    // callback after unbinding.
    startScanView.setOnClickListener(null);
    startScanView = null;
  }
}
