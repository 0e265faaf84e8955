/*
 * Builds the app's shared services for a Dagger 1 object graph. Each @Provides method turns its
 * parameters, which the graph resolves, into one object, and MainModule$$ModuleAdapter calls these
 * methods from its bindings. Methods marked @Singleton run once per graph and their result is
 * reused, while the others run on every request. The injects list names the entry-point classes
 * the graph may inject, and includes pulls UsageTrackingModule, EstModule and WearModule into the
 * same graph. Several methods take a Context that is not provided here, which complete = false
 * allows.
 */
package no.fenroro.tvoveralt.businessLogic.application;

import okhttp3.OkHttpClient;

import android.content.Context;
import android.content.SharedPreferences;

import rx.Observable;
import rx.subjects.PublishSubject;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.businessLogic.FenroroAPI;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.BookmarkService;
import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;
import no.fenroro.tvoveralt.businessLogic.est.AssetStatusHelper;
import no.fenroro.tvoveralt.businessLogic.est.DownloadManager;
import no.fenroro.tvoveralt.businessLogic.est.DownloadService;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.est.FileManager;
import no.fenroro.tvoveralt.businessLogic.est.NotificationHelper;
import no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.event.PurchaseEvent;
import no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTimeModel;
import no.fenroro.tvoveralt.businessLogic.permission.PermissionManager;
import no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager;
import no.fenroro.tvoveralt.businessLogic.reminder.ReminderService;
import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;
import no.fenroro.tvoveralt.businessLogic.tracking.UsageTrackingModule;
import no.fenroro.tvoveralt.businessLogic.util.DeviceInfo;
import no.fenroro.tvoveralt.businessLogic.util.IDeviceInfo;
import no.fenroro.tvoveralt.businessLogic.wear.WearModule;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.channelOverview.ChannelGridItem;
import no.fenroro.tvoveralt.userInterface.channelOverview.ChannelsPagerAdapter;
import no.fenroro.tvoveralt.userInterface.chromecast.FenroroMediaRouteDialogFactory;
import no.fenroro.tvoveralt.userInterface.dialogs.ElectronicProgramGuideDialog;
import no.fenroro.tvoveralt.userInterface.est.MyDownloadAdapter;
import no.fenroro.tvoveralt.userInterface.est.MyDownloadFragment;
import no.fenroro.tvoveralt.userInterface.est.StorageAdapter;
import no.fenroro.tvoveralt.userInterface.fragments.WatchTvFragment;
import no.fenroro.tvoveralt.userInterface.fragments.WebViewFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.NativeVodFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.NativeVodPresenter;
import no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.AssetDetailDialogFragment;
import no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.AssetDetailDialogPresenter;
import no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab.AssetDetailDialogEpisodeAdapter;
import no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab.AssetDetailDialogEpisodePresenter;
import no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.infoTab.AssetDetailDialogInfoPresenter;
import no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental.PurchaseDialogPresenter;
import no.fenroro.tvoveralt.userInterface.nativevod.category.CategoryPresenter;
import no.fenroro.tvoveralt.userInterface.nativevod.frontpage.CarouselPageAdapter;
import no.fenroro.tvoveralt.userInterface.nativevod.frontpage.FrontPresenter;
import no.fenroro.tvoveralt.userInterface.nativevod.mycontent.MyContentPresenter;
import no.fenroro.tvoveralt.userInterface.nativevod.person.PersonPresenter;
import no.fenroro.tvoveralt.userInterface.nativevod.search.VodSearchPresenter;
import no.fenroro.tvoveralt.userInterface.newPlayer.ChannelController;
import no.fenroro.tvoveralt.userInterface.newPlayer.ExoLicenseHelper;
import no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerTVWrapper;
import no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerVodOfflineWrapper;
import no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerVodWrapper;
import no.fenroro.tvoveralt.userInterface.newPlayer.LiveOSD;
import no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerActivity;
import no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerController;
import no.fenroro.tvoveralt.userInterface.newPlayer.PlaybackFragment;
import no.fenroro.tvoveralt.userInterface.newPlayer.PlayerGesture;
import no.fenroro.tvoveralt.userInterface.newPlayer.SystemUi;
import no.fenroro.tvoveralt.userInterface.newPlayer.TVChannelsAdapter;
import no.fenroro.tvoveralt.userInterface.newPlayer.TVChannelsFragment;
import no.fenroro.tvoveralt.userInterface.newPlayer.VodOfflinePlayerController;
import no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerActivity;
import no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerController;
import no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideAdapter;
import no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide.ElectronicProgramGuideFragment;
import no.fenroro.tvoveralt.userInterface.search.MovieSearchActivity;
import no.fenroro.tvoveralt.userInterface.search.MovieSearchResultAdapter;
import no.fenroro.tvoveralt.userInterface.settings.DebugFragment;
import no.fenroro.tvoveralt.userInterface.settings.ReminderTimeAdapter;
import no.fenroro.tvoveralt.userInterface.settings.SettingsFragment;
import no.fenroro.tvoveralt.userInterface.vod.VodExpandableAdapter;
import no.fenroro.tvoveralt.userInterface.vod.VodWebViewFragment;
import no.fenroro.tvoveralt.userInterface.widgets.CustomWebView;
import no.fenroro.tvoveralt.userInterface.widgets.CustomWebViewClient;

