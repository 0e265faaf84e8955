package no.fenroro.tvoveralt.userInterface.vod;

import dagger.internal.Binding;

/**
 * A {@link Binding} implementation for {@code no.fenroro.tvoveralt.userInterface.vod.VodExpandableAdapter}.
 */
public final class VodExpandableAdapter$$InjectAdapter extends Binding<VodExpandableAdapter> {

  public VodExpandableAdapter$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get() creates a new adapter.
    super("no.fenroro.tvoveralt.userInterface.vod.VodExpandableAdapter", "members/no.fenroro.tvoveralt.userInterface.vod.VodExpandableAdapter", false, VodExpandableAdapter.class);
  }

  /**
   * Return an instance of this binding's class.
   * @return an instance of this binding's class.
   */
  @Override
  public VodExpandableAdapter get() {
    // The adapter has no injected fields, so the constructor alone is enough.
    VodExpandableAdapter result = new VodExpandableAdapter();
    return result;
  }

}
