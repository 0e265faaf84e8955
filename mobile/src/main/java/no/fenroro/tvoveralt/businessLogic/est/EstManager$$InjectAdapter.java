/*
 * Builds EstManager instances for the dependency graph and fills their six injected fields. The
 * graph calls attach first, which looks up a binding for each dependency by its fully qualified
 * type name. getDependencies then reports those six bindings as members-injection dependencies, so
 * the linker resolves them before use. get constructs EstManager with its no-argument constructor
 * and passes it to injectMembers, which assigns each field from its binding. Calling get or
 * injectMembers before attach would dereference null binding fields.
 */
package no.fenroro.tvoveralt.businessLogic.est;

import okhttp3.OkHttpClient;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.permission.PermissionManager;

public final class EstManager$$InjectAdapter extends Binding<EstManager> {
  private Binding<DownloadManager> downloadManager;
  private Binding<FileManager> fileManager;
  private Binding<KioskIdProvider> kioskIdProvider;
  private Binding<AssetStatusHelper> assetStatusHelper;
  private Binding<OkHttpClient> client;
  private Binding<PermissionManager> permissionManager;

  public EstManager$$InjectAdapter() {
    // The first key is the provided type and the second is the members-injection key. false marks
    // the binding as not a singleton, and get builds a new EstManager on every call.
    super("no.fenroro.tvoveralt.businessLogic.est.EstManager", "members/no.fenroro.tvoveralt.businessLogic.est.EstManager", false, EstManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // EstManager.class is passed as the requester of each binding, and the adapter's class loader
    // is used to resolve the type.
    downloadManager = (Binding<DownloadManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.DownloadManager", EstManager.class, getClass().getClassLoader());
    fileManager = (Binding<FileManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.FileManager", EstManager.class, getClass().getClassLoader());
    kioskIdProvider = (Binding<KioskIdProvider>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider", EstManager.class, getClass().getClassLoader());
    assetStatusHelper = (Binding<AssetStatusHelper>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.AssetStatusHelper", EstManager.class, getClass().getClassLoader());
    client = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", EstManager.class, getClass().getClassLoader());
    permissionManager = (Binding<PermissionManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.permission.PermissionManager", EstManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into the members-injection set rather than the get set, because EstManager
    // receives them by field assignment, not through constructor parameters.
    injectMembersBindings.add(downloadManager);
    injectMembersBindings.add(fileManager);
    injectMembersBindings.add(kioskIdProvider);
    injectMembersBindings.add(assetStatusHelper);
    injectMembersBindings.add(client);
    injectMembersBindings.add(permissionManager);
  }

  @Override
  public EstManager get() {
    EstManager result = new EstManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EstManager object) {
    object.downloadManager = downloadManager.get();
    object.fileManager = fileManager.get();
    object.kioskIdProvider = kioskIdProvider.get();
    object.assetStatusHelper = assetStatusHelper.get();
    object.client = client.get();
    object.permissionManager = permissionManager.get();
  }

}
