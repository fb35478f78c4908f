/*
 * Connects CreateSubjectActivity's view fields to views found by id under a root, and routes
 * clicks on the commit button to commitSubject. The one-argument constructor uses the window's
 * decor view as that root. The commit button is kept in a field so unbind can detach its listener
 * after nulling the bound fields. unbind works once; a second call throws IllegalStateException.
 */
package com.lorrera.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrera.R;

public class CreateSubjectActivity_ViewBinding implements Unbinder {
  private CreateSubjectActivity target;

  /**
   * Holds the commit button so unbind can remove the listener set on it.
   */
  private View view2131296312;

  @UiThread
  public CreateSubjectActivity_ViewBinding(CreateSubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateSubjectActivity_ViewBinding(final CreateSubjectActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different class, naming the field
    // in the message.
    target.createSubjectRL = Utils.findRequiredViewAsType(source, R.id.rl_create_subject, "field 'createSubjectRL'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.goalET = Utils.findRequiredViewAsType(source, R.id.et_goal, "field 'goalET'", EditText.class);
    target.daysET = Utils.findRequiredViewAsType(source, R.id.et_days, "field 'daysET'", EditText.class);
    target.declarationET = Utils.findRequiredViewAsType(source, R.id.et_declaration, "field 'declarationET'", EditText.class);
    target.detailCategoryTV = Utils.findRequiredViewAsType(source, R.id.tv_detail_category, "field 'detailCategoryTV'", TextView.class);
    target.bgMaskRelativeLayout = Utils.findRequiredViewAsType(source, R.id.bg_mask, "field 'bgMaskRelativeLayout'", RelativeLayout.class);
    // Fetched without a type check because only a click listener is attached to it.
    view = Utils.findRequiredView(source, R.id.button_commit, "method 'commitSubject'");
    view2131296312 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by the listener, not the field that
        // unbind clears.
        target.commitSubject();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateSubjectActivity target = this.target;
    // Detects a repeated unbind and fails instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createSubjectRL = null;
    target.scrollView = null;
    target.goalET = null;
    target.daysET = null;
    target.declarationET = null;
    target.detailCategoryTV = null;
    target.bgMaskRelativeLayout = null;

    // Removing the listener stops the button from keeping a reference to the activity through the
    // captured target.
    view2131296312.setOnClickListener(null);
    view2131296312 = null;
  }
}
