package data.sys.whousesmywifi.whousesmywifinetwork.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import data.sys.whousesmywifi.whousesmywifinetwork.R;

public class AboutFragment extends Fragment {
    @BindView(R.id.copyright)
    TextView mCopyright;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, view);
        String credits = getString(R.string.credits_data);
        // The overload that takes flags exists from API 24. Older devices use the one-argument
        // form, and legacy mode keeps the output the same on both.
        if (Build.VERSION.SDK_INT >= 24) {
            mCopyright.setText(Html.fromHtml(credits, Html.FROM_HTML_MODE_LEGACY));
        } else {
            mCopyright.setText(Html.fromHtml(credits));
        }
        return view;
    }

    @OnClick(R.id.email)
    public void emailUs() {
        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the matching apps to ones that handle email.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email)});
        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // Checks that at least one activity can take the plain send intent before offering the
        // chooser; getActivity is non-null only while the fragment is attached.
        if (email.resolveActivity(getActivity().getPackageManager()) != null)
            startActivity(Intent.createChooser(email, getString(R.string.send_using)));
        else
            Toast.makeText(getActivity(), R.string.no_email_client, Toast.LENGTH_SHORT).show();
    }
}
