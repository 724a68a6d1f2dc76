/*
 * Wires the text inputs and the image view of a NewSlamActivity's layout into that activity's
 * fields, and later releases them. The one-argument constructor uses the activity's window decor
 * view as the search root and passes it to the two-argument constructor, which looks each view up
 * by id and assigns it straight into the activity's package-visible fields. unbind() is the
 * counterpart: it can run once per instance and sets every one of the same fields back to null.
 * Construction must therefore happen after the activity's content view exists, and unbind() only
 * after construction.
 */
package a.sample.slambook;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewSlamActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind() knows which activity to clear; a null value after unbind() marks the
     * binding as released.
     */
    private NewSlamActivity target;

    @UiThread
    public NewSlamActivity_ViewBinding(NewSlamActivity target) {
        // Searches the whole window hierarchy, so this form only works once the activity has set
        // its content view; before that the lookups below find nothing and fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewSlamActivity_ViewBinding(NewSlamActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is absent from source
        // or the view is not of the given class, so a layout change that drops or retypes one of
        // these ids breaks construction instead of leaving a null field. The ids run from
        // textView29 to textView56 in field order, except that bloodgroup is read from
        // textView033.
        target.name = Utils.findRequiredViewAsType(source, R.id.textView29, "field 'name'", EditText.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.textView30, "field 'nickname'", EditText.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.textView31, "field 'number'", EditText.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.textView32, "field 'email'", EditText.class);
        target.dob = Utils.findRequiredViewAsType(source, R.id.textView33, "field 'dob'", EditText.class);
        target.hobbies = Utils.findRequiredViewAsType(source, R.id.textView34, "field 'hobbies'", EditText.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.textView35, "field 'address'", EditText.class);
        target.goal = Utils.findRequiredViewAsType(source, R.id.textView36, "field 'goal'", EditText.class);
        target.place = Utils.findRequiredViewAsType(source, R.id.textView37, "field 'place'", EditText.class);
        target.life = Utils.findRequiredViewAsType(source, R.id.textView38, "field 'life'", EditText.class);
        target.friendship = Utils.findRequiredViewAsType(source, R.id.textView39, "field 'friendship'", EditText.class);
        target.mantra = Utils.findRequiredViewAsType(source, R.id.textView40, "field 'mantra'", EditText.class);
        target.insprire = Utils.findRequiredViewAsType(source, R.id.textView41, "field 'insprire'", EditText.class);
        target.positive = Utils.findRequiredViewAsType(source, R.id.textView42, "field 'positive'", EditText.class);
        target.style = Utils.findRequiredViewAsType(source, R.id.textView43, "field 'style'", EditText.class);
        target.animal = Utils.findRequiredViewAsType(source, R.id.textView44, "field 'animal'", EditText.class);
        target.memorable = Utils.findRequiredViewAsType(source, R.id.textView45, "field 'memorable'", EditText.class);
        target.embarassing = Utils.findRequiredViewAsType(source, R.id.textView46, "field 'embarassing'", EditText.class);
        target.notice = Utils.findRequiredViewAsType(source, R.id.textView47, "field 'notice'", EditText.class);
        target.college = Utils.findRequiredViewAsType(source, R.id.textView48, "field 'college'", EditText.class);
        target.prank = Utils.findRequiredViewAsType(source, R.id.textView49, "field 'prank'", EditText.class);
        target.chillout = Utils.findRequiredViewAsType(source, R.id.textView50, "field 'chillout'", EditText.class);
        target.moodout = Utils.findRequiredViewAsType(source, R.id.textView51, "field 'moodout'", EditText.class);
        target.personality = Utils.findRequiredViewAsType(source, R.id.textView52, "field 'personality'", EditText.class);
        target.think_about_me = Utils.findRequiredViewAsType(source, R.id.textView53, "field 'think_about_me'", EditText.class);
        target.change_about_me = Utils.findRequiredViewAsType(source, R.id.textView54, "field 'change_about_me'", EditText.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.textView55, "field 'message'", EditText.class);
        target.bloodgroup = Utils.findRequiredViewAsType(source, R.id.textView033, "field 'bloodgroup'", EditText.class);
        target.rate = Utils.findRequiredViewAsType(source, R.id.textView56, "field 'rate'", EditText.class);
        // image is the one view cast to ImageView rather than EditText, and keyValue comes from a
        // separately named editText id outside the numbered run.
        target.image = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'image'", ImageView.class);
        target.keyValue = Utils.findRequiredViewAsType(source, R.id.editText, "field 'keyValue'", EditText.class);
    }

    /**
     * A subclass that overrides unbind() has to call this version so the activity's fields are
     * still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and nulling the field before clearing means a second call hits the
        // check and throws instead of silently doing nothing.
        NewSlamActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references stops the activity from holding views it no longer shows; the
        // fields must not be read again until a new binding is made.
        target.name = null;
        target.nickname = null;
        target.number = null;
        target.email = null;
        target.dob = null;
        target.hobbies = null;
        target.address = null;
        target.goal = null;
        target.place = null;
        target.life = null;
        target.friendship = null;
        target.mantra = null;
        target.insprire = null;
        target.positive = null;
        target.style = null;
        target.animal = null;
        target.memorable = null;
        target.embarassing = null;
        target.notice = null;
        target.college = null;
        target.prank = null;
        target.chillout = null;
        target.moodout = null;
        target.personality = null;
        target.think_about_me = null;
        target.change_about_me = null;
        target.message = null;
        target.bloodgroup = null;
        target.rate = null;
        target.image = null;
        target.keyValue = null;
    }
}
