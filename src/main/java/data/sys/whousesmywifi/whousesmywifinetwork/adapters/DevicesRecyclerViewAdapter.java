/*
 * Shows scan results in a RecyclerView as one header row followed by one row per device. Position
 * 0 uses view type 1 and the scan_state layout, which shows mTotalDevices. Each later position
 * uses type 2 and the device_item_list layout, filled from mDevices at position minus one. Tapping
 * a device row passes its Device to the ScanEventesListner given to the constructor. setDevices
 * and setTotalDevices only replace the fields and do not notify the RecyclerView.
 */
package data.sys.whousesmywifi.whousesmywifinetwork.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import data.sys.whousesmywifi.whousesmywifinetwork.R;
import data.sys.whousesmywifi.whousesmywifinetwork.fragments.ScanFragment;
import data.sys.whousesmywifi.whousesmywifinetwork.models.Device;

import java.util.ArrayList;

public class DevicesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Device> mDevices;
    private ScanFragment.ScanEventesListner mListner;
    private int mTotalDevices;

    public DevicesRecyclerViewAdapter(ArrayList<Device> devices, int totalDevices, ScanFragment.ScanEventesListner listner) {
        this.mDevices = devices;
        this.mTotalDevices = totalDevices;
        this.mListner = listner;
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, not even the header, and an empty list shows only the header.
        // For example, 3 devices give 4 items.
        return mDevices == null ? 0 : mDevices.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 0 returns 1 (header), and position 3 returns 2 and later binds
        // mDevices.get(2).
        return position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch uses the holder's type. position - 1 skips the header, so device i sits at
        // position i + 1.
        if (holder.getItemViewType() == 2) {
            ((DevicesViewHolder) holder).bindData(mDevices.get(position - 1));
        } else if (holder.getItemViewType() == 1) {
            ((StateViewHolder) holder).bindData();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any viewType other than 2 gets a header holder.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item_list, parent, false);
            // Replaces the width from the inflated layout with the RecyclerView's current width in
            // pixels.
            view.getLayoutParams().width = parent.getWidth();
            holder = new DevicesViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_state, parent, false);
            view.getLayoutParams().width = parent.getWidth();
            holder = new StateViewHolder(view);
        }
        return holder;
    }


    public void setDevices(ArrayList<Device> mDevices) {
        this.mDevices = mDevices;
    }

    public void setTotalDevices(int mTotalDevices) {
        this.mTotalDevices = mTotalDevices;
    }

    /**
     * Header row. It is an inner class so that bindData can read the adapter's current
     * mTotalDevices.
     */
    public class StateViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.connected_devices_count)
        TextView mCount;


        public StateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData() {
            // The count is read at bind time, so a total passed to setTotalDevices appears only
            // after the header is bound again.
            mCount.setText(String.valueOf(mTotalDevices));

        }


    }

    /**
     * Device row. It is an inner class so that taps can reach the adapter's mListner.
     */
    public class DevicesViewHolder extends RecyclerView.ViewHolder {
        /**
         * Last device bound to this holder, which itemClicked reports; it is null until bindData
         * has run.
         */
        Device device;
        @BindView(R.id.device_icon)
        ImageView mDeviceIcon;

        @BindView(R.id.device_ip)
        TextView mDeviceIp;

        @BindView(R.id.device_mac)
        TextView mDeviceMac;

        @BindView(R.id.device_description)
        TextView mDeviceDescripton;

        public DevicesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Called through the click binding on the row's device_item view.
         */
        @OnClick(R.id.device_item)
        public void itemClicked(View view) {
            mListner.onItemClicked(device);
        }

        public void bindData(Device device) {
            mDeviceIcon.setImageResource(device.mIconTypeResources);
            mDeviceIp.setText(device.mLocalIP);
            mDeviceMac.setText(device.mMacAddress);
            mDeviceDescripton.setText(device.mDescription);
            // Replaced on every rebind, so a recycled holder reports the device it currently
            // shows.
            this.device = device;
        }


    }
}
