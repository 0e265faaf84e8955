/*
 * Supplies StorageAdapter to Dagger through constructor injection. attach resolves the
 * LayoutInflater and FileManager bindings, getDependencies lists them as constructor dependencies,
 * and get builds a new StorageAdapter from their values. No members are injected after
 * construction, so attach is the only step required before get.
 */
package no.fenroro.tvoveralt.userInterface.est;

import android.view.LayoutInflater;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.est.FileManager;

/**
 * A {@link Binding} implementation for {@link StorageAdapter}.
 */
public final class StorageAdapter$$InjectAdapter extends Binding<StorageAdapter> {
	private Binding<LayoutInflater> layoutInflater;
  private Binding<FileManager> fileManager;

	/** Creates a new instance of the {@code StorageAdapter} member injector */
	public StorageAdapter$$InjectAdapter(
  ) {
		super(
			"no.fenroro.tvoveralt.userInterface.est.StorageAdapter",
		 	"members/no.fenroro.tvoveralt.userInterface.est.StorageAdapter",
			false, StorageAdapter.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void attach(Linker linker) {
		layoutInflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", StorageAdapter.class, getClass().getClassLoader());
	  fileManager = (Binding<FileManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.FileManager", StorageAdapter.class, getClass().getClassLoader());
	}

	@Override
	public final void getDependencies(Set<Binding<?>> injectedBindings, Set<Binding<?>> allInjectedBindings) {
		// Listed in injectedBindings because get passes both to the constructor.
		injectedBindings.add(layoutInflater);
	  injectedBindings.add(fileManager);
	}

	@Override
	public final StorageAdapter get() {
		// Creates a new instance on every call, using whatever the two bindings provide at that
		// moment.
		StorageAdapter result = new StorageAdapter(layoutInflater.get(), fileManager.get());
		return result;
	}

}
