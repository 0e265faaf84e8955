package no.fenroro.tvoveralt.businessLogic.est;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.userInterface.newPlayer.ExoLicenseHelper;

/**
 * A {@code Binding<AssetStatusHelper>} implementation which injects the
 * members of the AssetStatusHelper class.
 */
public final class AssetStatusHelper$$InjectAdapter extends Binding<AssetStatusHelper> {

  /**
   * Filled in attach(); they must be linked before injectMembers() calls get().
   */
  private Binding<DownloadManager> downloadManager;
  private Binding<FileManager> fileManager;
  private Binding<ExoLicenseHelper> exoLicenseHelper;

  /**
   * Creates a new binding to {@link AssetStatusHelper}, but does not yet
   * link the binding.
   */
  public AssetStatusHelper$$InjectAdapter() {
    // The key must match AssetStatusHelper's full class name, as must the keys in attach(); moving
    // or renaming a class means updating these strings.
    super(null, "members/no.fenroro.tvoveralt.businessLogic.est.AssetStatusHelper", false, AssetStatusHelper.class);
  }

  /**
   * Acquires references to all of this bindings dependencies.
   */
  @Override
  public final void attach(Linker linker) {
    downloadManager = (Binding<DownloadManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.DownloadManager", AssetStatusHelper.class, getClass().getClassLoader());
    fileManager = (Binding<FileManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.FileManager", AssetStatusHelper.class, getClass().getClassLoader());
    exoLicenseHelper = (Binding<ExoLicenseHelper>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.ExoLicenseHelper", AssetStatusHelper.class, getClass().getClassLoader());
  }

  /**
   * Adds this bindings' dependencies to {@code dependencySet}.
   */
  @Override
  public final void getDependencies(Set<Binding<?>> injectionSet,
                                    Set<Binding<?>> dependencySet) {
    // Only the three field bindings are declared; injectionSet gets nothing.
    dependencySet.add(downloadManager);
    dependencySet.add(fileManager);
    dependencySet.add(exoLicenseHelper);
  }

  /**
   * Writes the injectable ({@code @Inject}) fields of {@code object}.
   */
  @Override
  public final void injectMembers(AssetStatusHelper object) {
    // The fields are package-private so this adapter in the same package can write them.
    object.downloadManager = downloadManager.get();
    object.fileManager = fileManager.get();
    object.exoLicenseHelper = exoLicenseHelper.get();
  }
}
