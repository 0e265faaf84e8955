/*
 * Supplies ExoLicenseHelper instances to the Dagger 1 object graph. attach looks up the four
 * dependency bindings by key through the linker. getDependencies reports the two constructor
 * arguments as get bindings and the two injected fields as members bindings. get builds the helper
 * with its constructor and then fills its fields through injectMembers, so attach must run before
 * get.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.est.DownloadManager;
import no.fenroro.tvoveralt.businessLogic.est.FileManager;

import okhttp3.OkHttpClient;

public final class ExoLicenseHelper$$InjectAdapter extends Binding<ExoLicenseHelper> {
  private Binding<Context> contextBinding;
  private Binding<OkHttpClient> okHttpClientBinding;
  private Binding<FileManager> fileManagerBinding;
  private Binding<DownloadManager> downloadManagerBinding;

  public ExoLicenseHelper$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get call builds a new helper;
    // the second key is the one used to request members injection alone.
    super("no.fenroro.tvoveralt.userInterface.newPlayer.ExoLicenseHelper", "members/no.fenroro.tvoveralt.userInterface.newPlayer.ExoLicenseHelper", false, ExoLicenseHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", ExoLicenseHelper.class, getClass().getClassLoader());
    okHttpClientBinding = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", ExoLicenseHelper.class, getClass().getClassLoader());
    fileManagerBinding = (Binding<FileManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.FileManager", ExoLicenseHelper.class, getClass().getClassLoader());
    downloadManagerBinding = (Binding<DownloadManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.DownloadManager", ExoLicenseHelper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(contextBinding);
    getBindings.add(okHttpClientBinding);
    injectMembersBindings.add(fileManagerBinding);
    injectMembersBindings.add(downloadManagerBinding);
  }

  @Override
  public ExoLicenseHelper get() {
    ExoLicenseHelper result = new ExoLicenseHelper(contextBinding.get(), okHttpClientBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExoLicenseHelper object) {
    // Writes straight to the package-visible injected fields, so a helper constructed with new
    // instead of through this binding keeps both fields null.
    object.fileManager = fileManagerBinding.get();
    object.downloadManager = downloadManagerBinding.get();
  }
}
