package data.sys.whousesmywifi.whousesmywifinetwork.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import data.sys.whousesmywifi.whousesmywifinetwork.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  private View emailView;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    target.mCopyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'mCopyright'", TextView.class);
    // The email view only has to exist, not be of a given type, because it is used only for
    // clicks.
    view = Utils.findRequiredView(source, R.id.email, "method 'emailUs'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.emailUs();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCopyright = null;

    // emailView is kept in a field only so this step can detach its listener.
    emailView.setOnClickListener(null);
    emailView = null;
  }
}
