/*
 * Looks up ConfirmActivity's title, content text and icon in its window and stores them in the
 * activity's fields. Each lookup throws if the id is absent or the view has another type. unbind
 * nulls the three fields and throws if it is called a second time.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

/**
 * Binds the title, content and icon of ConfirmActivity.
 */
public class ConfirmActivity_ViewBinding implements Unbinder {
  private ConfirmActivity target;

  @UiThread
  public ConfirmActivity_ViewBinding(ConfirmActivity target) {
    // The source is the decor view, so setContentView must come before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmActivity_ViewBinding(ConfirmActivity target, View source) {
    // Remembered so that unbind knows whose fields to clear.
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any repeat call fails the check above.
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.ivIcon = null;
  }
}
