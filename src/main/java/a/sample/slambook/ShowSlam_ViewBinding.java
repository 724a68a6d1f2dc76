/*
 * Binds the views of a ShowSlam screen to its fields and later releases them. The constructor
 * looks up each view by id under the given source view and assigns it to the matching field on the
 * target. unbind reverses this by setting every field back to null. The binding holds the target
 * only between construction and the first unbind, so unbind may run once per binding. The source
 * must already contain the inflated layout, or the first missing id throws.
 */
package a.sample.slambook;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShowSlam_ViewBinding implements Unbinder {
  /**
   * The bound ShowSlam, kept only so unbind can clear its fields; null means unbind has already
   * run.
   */
  private ShowSlam target;

  @UiThread
  public ShowSlam_ViewBinding(ShowSlam target, View source) {
    // Stored before the lookups so the same object is later cleared by unbind.
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view is not a
    // TextView, and the quoted text names the field in that error, so a layout change surfaces
    // here rather than as a later null.
    target.name = Utils.findRequiredViewAsType(source, R.id.textView29, "field 'name'", TextView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.textView30, "field 'nickname'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.textView31, "field 'number'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.textView32, "field 'email'", TextView.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.textView33, "field 'dob'", TextView.class);
    target.bloodgroup = Utils.findRequiredViewAsType(source, R.id.textView34, "field 'bloodgroup'", TextView.class);
    target.hobbies = Utils.findRequiredViewAsType(source, R.id.textView35, "field 'hobbies'", TextView.class);
    target.goal = Utils.findRequiredViewAsType(source, R.id.textView36, "field 'goal'", TextView.class);
    target.place = Utils.findRequiredViewAsType(source, R.id.textView37, "field 'place'", TextView.class);
    target.life = Utils.findRequiredViewAsType(source, R.id.textView38, "field 'life'", TextView.class);
    target.friendship = Utils.findRequiredViewAsType(source, R.id.textView39, "field 'friendship'", TextView.class);
    target.mantra = Utils.findRequiredViewAsType(source, R.id.textView40, "field 'mantra'", TextView.class);
    target.insprire = Utils.findRequiredViewAsType(source, R.id.textView41, "field 'insprire'", TextView.class);
    target.positive = Utils.findRequiredViewAsType(source, R.id.textView42, "field 'positive'", TextView.class);
    target.style = Utils.findRequiredViewAsType(source, R.id.textView43, "field 'style'", TextView.class);
    target.animal = Utils.findRequiredViewAsType(source, R.id.textView44, "field 'animal'", TextView.class);
    target.memorable = Utils.findRequiredViewAsType(source, R.id.textView45, "field 'memorable'", TextView.class);
    target.embarassing = Utils.findRequiredViewAsType(source, R.id.textView46, "field 'embarassing'", TextView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.textView47, "field 'notice'", TextView.class);
    target.college = Utils.findRequiredViewAsType(source, R.id.textView48, "field 'college'", TextView.class);
    target.prank = Utils.findRequiredViewAsType(source, R.id.textView49, "field 'prank'", TextView.class);
    target.chillout = Utils.findRequiredViewAsType(source, R.id.textView50, "field 'chillout'", TextView.class);
    target.moodout = Utils.findRequiredViewAsType(source, R.id.textView51, "field 'moodout'", TextView.class);
    target.personality = Utils.findRequiredViewAsType(source, R.id.textView52, "field 'personality'", TextView.class);
    target.think_about_me = Utils.findRequiredViewAsType(source, R.id.textView53, "field 'think_about_me'", TextView.class);
    target.change_about_me = Utils.findRequiredViewAsType(source, R.id.textView54, "field 'change_about_me'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.textView55, "field 'message'", TextView.class);
    // This id breaks the numeric run of the other ids, so the ids do not follow field order; match
    // each field to its id by name when editing.
    target.address = Utils.findRequiredViewAsType(source, R.id.textView033, "field 'address'", TextView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.textView56, "field 'rate'", TextView.class);
    // The only view bound as an ImageView; every other field expects a TextView.
    target.image = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'image'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this version, or these fields stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared first while the fields are still reachable
    // through it.
    ShowSlam target = this.target;
    // A second call finds target null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the screen's references to the view hierarchy; after this, any use
    // of these fields on the target throws a NullPointerException.
    target.name = null;
    target.nickname = null;
    target.number = null;
    target.email = null;
    target.dob = null;
    target.bloodgroup = null;
    target.hobbies = null;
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
    target.address = null;
    target.rate = null;
    target.image = null;
  }
}
