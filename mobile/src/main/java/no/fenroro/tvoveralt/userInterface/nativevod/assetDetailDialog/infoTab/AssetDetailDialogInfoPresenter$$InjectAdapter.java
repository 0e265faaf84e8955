/*
 * Supplies the KioskIdProvider that the presenter receives by injection, through the dependency
 * framework's binding interface.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.infoTab;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;

public final class AssetDetailDialogInfoPresenter$$InjectAdapter extends Binding<AssetDetailDialogInfoPresenter> {
  private Binding<KioskIdProvider> kioskIdProvider;

  public AssetDetailDialogInfoPresenter$$InjectAdapter() {
    super(null, "members/no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.infoTab.AssetDetailDialogInfoPresenter", false, AssetDetailDialogInfoPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    // Resolves the KioskIdProvider binding by its class-name key. This must run before
    // injectMembers, which reads from that binding.
    kioskIdProvider = (Binding<KioskIdProvider>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider", AssetDetailDialogInfoPresenter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as a member-injection dependency, because only the field is filled and the presenter
    // is constructed elsewhere.
    injectMembersBindings.add(kioskIdProvider);
  }

  @Override
  public void injectMembers(AssetDetailDialogInfoPresenter object) {
    object.kioskIdProvider = kioskIdProvider.get();
  }
}
