/*
 * Registers MainModule's provider methods with Dagger 1's object graph. getBindings hands the
 * BindingsGroup one ProvidesBinding per @Provides method, keyed by the fully qualified return
 * type. Each binding follows the same cycle: the Linker calls attach to look up bindings for the
 * method's parameters, getDependencies reports those bindings so the graph can be checked, and get
 * resolves each dependency and calls the matching MainModule method on the module instance it was
 * built with. Each binding's constructor marks it IS_SINGLETON or NOT_SINGLETON, and only
 * singleton results are kept and reused by the graph. The string keys must match the requested
 * types character for character, including generic arguments, or lookups cannot find them.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import okhttp3.OkHttpClient;

import android.content.Context;
import android.content.SharedPreferences;

import rx.Observable;
import rx.subjects.PublishSubject;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;
import no.fenroro.tvoveralt.businessLogic.est.AssetStatusHelper;
import no.fenroro.tvoveralt.businessLogic.est.DownloadManager;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.est.FileManager;
import no.fenroro.tvoveralt.businessLogic.est.NotificationHelper;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.event.PurchaseEvent;
import no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTimeModel;
import no.fenroro.tvoveralt.businessLogic.permission.PermissionManager;
import no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager;
import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;
import no.fenroro.tvoveralt.businessLogic.tracking.UsageTrackingModule;
import no.fenroro.tvoveralt.businessLogic.util.IDeviceInfo;
import no.fenroro.tvoveralt.businessLogic.wear.WearModule;

/**
 * Adapter that links the {@code @Provides} methods of {@link MainModule}.
 */
public final class MainModule$$ModuleAdapter extends ModuleAdapter<MainModule> {
  private static final String[] INJECTS = { "members/no.fenroro.tvoveralt.FenroroApplication", "members/no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.AssetDetailDialogFragment", "members/no.fenroro.tvoveralt.businessLogic.application.BaseFragment", "members/no.fenroro.tvoveralt.userInterface.newPlayer.ChannelController", "members/no.fenroro.tvoveralt.userInterface.widgets.CustomWebView", "members/no.fenroro.tvoveralt.userInterface.widgets.CustomWebViewClient", "members/no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerActivity", "members/no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerController", "members/no.fenroro.tvoveralt.userInterface.newPlayer.LiveOSD", "members/no.fenroro.tvoveralt.userInterface.MainActivity", "members/no.fenroro.tvoveralt.userInterface.newPlayer.PlaybackFragment", "members/no.fenroro.tvoveralt.userInterface.newPlayer.PlayerGesture", "members/no.fenroro.tvoveralt.userInterface.newPlayer.SystemUi", "members/no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerVodWrapper", "members/no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerTVWrapper", "members/no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerVodOfflineWrapper", "members/no.fenroro.tvoveralt.userInterface.newPlayer.ExoLicenseHelper", "members/no.fenroro.tvoveralt.userInterface.newPlayer.TVChannelsAdapter", "members/no.fenroro.tvoveralt.userInterface.newPlayer.TVChannelsFragment", "members/no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerActivity", "members/no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerController", "members/no.fenroro.tvoveralt.userInterface.newPlayer.VodOfflinePlayerController", "members/no.fenroro.tvoveralt.userInterface.fragments.WebViewFragment", "no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager", "android.content.SharedPreferences", "members/no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideFragment", "members/no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.BookmarkService", "members/no.fenroro.tvoveralt.userInterface.settings.SettingsFragment", "members/no.fenroro.tvoveralt.userInterface.channelOverview.ChannelGridItem", "members/no.fenroro.tvoveralt.userInterface.search.MovieSearchResultAdapter", "members/no.fenroro.tvoveralt.userInterface.search.MovieSearchActivity", "members/no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel", "members/no.fenroro.tvoveralt.userInterface.dialogs.ElectronicProgramGuideDialog", "members/no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideAdapter", "members/no.fenroro.tvoveralt.userInterface.channelOverview.ChannelsPagerAdapter", "members/no.fenroro.tvoveralt.userInterface.fragments.WatchTvFragment", "members/no.fenroro.tvoveralt.userInterface.chromecast.FenroroMediaRouteDialogFactory", "members/no.fenroro.tvoveralt.businessLogic.est.DownloadService", "members/no.fenroro.tvoveralt.businessLogic.est.DownloadManager", "members/no.fenroro.tvoveralt.businessLogic.est.EstManager", "members/no.fenroro.tvoveralt.businessLogic.est.FileManager", "members/no.fenroro.tvoveralt.businessLogic.est.AssetStatusHelper", "members/no.fenroro.tvoveralt.userInterface.est.MyDownloadFragment", "members/no.fenroro.tvoveralt.userInterface.est.MyDownloadAdapter", "members/no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager", "members/no.fenroro.tvoveralt.businessLogic.FenroroAPI", "members/no.fenroro.tvoveralt.userInterface.settings.DebugFragment", "members/no.fenroro.tvoveralt.userInterface.vod.VodWebViewFragment", "members/no.fenroro.tvoveralt.userInterface.vod.VodExpandableAdapter", "members/no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager", "members/no.fenroro.tvoveralt.businessLogic.reminder.ReminderService", "members/no.fenroro.tvoveralt.userInterface.settings.ReminderTimeAdapter", "members/no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTimeModel", "members/no.fenroro.tvoveralt.businessLogic.permission.PermissionManager", "members/no.fenroro.tvoveralt.userInterface.est.StorageAdapter", "members/no.fenroro.tvoveralt.userInterface.nativevod.frontpage.CarouselPageAdapter", "members/no.fenroro.tvoveralt.userInterface.nativevod.NativeVodFragment", "members/no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.AssetDetailDialogPresenter", "members/no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.infoTab.AssetDetailDialogInfoPresenter", "members/no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab.AssetDetailDialogEpisodePresenter", "members/no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental.PurchaseDialogPresenter", "members/no.fenroro.tvoveralt.userInterface.nativevod.frontpage.FrontPresenter", "members/no.fenroro.tvoveralt.userInterface.nativevod.category.CategoryPresenter", "members/no.fenroro.tvoveralt.userInterface.nativevod.person.PersonPresenter", "members/no.fenroro.tvoveralt.userInterface.nativevod.mycontent.MyContentPresenter", "members/no.fenroro.tvoveralt.userInterface.nativevod.NativeVodPresenter", "members/no.fenroro.tvoveralt.userInterface.nativevod.search.VodSearchPresenter", "members/no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab.AssetDetailDialogEpisodeAdapter", };
  /**
   * Empty because no class has static fields injected through this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  /**
   * These modules are loaded together with MainModule, so their bindings join the same graph and
   * can satisfy or use the keys bound here. The order matches the includes attribute on
   * MainModule.
   */
  private static final Class<?>[] INCLUDES = { UsageTrackingModule.class, EstModule.class, WearModule.class, };

