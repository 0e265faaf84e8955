/*
 * Supplies dependency-injection bindings for SettingsFragment. attach resolves one binding per
 * injected field plus one for BaseFragment's members, and getDependencies reports them to the
 * graph. get and injectMembers then use those bindings to fill a fragment. attach must run before
 * get or injectMembers, because both read the binding fields it sets and would find them null
 * otherwise. get builds the fragment with its no-argument constructor and delegates to
 * injectMembers, which assigns the nine fields and then hands the object to the supertype binding.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTimeModel;
import no.fenroro.tvoveralt.businessLogic.permission.PermissionManager;
import no.fenroro.tvoveralt.businessLogic.tracking.SettingsTracker;
import no.fenroro.tvoveralt.userInterface.est.StorageAdapter;

/**
 * Provide relevant {@link Binding} to JSR-330 Injector,
 * used to create and inject instances of {@code no.fenroro.tvoveralt.userInterface.settings.SettingsFragment}.
 *
 * Generated code.
 * Do not modify.
 */
public final class SettingsFragment$$InjectAdapter extends Binding<SettingsFragment> {
  private Binding<AgeRestrictionAdapter> ageRestrictionAdapter;
  private Binding<AgeRestrictionModel> ageRestrictionModel;
  private Binding<BuyRestrictionModel> buyRestrictionModel;
  private Binding<ReminderTimeAdapter> reminderTimeAdapter;
  private Binding<ReminderTimeModel> reminderTimeModel;
  private Binding<SettingsTracker> tracker;
  private Binding<PermissionManager> permissionManager;
  private Binding<EstManager> estManager;
  private Binding<StorageAdapter> storageAdapter;
  /**
   * Requested by the members key of BaseFragment, so it only fills the superclass's injected
   * fields on an existing object and never constructs a BaseFragment.
   */
  private Binding<BaseFragment> supertype;

  /**
   * Registers both the provision key and the members key of SettingsFragment; the false flag marks
   * the binding as non-singleton, so each get call yields a new fragment.
   */
  public SettingsFragment$$InjectAdapter() {
    super("no.fenroro.tvoveralt.userInterface.settings.SettingsFragment", "members/no.fenroro.tvoveralt.userInterface.settings.SettingsFragment", false, SettingsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together.
   */
  @Override
  @SuppressWarnings("unchecked")
  public final void attach(Linker linker) {
    // Each request names the dependency by its fully qualified class name and records
    // SettingsFragment as the type that requires it, using this adapter's class loader.
    ageRestrictionAdapter = (Binding<AgeRestrictionAdapter>) linker.requestBinding(
        "no.fenroro.tvoveralt.userInterface.settings.AgeRestrictionAdapter", SettingsFragment.class, 
        getClass().getClassLoader());
    ageRestrictionModel = (Binding<AgeRestrictionModel>) linker.requestBinding(
        "no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel", SettingsFragment.class, 
        getClass().getClassLoader());
    buyRestrictionModel = (Binding<BuyRestrictionModel>) linker.requestBinding(
        "no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.BuyRestrictionModel", SettingsFragment.class, 
        getClass().getClassLoader());
    reminderTimeAdapter = (Binding<ReminderTimeAdapter>) linker.requestBinding(
        "no.fenroro.tvoveralt.userInterface.settings.ReminderTimeAdapter", SettingsFragment.class, 
        getClass().getClassLoader());
    reminderTimeModel = (Binding<ReminderTimeModel>) linker.requestBinding(
        "no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTimeModel", SettingsFragment.class, 
        getClass().getClassLoader());
    tracker = (Binding<SettingsTracker>) linker.requestBinding(
        "no.fenroro.tvoveralt.businessLogic.tracking.SettingsTracker", SettingsFragment.class, 
        getClass().getClassLoader());
    permissionManager = (Binding<PermissionManager>) linker.requestBinding(
        "no.fenroro.tvoveralt.businessLogic.permission.PermissionManager", SettingsFragment.class, 
        getClass().getClassLoader());
    estManager = (Binding<EstManager>) linker.requestBinding(
        "no.fenroro.tvoveralt.businessLogic.est.EstManager", SettingsFragment.class, 
        getClass().getClassLoader());
    storageAdapter = (Binding<StorageAdapter>) linker.requestBinding(
        "no.fenroro.tvoveralt.userInterface.est.StorageAdapter", SettingsFragment.class, 
        getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding(
        "members/no.fenroro.tvoveralt.businessLogic.application.BaseFragment", SettingsFragment.class, 
        getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All ten bindings, including the supertype, go into the members-injection set, and nothing is
    // added to getBindings.
    injectMembersBindings.add(ageRestrictionAdapter);
    injectMembersBindings.add(ageRestrictionModel);
    injectMembersBindings.add(buyRestrictionModel);
    injectMembersBindings.add(reminderTimeAdapter);
    injectMembersBindings.add(reminderTimeModel);
    injectMembersBindings.add(tracker);
    injectMembersBindings.add(permissionManager);
    injectMembersBindings.add(estManager);
    injectMembersBindings.add(storageAdapter);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<no.fenroro.tvoveralt.userInterface.settings.SettingsFragment>}.
   */
  @Override
  public final SettingsFragment get() {
    // Uses the public no-argument constructor and leaves all field filling to injectMembers rather
    // than passing dependencies as constructor arguments.
    SettingsFragment result = new SettingsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code JSR-330 @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code Provider<no.fenroro.tvoveralt.userInterface.settings.SettingsFragment>}.
   */
  @Override
  public final void injectMembers(SettingsFragment object) {
    // Each get() asks the linked binding for an instance; whether that instance is shared or fresh
    // depends on that binding, not on this adapter.
    object.ageRestrictionAdapter = ageRestrictionAdapter.get();
    object.ageRestrictionModel = ageRestrictionModel.get();
    object.buyRestrictionModel = buyRestrictionModel.get();
    object.reminderTimeAdapter = reminderTimeAdapter.get();
    object.reminderTimeModel = reminderTimeModel.get();
    object.tracker = tracker.get();
    object.permissionManager = permissionManager.get();
    object.estManager = estManager.get();
    object.storageAdapter = storageAdapter.get();
    // Runs after the subclass fields, so BaseFragment's own injected fields are filled on the same
    // object last.
    supertype.injectMembers(object);
  }

}
