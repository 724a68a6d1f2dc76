/*
 * Connects the six views of the settings layout to the matching fields of SettingsActivity and
 * releases them again. The constructor looks each view up by id inside the given root; there is no
 * window-based constructor, so the root must be passed in, as ButterKnife.bind(this, layout) does.
 * unbind() may run once and nulls the same six fields.
 */
package a.sample.slambook;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing from source or the
        // view has a different type.
        target.copy = Utils.findRequiredViewAsType(source, R.id.copyButton, "field 'copy'", ImageButton.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameText'", TextView.class);
        target.emailText = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailText'", TextView.class);
        target.randomText = Utils.findRequiredViewAsType(source, R.id.textView60, "field 'randomText'", TextView.class);
        target.settingsLayout = Utils.findRequiredViewAsType(source, R.id.settings_layout, "field 'settingsLayout'", CoordinatorLayout.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.fab, "field 'share'", FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        // A second unbind() fails here because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.copy = null;
        target.nameText = null;
        target.emailText = null;
        target.randomText = null;
        target.settingsLayout = null;
        target.share = null;
    }
}
