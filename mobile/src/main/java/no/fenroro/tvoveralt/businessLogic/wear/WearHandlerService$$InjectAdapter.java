/*
 * Lets the injection library build a WearHandlerService and fill its three injected fields. attach
 * looks up a binding for each field type, plus one for the superclass's members, and
 * getDependencies reports them all as member dependencies. get creates a new instance and passes
 * it to injectMembers, which copies each binding's value into the matching field and then runs the
 * superclass's own injection. attach must run first: until then every binding field is null and
 * get or injectMembers would throw.
 */
package no.fenroro.tvoveralt.businessLogic.wear;

import com.google.android.gms.wearable.WearableListenerService;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager;
import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;
import no.fenroro.tvoveralt.businessLogic.tracking.WearTracker;

public final class WearHandlerService$$InjectAdapter extends Binding<WearHandlerService> {
  private Binding<SetTopBoxManager> stbManager;
  private Binding<ReminderManager> reminderManager;
  private Binding<WearTracker> wearTracker;
  private Binding<WearableListenerService> supertype;

  public WearHandlerService$$InjectAdapter() {
    // The first key is the provider key and the second, with the members/ prefix, is the
    // members-injection key; false means the binding is not a singleton, so each get builds a
    // fresh service.
    super("no.fenroro.tvoveralt.businessLogic.wear.WearHandlerService", "members/no.fenroro.tvoveralt.businessLogic.wear.WearHandlerService", false, WearHandlerService.class);
  }

  @Override public void attach(Linker linker) {
    stbManager = (Binding<SetTopBoxManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager", WearHandlerService.class, getClass().getClassLoader());
    reminderManager = (Binding<ReminderManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager", WearHandlerService.class, getClass().getClassLoader());
    wearTracker = (Binding<WearTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.WearTracker", WearHandlerService.class, getClass().getClassLoader());
    // The members/ key asks only for the superclass's field injection, not for a way to construct
    // it.
    supertype = (Binding<WearableListenerService>) linker.requestBinding("members/com.google.android.gms.wearable.WearableListenerService", WearHandlerService.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(stbManager);
    injectMembersBindings.add(reminderManager);
    injectMembersBindings.add(wearTracker);
    injectMembersBindings.add(supertype);
  }

  @Override public WearHandlerService get() {
    WearHandlerService result = new WearHandlerService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(WearHandlerService object) {
    object.stbManager = stbManager.get();
    object.reminderManager = reminderManager.get();
    object.wearTracker = wearTracker.get();
    // Runs after this class's own fields are set, so any injectable fields declared on the
    // superclass are filled too.
    supertype.injectMembers(object);
  }
}
