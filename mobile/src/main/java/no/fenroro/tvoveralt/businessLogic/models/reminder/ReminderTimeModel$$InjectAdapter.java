/*
 * Dagger binding that creates ReminderTimeModel: attach asks the linker for the SharedPreferences
 * binding, which getDependencies then declares and get unwraps into the constructor argument; get
 * before attach finds a null field.
 */
package no.fenroro.tvoveralt.businessLogic.models.reminder;

import android.content.SharedPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ReminderTimeModel$$InjectAdapter extends Binding<ReminderTimeModel> {
  private Binding<SharedPreferences> sharedPreferences;

  public ReminderTimeModel$$InjectAdapter() {
    // The false argument makes this binding non-singleton, so a new model comes from each get
    // call.
    super("no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTimeModel", "members/no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTimeModel", false, ReminderTimeModel.class);
  }

  @Override
  public void attach(Linker linker) {
    sharedPreferences = (Binding<SharedPreferences>)linker.requestBinding("android.content.SharedPreferences", ReminderTimeModel.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(sharedPreferences);
  }

  @Override
  public ReminderTimeModel get() {
    return new ReminderTimeModel(sharedPreferences.get());
  }

}