  public MainModule$$ModuleAdapter() {
    // The three booleans are overrides, complete and library, all false. With overrides false,
    // these bindings cannot replace other bindings that use the same key. With complete false,
    // Dagger accepts that dependencies such as Context are bound outside this module and its
    // includes.
    super(MainModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public final MainModule newModule() {
    // Gives the graph a fresh MainModule when it is built from the module class rather than from a
    // supplied instance. getBindings later passes whichever module object it receives to every
    // adapter.
    return new MainModule();
  }

  @Override
  public final void getBindings(BindingsGroup map, MainModule module) {
    // Each call pairs a key string with an adapter that holds the module. Nothing is resolved at
    // this point, so the order of contributions does not matter. For example, DownloadManager is
    // contributed before the FileManager it depends on, and its dependency is only looked up
    // later, in attach.
    map.contributeProvidesBinding("no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager", new ProvideSessionManagerProvidesAdapter(module));
    map.contributeProvidesBinding("no.fenroro.tvoveralt.businessLogic.util.IDeviceInfo", new ProvideDeviceInfoProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("okhttp3.OkHttpClient", new ProvideHttpClientProvidesAdapter(module));
    map.contributeProvidesBinding("no.fenroro.tvoveralt.businessLogic.est.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
    map.contributeProvidesBinding("no.fenroro.tvoveralt.businessLogic.est.AssetStatusHelper", new ProvideAssetStatusHelperProvidesAdapter(module));
    map.contributeProvidesBinding("no.fenroro.tvoveralt.businessLogic.est.NotificationHelper", new ProvideNotificationHelperProvidesAdapter(module));
    map.contributeProvidesBinding("no.fenroro.tvoveralt.businessLogic.est.EstManager", new ProvideEstManagerProvidesAdapter(module));
    map.contributeProvidesBinding("no.fenroro.tvoveralt.businessLogic.est.FileManager", new ProvideFileManagerProvidesAdapter(module));
    map.contributeProvidesBinding("no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager", new ProvideSetTopBoxManagerProvidesAdapter(module));
    map.contributeProvidesBinding("no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager", new ProvideReminderManagerProvidesAdapter(module));
    map.contributeProvidesBinding("no.fenroro.tvoveralt.businessLogic.permission.PermissionManager", new ProvidePermissionManagerProvidesAdapter(module));
    // The PublishSubject key and the Observable key differ only in their generic type names, so
    // they are two separate bindings. Code that emits purchase events can inject the subject. Code
    // that only listens can inject the Observable, which the last binding builds from that same
    // subject.
    map.contributeProvidesBinding("rx.subjects.PublishSubject<no.fenroro.tvoveralt.businessLogic.models.nativevod.event.PurchaseEvent>", new ProvidePurchaseEventSubjectProvidesAdapter(module));
    map.contributeProvidesBinding("rx.Observable<no.fenroro.tvoveralt.businessLogic.models.nativevod.event.PurchaseEvent>", new ProvidePurchaseEventProvidesAdapter(module));
  }

  /**
   * A {@linkplain ProvidesBinding binding} for {@link MainModule#providePurchaseEvent(rx.subjects.PublishSubject)}.
   */
  public static final class ProvidePurchaseEventProvidesAdapter extends ProvidesBinding<Observable<PurchaseEvent>> {
    private final MainModule module;
    /**
     * Stays null until the Linker calls attach, so get must not run before the graph is linked.
     */
    private Binding<PublishSubject<PurchaseEvent>> subject;

    public ProvidePurchaseEventProvidesAdapter(MainModule module) {
      // NOT_SINGLETON means each request builds a new Observable wrapper. All of those wrappers
      // still read from the one subject, because the subject's binding is a singleton.
      super("rx.Observable<no.fenroro.tvoveralt.businessLogic.models.nativevod.event.PurchaseEvent>", NOT_SINGLETON, "no.fenroro.tvoveralt.businessLogic.application.MainModule", "providePurchaseEvent");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final void attach(Linker linker) {
      // Asks for the subject using the exact generic key contributed in getBindings.
      // MainModule.class is passed as the requester, so a failed lookup is reported against this
      // module.
      subject = (Binding<PublishSubject<PurchaseEvent>>) linker.requestBinding("rx.subjects.PublishSubject<no.fenroro.tvoveralt.businessLogic.models.nativevod.event.PurchaseEvent>", MainModule.class, getClass().getClassLoader());
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the subject lets the graph confirm that the binding exists and check for
      // dependency cycles before any get call runs.
      getBindings.add(subject);
    }

    @Override
    public final Observable<PurchaseEvent> get() {
      // Example: two presenters that each inject Observable<PurchaseEvent> receive two different
      // objects. An event sent with onNext on the injected PublishSubject still reaches
      // subscribers of both, because subject.get() returns the single cached subject.
      return module.providePurchaseEvent(subject.get());
    }
  }

  /**
   * A {@linkplain ProvidesBinding binding} for {@link MainModule#providePurchaseEventSubject()}.
   */
  public static final class ProvidePurchaseEventSubjectProvidesAdapter extends ProvidesBinding<PublishSubject<PurchaseEvent>> {
    private final MainModule module;

    public ProvidePurchaseEventSubjectProvidesAdapter(MainModule module) {
      // IS_SINGLETON makes the graph keep the first subject it creates, so every emitter and every
      // Observable built from it share one stream. Under NOT_SINGLETON, each injection point would
      // get its own subject, and events sent on one would never reach listeners on another.
      super("rx.subjects.PublishSubject<no.fenroro.tvoveralt.businessLogic.models.nativevod.event.PurchaseEvent>", IS_SINGLETON, "no.fenroro.tvoveralt.businessLogic.application.MainModule", "providePurchaseEventSubject");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final PublishSubject<PurchaseEvent> get() {
      // providePurchaseEventSubject takes no parameters, so this adapter overrides neither attach
      // nor getDependencies and has nothing to link.
      return module.providePurchaseEventSubject();
    }
  }

  /**
   * A {@linkplain ProvidesBinding binding} for {@link MainModule#providePermissionManager()}.
   */
  public static final class ProvidePermissionManagerProvidesAdapter extends ProvidesBinding<PermissionManager> {
    private final MainModule module;

    public ProvidePermissionManagerProvidesAdapter(MainModule module) {
      // A singleton with no dependencies, so the graph creates one PermissionManager the first
      // time it is requested and reuses it afterwards.
      super("no.fenroro.tvoveralt.businessLogic.permission.PermissionManager", IS_SINGLETON, "no.fenroro.tvoveralt.businessLogic.application.MainModule", "providePermissionManager");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final PermissionManager get() {
      return module.providePermissionManager();
    }
  }

  /**
   * A {@linkplain ProvidesBinding binding} for {@link MainModule#provideReminderManager(android.content.Context, android.content.SharedPreferences, no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTimeModel)}.
   */
  public static final class ProvideReminderManagerProvidesAdapter extends ProvidesBinding<ReminderManager> {
    private final MainModule module;
    private Binding<Context> context;
    private Binding<SharedPreferences> sharedPreferences;
    private Binding<ReminderTimeModel> reminderTimeModel;

    public ProvideReminderManagerProvidesAdapter(MainModule module) {
      // As a singleton, this ReminderManager is built once, and every injecting class shares that
      // instance along with its Context and preferences.
      super("no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager", IS_SINGLETON, "no.fenroro.tvoveralt.businessLogic.application.MainModule", "provideReminderManager");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final void attach(Linker linker) {
      // MainModule has no @Provides method for Context. Because complete is false, another module
      // in the graph must bind it, or this binding cannot be linked.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", MainModule.class, getClass().getClassLoader());
      sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", MainModule.class, getClass().getClassLoader());
      // No @Provides method in MainModule returns ReminderTimeModel, so the Linker resolves this
      // key through some binding other than the ones in this adapter.
      reminderTimeModel = (Binding<ReminderTimeModel>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTimeModel", MainModule.class, getClass().getClassLoader());
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All three parameter bindings are reported so that the graph checks and links each of them
      // before the ReminderManager is built.
      getBindings.add(context);
      getBindings.add(sharedPreferences);
      getBindings.add(reminderTimeModel);
    }

    @Override
    public final ReminderManager get() {
      // The arguments are passed in the same order as provideReminderManager's parameters. Because
      // the binding is a singleton, this get runs only once, and later requests reuse its result.
      return module.provideReminderManager(context.get(), sharedPreferences.get(), reminderTimeModel.get());
    }
  }

  /**
   * A {@linkplain ProvidesBinding binding} for {@link MainModule#provideSetTopBoxManager(android.content.SharedPreferences)}.
   */
  public static final class ProvideSetTopBoxManagerProvidesAdapter extends ProvidesBinding<SetTopBoxManager> {
    private final MainModule module;
    private Binding<SharedPreferences> sharedPreferences;

    public ProvideSetTopBoxManagerProvidesAdapter(MainModule module) {
      // Singleton: the SetTopBoxManager is created once, from the first SharedPreferences the
      // graph returns.
      super("no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager", IS_SINGLETON, "no.fenroro.tvoveralt.businessLogic.application.MainModule", "provideSetTopBoxManager");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final void attach(Linker linker) {
      // SharedPreferences is bound by this module itself, as a non-singleton binding, so the
      // request is satisfied by ProvideSharedPreferencesProvidesAdapter below.
      sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", MainModule.class, getClass().getClassLoader());
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(sharedPreferences);
    }

    @Override
    public final SetTopBoxManager get() {
      // Although the SharedPreferences binding is not cached, this call happens only once, because
      // the SetTopBoxManager binding wrapping it is a singleton.
      return module.provideSetTopBoxManager(sharedPreferences.get());
    }
  }

  /**
   * A {@linkplain ProvidesBinding binding} for {@link MainModule#provideFileManager(android.content.Context, android.content.SharedPreferences)}.
   */
  public static final class ProvideFileManagerProvidesAdapter extends ProvidesBinding<FileManager> {
    private final MainModule module;
    private Binding<Context> context;
    private Binding<SharedPreferences> sharedPreferences;

    public ProvideFileManagerProvidesAdapter(MainModule module) {
      // Singleton: the one FileManager built here is also the instance that
      // ProvideDownloadManagerProvidesAdapter receives through its own requestBinding call.
      super("no.fenroro.tvoveralt.businessLogic.est.FileManager", IS_SINGLETON, "no.fenroro.tvoveralt.businessLogic.application.MainModule", "provideFileManager");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", MainModule.class, getClass().getClassLoader());
      // The Context and SharedPreferences are requested in the order of provideFileManager's
      // parameters, and get uses the same order when it calls the method.
      sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", MainModule.class, getClass().getClassLoader());
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(sharedPreferences);
    }

    @Override
    public final FileManager get() {
      // Runs once per graph, so the FileManager is shared by DownloadManager and by every class
      // that injects FileManager directly.
      return module.provideFileManager(context.get(), sharedPreferences.get());
    }
  }

  /**
   * A {@linkplain ProvidesBinding binding} for {@link MainModule#provideEstManager(android.content.Context)}.
   */
  public static final class ProvideEstManagerProvidesAdapter extends ProvidesBinding<EstManager> {
    private final MainModule module;
    private Binding<Context> context;

    public ProvideEstManagerProvidesAdapter(MainModule module) {
      // Singleton: one EstManager is shared across the graph.
      super("no.fenroro.tvoveralt.businessLogic.est.EstManager", IS_SINGLETON, "no.fenroro.tvoveralt.businessLogic.application.MainModule", "provideEstManager");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final void attach(Linker linker) {
      // provideEstManager declares a Context parameter, so the graph must have a Context binding
      // before this binding can link.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", MainModule.class, getClass().getClassLoader());
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public final EstManager get() {
      // The Context is resolved and passed on to provideEstManager, which decides what to do with
      // it.
      return module.provideEstManager(context.get());
    }
  }

  /**
   * A {@linkplain ProvidesBinding binding} for {@link MainModule#provideNotificationHelper()}.
   */
  public static final class ProvideNotificationHelperProvidesAdapter extends ProvidesBinding<NotificationHelper> {
    private final MainModule module;

    public ProvideNotificationHelperProvidesAdapter(MainModule module) {
      // NOT_SINGLETON means every injection point receives a new NotificationHelper, and the graph
      // keeps no reference to it.
      super("no.fenroro.tvoveralt.businessLogic.est.NotificationHelper", NOT_SINGLETON, "no.fenroro.tvoveralt.businessLogic.application.MainModule", "provideNotificationHelper");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final NotificationHelper get() {
      return module.provideNotificationHelper();
    }
  }

  /**
   * A {@linkplain ProvidesBinding binding} for {@link MainModule#provideAssetStatusHelper(android.content.Context)}.
   */
  public static final class ProvideAssetStatusHelperProvidesAdapter extends ProvidesBinding<AssetStatusHelper> {
    private final MainModule module;
    private Binding<Context> context;

    public ProvideAssetStatusHelperProvidesAdapter(MainModule module) {
      // Singleton: one AssetStatusHelper, built from the Context, is shared by every class that
      // injects it.
      super("no.fenroro.tvoveralt.businessLogic.est.AssetStatusHelper", IS_SINGLETON, "no.fenroro.tvoveralt.businessLogic.application.MainModule", "provideAssetStatusHelper");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", MainModule.class, getClass().getClassLoader());
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public final AssetStatusHelper get() {
      // Called once, because the graph caches singleton results after the first get.
      return module.provideAssetStatusHelper(context.get());
    }
  }

  /**
   * A {@linkplain ProvidesBinding binding} for {@link MainModule#provideDownloadManager(android.content.Context, no.fenroro.tvoveralt.businessLogic.est.FileManager)}.
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends ProvidesBinding<DownloadManager> {
    private final MainModule module;
    private Binding<Context> context;
    private Binding<FileManager> fileManager;

    public ProvideDownloadManagerProvidesAdapter(MainModule module) {
      // Singleton: there is one DownloadManager per graph, and DownloadService, MyDownloadFragment
      // and the other injected classes share it.
      super("no.fenroro.tvoveralt.businessLogic.est.DownloadManager", IS_SINGLETON, "no.fenroro.tvoveralt.businessLogic.application.MainModule", "provideDownloadManager");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", MainModule.class, getClass().getClassLoader());
      // This depends on another binding from the same module. The FileManager binding is itself a
      // singleton, so the DownloadManager and any class that injects FileManager share one
      // FileManager.
      fileManager = (Binding<FileManager>) linker.requestBinding("no.fenroro.tvoveralt.businessLogic.est.FileManager", MainModule.class, getClass().getClassLoader());
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      // Reporting both dependencies lets the graph link FileManager, and through it FileManager's
      // own Context and SharedPreferences, before the DownloadManager is built.
      getBindings.add(fileManager);
    }

    @Override
    public final DownloadManager get() {
      return module.provideDownloadManager(context.get(), fileManager.get());
    }
  }

  /**
   * A {@linkplain ProvidesBinding binding} for {@link MainModule#provideHttpClient()}.
   */
  public static final class ProvideHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient> {
    private final MainModule module;

    public ProvideHttpClientProvidesAdapter(MainModule module) {
      // IS_SINGLETON gives the whole graph one OkHttpClient, so every class that injects it shares
      // that client's connection pool and settings.
      super("okhttp3.OkHttpClient", IS_SINGLETON, "no.fenroro.tvoveralt.businessLogic.application.MainModule", "provideHttpClient");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final OkHttpClient get() {
      // provideHttpClient takes no parameters, so there is nothing to attach or report as a
      // dependency.
      return module.provideHttpClient();
    }
  }

  /**
   * A {@linkplain ProvidesBinding binding} for {@link MainModule#provideSharedPreferences(android.content.Context)}.
   */
  public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> {
    private final MainModule module;
    private Binding<Context> context;

    public ProvideSharedPreferencesProvidesAdapter(MainModule module) {
      // NOT_SINGLETON means each request calls provideSharedPreferences again. Android returns the
      // same SharedPreferences object for the same file name within a process, so all callers
      // still see one set of values.
      super("android.content.SharedPreferences", NOT_SINGLETON, "no.fenroro.tvoveralt.businessLogic.application.MainModule", "provideSharedPreferences");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final void attach(Linker linker) {
      // Needs a Context to open the preferences file, which makes every binding that depends on
      // SharedPreferences depend on Context as well.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", MainModule.class, getClass().getClassLoader());
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public final SharedPreferences get() {
      // Four bindings in this adapter request this key: DeviceInfo, SetTopBoxManager, FileManager
      // and ReminderManager. All of them therefore read the preferences file named in
      // provideSharedPreferences.
      return module.provideSharedPreferences(context.get());
    }
  }

  /**
   * A {@linkplain ProvidesBinding binding} for {@link MainModule#provideDeviceInfo(android.content.SharedPreferences)}.
   */
  public static final class ProvideDeviceInfoProvidesAdapter extends ProvidesBinding<IDeviceInfo> {
    private final MainModule module;
    private Binding<SharedPreferences> sharedPreferences;

    public ProvideDeviceInfoProvidesAdapter(MainModule module) {
      // NOT_SINGLETON means each injection builds a new DeviceInfo around the SharedPreferences
      // returned for that request.
      super("no.fenroro.tvoveralt.businessLogic.util.IDeviceInfo", NOT_SINGLETON, "no.fenroro.tvoveralt.businessLogic.application.MainModule", "provideDeviceInfo");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final void attach(Linker linker) {
      sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", MainModule.class, getClass().getClassLoader());
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(sharedPreferences);
    }

    @Override
    public final IDeviceInfo get() {
      // Because the DeviceInfo binding is not cached, the SharedPreferences binding is also
      // resolved again on each call.
      return module.provideDeviceInfo(sharedPreferences.get());
    }
  }

  /**
   * A {@linkplain ProvidesBinding binding} for {@link MainModule#provideSessionManager()}.
   */
  public static final class ProvideSessionManagerProvidesAdapter extends ProvidesBinding<ISessionManager> {
    private final MainModule module;

    public ProvideSessionManagerProvidesAdapter(MainModule module) {
      // NOT_SINGLETON: every request calls getInstance() on FenroroApiManager again.
      super("no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager", NOT_SINGLETON, "no.fenroro.tvoveralt.businessLogic.application.MainModule", "provideSessionManager");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final ISessionManager get() {
      // The graph adds no caching here, so the lifetime and identity of the session manager are
      // decided by FenroroApiManager.getInstance.
      return module.provideSessionManager();
    }
  }
}