/**
 * This class provides object instances that other objects can depend on.
 * NOTE: To have its members injected, a class needs to be added to the injects list.
 */

@Module(
        complete = false,
        includes = { UsageTrackingModule.class, EstModule.class, WearModule.class },
        injects = {FenroroApplication.class,
                AssetDetailDialogFragment.class,
                BaseFragment.class,
                ChannelController.class,
                CustomWebView.class,
                CustomWebViewClient.class,
                LivePlayerActivity.class,
                LivePlayerController.class,
                LiveOSD.class,
                MainActivity.class,
                PlaybackFragment.class,
                PlayerGesture.class,
                SystemUi.class,
                ExoPlayerVodWrapper.class,
                ExoPlayerTVWrapper.class,
                ExoPlayerVodOfflineWrapper.class,
                ExoLicenseHelper.class,
                TVChannelsAdapter.class,
                TVChannelsFragment.class,
                VodPlayerActivity.class,
                VodPlayerController.class,
                VodOfflinePlayerController.class,
                WebViewFragment.class,
                ISessionManager.class,
                SharedPreferences.class,
                ElectronicProgramGuideFragment.class,
                BookmarkService.class,
                SettingsFragment.class,
                ChannelGridItem.class,
                MovieSearchResultAdapter.class,
                MovieSearchActivity.class,
                EpgModel.class,
                ElectronicProgramGuideDialog.class,
                ElectronicProgramGuideAdapter.class,
                ChannelsPagerAdapter.class,
                WatchTvFragment.class,
                FenroroMediaRouteDialogFactory.class,
                DownloadService.class,
                DownloadManager.class,
                EstManager.class,
                FileManager.class,
                AssetStatusHelper.class,
                MyDownloadFragment.class,
                MyDownloadAdapter.class,
                FenroroApiManager.class,
                FenroroAPI.class,
                DebugFragment.class,
                VodWebViewFragment.class,
                VodExpandableAdapter.class,
                ReminderManager.class,
                ReminderService.class,
                ReminderTimeAdapter.class,
                ReminderTimeModel.class,
                PermissionManager.class,
                StorageAdapter.class,
                CarouselPageAdapter.class,
                NativeVodFragment.class,
                AssetDetailDialogPresenter.class,
                AssetDetailDialogInfoPresenter.class,
                AssetDetailDialogEpisodePresenter.class,
                PurchaseDialogPresenter.class,
                FrontPresenter.class,
                CategoryPresenter.class,
                PersonPresenter.class,
                MyContentPresenter.class,
                NativeVodPresenter.class,
                VodSearchPresenter.class,
                AssetDetailDialogEpisodeAdapter.class,
        })
public class MainModule {

