package no.fenroro.tvoveralt.userInterface.vod;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.VodUrlBuilder;
import no.fenroro.tvoveralt.userInterface.fragments.WebViewFragment;

/**
 * A {@link Binding} implementation for {@code no.fenroro.tvoveralt.userInterface.vod.VodWebViewFragment}.
 */
public final class VodWebViewFragment$$InjectAdapter extends Binding<VodWebViewFragment> {
  /**
   * Bindings for the two injected fields plus the superclass members. They are resolved in attach
   * before any injection.
   */
  private Binding<VodExpandableAdapter> vodExpandableAdapter;
  private Binding<VodUrlBuilder> vodUrlBuilder;
  private Binding<WebViewFragment> supertype;

  public VodWebViewFragment$$InjectAdapter() {
    // Not a singleton, so each get() creates a new fragment.
    super("no.fenroro.tvoveralt.userInterface.vod.VodWebViewFragment", "members/no.fenroro.tvoveralt.userInterface.vod.VodWebViewFragment", false, VodWebViewFragment.class);
  }

  /**
   * Can be used to attach further dependencies to this binding.
   * @param linker the linker used to obtain required bindings.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    vodExpandableAdapter = (Binding<VodExpandableAdapter>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.vod.VodExpandableAdapter", VodWebViewFragment.class, getClass().getClassLoader());
    vodUrlBuilder = (Binding<VodUrlBuilder>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.VodUrlBuilder", VodWebViewFragment.class, getClass().getClassLoader());
    // Requested by members key, so WebViewFragment's own injectable fields get filled too. The
    // flags let the superclass have none.
    supertype = (Binding<WebViewFragment>) linker.requestBinding("members/no.fenroro.tvoveralt.userInterface.fragments.WebViewFragment", VodWebViewFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Can be used to list further dependencies of this binding to be copied to
   * {@link Binding#get} and {@link Binding#injectMembers} instances of dependents.
   * @param getBindings the {@code Binding}s required by this {@code Binding}'s {@link Binding#get}
   * @param injectMembersBindings the {@code Binding}s required by this {@code Binding}'s
   * {@link Binding#injectMembers}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three count only as member dependencies, because the fragment is built with its
    // no-argument constructor.
    injectMembersBindings.add(vodExpandableAdapter);
    injectMembersBindings.add(vodUrlBuilder);
    injectMembersBindings.add(supertype);
  }

  /**
   * Return an instance of this binding's class.
   * @return an instance of this binding's class.
   */
  @Override
  public VodWebViewFragment get() {
    VodWebViewFragment result = new VodWebViewFragment();
    // Fields are filled right after construction, so the fragment never leaves this method
    // uninjected.
    injectMembers(result);
    return result;
  }

  /**
   * Callback used to inject instances into this {@code Binding}'s requested fields and constructor
   * parameters, and on to this binding's superclass' injectable fields.
   * @param object the instance into which to inject dependencies for this binding's Java type.
   */
  @Override
  public void injectMembers(VodWebViewFragment object) {
    // This class's own fields are set first, then the superclass fields through the supertype
    // binding.
    object.vodExpandableAdapter = vodExpandableAdapter.get();
    object.vodUrlBuilder = vodUrlBuilder.get();
    supertype.injectMembers(object);
  }

}
