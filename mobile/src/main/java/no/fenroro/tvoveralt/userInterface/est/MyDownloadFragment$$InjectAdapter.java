/*
 * Supplies MyDownloadFragment to Dagger's object graph through field injection rather than
 * constructor injection. attach resolves bindings for EstManager, PermissionManager and
 * AgeRestrictionModel, plus the members binding of BaseFragment. getDependencies reports them to
 * the linker, get builds a fragment with the no-argument constructor, and injectMembers fills its
 * fields. attach must run before get or injectMembers, because both read the bindings it stores.
 */
package no.fenroro.tvoveralt.userInterface.est;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.permission.PermissionManager;

/**
 * A {@link Binding} implementation for {@link MyDownloadFragment}.
 */
public final class MyDownloadFragment$$InjectAdapter extends Binding<MyDownloadFragment> {
	/**
	 * Holds the EstManager binding; it stays null until attach runs.
	 */
	private Binding<EstManager> estManager;
  private Binding<PermissionManager> permissionManager;
  private Binding<AgeRestrictionModel> ageRestrictionModel;
	/**
	 * Members binding of BaseFragment, used to fill the fields that the superclass declares
	 * itself.
	 */
	private Binding<BaseFragment> supertype;

	/** Creates a new instance of the {@code MyDownloadFragment} member injector */
	public MyDownloadFragment$$InjectAdapter(
  ) {
		super(
			"no.fenroro.tvoveralt.userInterface.est.MyDownloadFragment",
		 	"members/no.fenroro.tvoveralt.userInterface.est.MyDownloadFragment",
			false, MyDownloadFragment.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void attach(Linker linker) {
		estManager = (Binding<EstManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.EstManager", MyDownloadFragment.class, getClass().getClassLoader());
	  permissionManager = (Binding<PermissionManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.permission.PermissionManager", MyDownloadFragment.class, getClass().getClassLoader());
	  ageRestrictionModel = (Binding<AgeRestrictionModel>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel", MyDownloadFragment.class, getClass().getClassLoader());
		// Requested by the "members/" key instead of the type key, so it injects the fields of an
		// existing object rather than providing a new BaseFragment.
		supertype = (Binding<BaseFragment>)linker.requestBinding("members/no.fenroro.tvoveralt.businessLogic.application.BaseFragment", MyDownloadFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public final void getDependencies(Set<Binding<?>> injectedBindings, Set<Binding<?>> allInjectedBindings) {
		// All four are field or supertype dependencies, so none of them is added to
		// injectedBindings.
		allInjectedBindings.add(estManager);
	  allInjectedBindings.add(permissionManager);
	  allInjectedBindings.add(ageRestrictionModel);
		allInjectedBindings.add(supertype);
	}

	@Override
	public final MyDownloadFragment get() {
		MyDownloadFragment result = new MyDownloadFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public final void injectMembers(MyDownloadFragment object) {
		object.estManager = estManager.get();
    object.permissionManager = permissionManager.get();
    object.ageRestrictionModel = ageRestrictionModel.get();
		// Runs after this class's three fields are set, so the fields declared in BaseFragment are
		// filled last.
		supertype.injectMembers(object);
	}

}
