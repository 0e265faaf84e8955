/*
 * Builds DownloadService instances and fills their eight injected fields for the dependency graph.
 * attach looks up one binding per field by its fully qualified type name, requested on behalf of
 * DownloadService with this class's loader. getDependencies then reports all eight as
 * members-injection dependencies. get creates the service through its no-argument constructor and
 * hands it to injectMembers, which copies each binding's value into the matching field. attach
 * must run before get or injectMembers, since until then every binding field is null.
 */
package no.fenroro.tvoveralt.businessLogic.est;

import okhttp3.OkHttpClient;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.tracking.DownloadTracker;
import no.fenroro.tvoveralt.userInterface.newPlayer.ExoLicenseHelper;

/**
 * A binding for no.fenroro.tvoveralt.businessLogic.est.DownloadService.  Use this
 * class to create an instance of DownloadService or to inject the members of an
 * existing instance.
 */
public final class DownloadService$$InjectAdapter extends Binding<DownloadService> {
  /**
   * Each field holds the linked binding for the service field of the same name; they stay null
   * until attach runs.
   */
  private Binding<OkHttpClient> client;
  private Binding<DownloadManager> downloadManager;
  private Binding<NotificationHelper> notificationHelper;
  private Binding<AssetStatusHelper> assetStatusHelper;
  private Binding<FileManager> fileManager;
  private Binding<EstManager> estManager;
  private Binding<ExoLicenseHelper> exoLicenseHelper;
  private Binding<DownloadTracker> downloadTracker;

  /** Constructs a new member-injecting adapter for DownloadService. */
  public DownloadService$$InjectAdapter() {
    // The first key provides new instances and the second injects members into existing ones;
    // false marks the binding as not a singleton, so each get call builds a new service.
    super("no.fenroro.tvoveralt.businessLogic.est.DownloadService", "members/no.fenroro.tvoveralt.businessLogic.est.DownloadService", false, no.fenroro.tvoveralt.businessLogic.est.DownloadService.class);
  }

  /** Used internally to link bindings/providers together after the dependency graph has been built. */
  @SuppressWarnings("unchecked")
  @Override
  public final void attach(Linker linker) {
    // Keys are plain class names with no qualifier, so each resolves to the graph's binding for
    // that exact type.
    client = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", no.fenroro.tvoveralt.businessLogic.est.DownloadService.class, getClass().getClassLoader());
    downloadManager = (Binding<DownloadManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.DownloadManager", no.fenroro.tvoveralt.businessLogic.est.DownloadService.class, getClass().getClassLoader());
    notificationHelper = (Binding<NotificationHelper>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.NotificationHelper", no.fenroro.tvoveralt.businessLogic.est.DownloadService.class, getClass().getClassLoader());
    assetStatusHelper = (Binding<AssetStatusHelper>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.AssetStatusHelper", no.fenroro.tvoveralt.businessLogic.est.DownloadService.class, getClass().getClassLoader());
    fileManager = (Binding<FileManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.FileManager", no.fenroro.tvoveralt.businessLogic.est.DownloadService.class, getClass().getClassLoader());
    estManager = (Binding<EstManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.EstManager", no.fenroro.tvoveralt.businessLogic.est.DownloadService.class, getClass().getClassLoader());
    exoLicenseHelper = (Binding<ExoLicenseHelper>) linker.requestBinding("no.fenroro.tvoveralt.userInterface.newPlayer.ExoLicenseHelper", no.fenroro.tvoveralt.businessLogic.est.DownloadService.class, getClass().getClassLoader());
    downloadTracker = (Binding<DownloadTracker>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.tracking.DownloadTracker", no.fenroro.tvoveralt.businessLogic.est.DownloadService.class, getClass().getClassLoader());
  }

  /**
   * The first set, meant for dependencies needed to construct the object, is left untouched.
   */
  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All eight go into the members set and none into getBindings, because the service receives
    // them through fields rather than constructor arguments.
    injectMembersBindings.add(client);
    injectMembersBindings.add(downloadManager);
    injectMembersBindings.add(notificationHelper);
    injectMembersBindings.add(assetStatusHelper);
    injectMembersBindings.add(fileManager);
    injectMembersBindings.add(estManager);
    injectMembersBindings.add(exoLicenseHelper);
    injectMembersBindings.add(downloadTracker);
  }

  @Override
  public final no.fenroro.tvoveralt.businessLogic.est.DownloadService get() {
    // The no-argument constructor is used, then fields are set directly; this works because the
    // service fields are package-visible and this class sits in the same package.
    no.fenroro.tvoveralt.businessLogic.est.DownloadService result = new no.fenroro.tvoveralt.businessLogic.est.DownloadService();
    injectMembers(result);
    return result;
  }

  @Override
  public final void injectMembers(no.fenroro.tvoveralt.businessLogic.est.DownloadService object) {
    object.client = client.get();
    object.downloadManager = downloadManager.get();
    object.notificationHelper = notificationHelper.get();
    object.assetStatusHelper = assetStatusHelper.get();
    object.fileManager = fileManager.get();
    object.estManager = estManager.get();
    object.exoLicenseHelper = exoLicenseHelper.get();
    object.downloadTracker = downloadTracker.get();
  }

}
