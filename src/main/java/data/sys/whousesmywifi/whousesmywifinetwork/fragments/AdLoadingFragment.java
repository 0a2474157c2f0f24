/*
 * Inflates the ads_loading layout and returns it. The fragment has no bound fields or click
 * handlers, so the ButterKnife bind call has nothing to attach, and its Unbinder is dropped.
 */
package data.sys.whousesmywifi.whousesmywifinetwork.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import data.sys.whousesmywifi.whousesmywifinetwork.R;

public class AdLoadingFragment extends Fragment {
    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ads_loading, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