    // Not @Singleton, so the graph does not cache this result. Whether callers share one session
    // manager depends on FenroroApiManager.getInstance returning the same object each time.
    @Provides
    ISessionManager provideSessionManager() {
        return FenroroApiManager.getInstance();
    }

    // Creates a new DeviceInfo on every request, each one wrapping the preferences returned by
    // provideSharedPreferences.
    @Provides
    IDeviceInfo provideDeviceInfo(SharedPreferences sharedPreferences) {
        return new DeviceInfo(sharedPreferences);
    }

    // Every class that injects SharedPreferences, directly or through DeviceInfo, FileManager,
    // SetTopBoxManager or ReminderManager, reads and writes this one named file. Renaming the file
    // would leave settings saved under the old name unread.
    @Provides
    SharedPreferences provideSharedPreferences(Context context) {
        // MODE_PRIVATE limits access to the file to this app's own user ID.
        return context.getSharedPreferences("no.fenroro.tvoveralt.preferences.settings", Context.MODE_PRIVATE);
    }

    // One client for the whole graph. An OkHttpClient keeps its own connection pool, so sharing
    // the client lets all callers reuse connections.
    @Singleton
    @Provides
    OkHttpClient provideHttpClient() {
        return new OkHttpClient();
    }

    // The fileManager argument comes from the singleton provideFileManager, so the downloader
    // shares its FileManager with every other class that injects one.
    @Singleton
    @Provides
    DownloadManager provideDownloadManager(Context context, FileManager fileManager) {
        return new DownloadManager(context, fileManager);
    }

    // Singleton: one AssetStatusHelper per graph, created from the Context the graph supplies.
    @Singleton
    @Provides
    AssetStatusHelper provideAssetStatusHelper(Context context) {
        return new AssetStatusHelper(context);
    }

    // Not @Singleton, so each injection point receives its own NotificationHelper.
    @Provides
    NotificationHelper provideNotificationHelper() {
        return new NotificationHelper();
    }

    // Declaring Context as a parameter means the graph must have a Context binding before an
    // EstManager can be provided. The EstManager itself is constructed with no arguments.
    @Singleton
    @Provides
    EstManager provideEstManager(Context context) {
        return new EstManager();
    }

    // Built from the Context and the settings preferences. As a singleton, this is also the
    // instance that provideDownloadManager receives.
    @Singleton
    @Provides
    FileManager provideFileManager(Context context, SharedPreferences sharedPreferences) {
        return new FileManager(context, sharedPreferences);
    }

    // Singleton: one SetTopBoxManager per graph, backed by the settings preferences file.
    @Singleton
    @Provides
    SetTopBoxManager provideSetTopBoxManager(SharedPreferences sharedPreferences) {
        return new SetTopBoxManager(sharedPreferences);
    }

    // Singleton: the ReminderTimeModel is resolved once, when the ReminderManager is first built,
    // and that manager is then reused by the graph.
    @Singleton
    @Provides
    ReminderManager provideReminderManager(Context context, SharedPreferences sharedPreferences, ReminderTimeModel reminderTimeModel) {
        return new ReminderManager(context, sharedPreferences, reminderTimeModel);
    }

    // Singleton with no dependencies: one PermissionManager per graph.
    @Singleton
    @Provides
    PermissionManager providePermissionManager() {
        return new PermissionManager();
    }

    // @Singleton is what makes this subject a shared channel, since every emitter and every
    // listener reaches the same subject. A PublishSubject delivers only the events sent after a
    // subscriber subscribes, so a listener that subscribes late misses earlier purchases.
    @Singleton
    @Provides
    PublishSubject<PurchaseEvent> providePurchaseEventSubject(){
        return PublishSubject.create();
    }

    // asObservable hides the subject's onNext, so holders of this Observable can subscribe but
    // cannot emit. Without @Singleton, each call returns a new wrapper over the same singleton
    // subject.
    @Provides
    Observable<PurchaseEvent> providePurchaseEvent(PublishSubject<PurchaseEvent> publishSubject){
        return publishSubject.asObservable();
    }
}
