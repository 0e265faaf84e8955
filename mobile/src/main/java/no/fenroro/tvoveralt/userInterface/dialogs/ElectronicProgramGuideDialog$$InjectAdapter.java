/*
 * Supplies ElectronicProgramGuideDialog to Dagger's object graph. attach asks the linker for
 * WatchTVTracker and EpgModel bindings, getDependencies reports them as members-injection needs,
 * and injectMembers copies their values into the dialog's @Inject fields. get builds a dialog and
 * injects it. attach has to run before get or injectMembers, which read the bindings it looks up.
 */
package no.fenroro.tvoveralt.userInterface.dialogs;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel;
import no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker;

public final class ElectronicProgramGuideDialog$$InjectAdapter extends Binding<ElectronicProgramGuideDialog> {
  private Binding<WatchTVTracker> tracker;
  private Binding<EpgModel> epgModel;

  public ElectronicProgramGuideDialog$$InjectAdapter() {
    // Passes the provide key and the members key (the class name, plain and with a "members/"
    // prefix), false for not singleton, and the class that requires the binding.
    super("no.fenroro.tvoveralt.userInterface.dialogs.ElectronicProgramGuideDialog", "members/no.fenroro.tvoveralt.userInterface.dialogs.ElectronicProgramGuideDialog", false, ElectronicProgramGuideDialog.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Bindings are requested by fully qualified type name, with the dialog class named as the
    // requester.
    tracker = (Binding<WatchTVTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker", ElectronicProgramGuideDialog.class, getClass().getClassLoader());
    epgModel = (Binding<EpgModel>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel", ElectronicProgramGuideDialog.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(tracker);
    injectMembersBindings.add(epgModel);
  }

  @Override
  public ElectronicProgramGuideDialog get() {
    ElectronicProgramGuideDialog result = new ElectronicProgramGuideDialog();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ElectronicProgramGuideDialog object) {
    // Each call reads the bindings' current values into the fields.
    object.tracker = tracker.get();
    object.epgModel = epgModel.get();
  }
}
