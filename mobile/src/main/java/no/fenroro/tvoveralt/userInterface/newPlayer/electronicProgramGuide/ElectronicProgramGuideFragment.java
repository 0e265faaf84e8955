/*
 * Shows a horizontal program guide for one channel inside the player, listing EpgModel programs
 * through ElectronicProgramGuideAdapter and keeping the currently playing program highlighted on
 * each tick from the on-screen display. Tapping a program opens a popup whose actions (watch from
 * beginning, record, series recording, autotune, reminder) depend on the program's time window,
 * the scroll-back limit and the available set-top boxes. Set-top-box actions run through
 * SetTopBoxManager observables and refresh events and rules on success, while reminders go through
 * ReminderManager. The host must call setOSD before the view is created, can supply a channel
 * through setChannelIdandChannelLogoImageUrl to unlock the recording and reminder actions, and
 * receives playback requests through EpgFragmentCallback.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import rx.Subscription;

import com.android.volley.toolbox.NetworkImageView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel;
import no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager;
import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;
import no.fenroro.tvoveralt.businessLogic.stb.StbSetTopBox;
import no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker;
import no.fenroro.tvoveralt.userInterface.dialogs.ElectronicProgramGuideDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupButton;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupContainer;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupHeader;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IOnScreenDisplay;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.ITicker;

import org.joda.time.DateTime;
import timber.log.Timber;

public class ElectronicProgramGuideFragment extends BaseFragment implements ElectronicProgramGuideDialog.onClickListener, ITicker
{
    private final String LOG_TAG = "ElectronicProgramGuide";

    /**
     * Button ids shared between the popup built in createProgramPopupDialog and the dispatch in
     * onButtonClicked and stbButtonSelected; both sides must use the same strings.
     */
    private final String RECORD_SERIES_KEY = "record_series";
    private final String RECORD_PROGRAM_KEY = "record_program";
    private final String REMOVE_RECORD_PROGRAM_KEY = "remove_record_program";
    private final String REMOVE_RECORD_PROGRAM_SERIES_KEY = "remove_record_program_series";
    private final String AUTOTUNE_KEY = "autotune";
    private final String REMOVE_AUTOTUNE_KEY = "remove_autotune";
    private final String REMINDER_KEY = "reminder";
    private final String REMOVE_REMINDER_KEY = "remove_reminder";

    @BindView(R.id.epg_list) HListView epgListView;
    @BindView(R.id.epg_channellogo) NetworkImageView channelLogo;

    /**
     * Created in onCreate, so it already exists when onCreateView attaches it to the list.
     */
    ElectronicProgramGuideAdapter epgAdapter;
    @Inject WatchTVTracker watchTVTracker;
    @Inject EpgModel epgModel;
    @Inject SetTopBoxManager setTopBoxManager;
    @Inject ReminderManager reminderManager;
    /**
     * May be null; when it is, playback requests from the adapter and from watch-from-beginning
     * are dropped.
     */
    EpgFragmentCallback epgFragmentCallback;
    private IOnScreenDisplay onScreenDisplay;

    private Unbinder unbinder;
    /**
     * Start time of the program being played: set by onStartFromBeginning and
     * setDateTimeOfPlayingProgram, and read by tick for highlighting and by
     * scrollToCurrentPosition for the scroll target.
     */
    DateTime dateTimeOfPlayingProgram = DateTime.now();
    /**
     * Held as the decimal string of the long passed in; while it is null the popup hides its whole
     * recording, autotune and reminder section.
     */
    private String channelId;

    /**
     * Kept so onCreateView can apply a logo URL that was supplied before the view existed.
     */
    String channelLogoImageUrl;

    @Inject
    public ElectronicProgramGuideFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_epg, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Loads the programs the model has now; later changes arrive through the listener
        // registered in onCreate.
        epgAdapter.setTvPrograms(epgModel.getAllPrograms());
        epgListView.setAdapter(epgAdapter);

        epgListView.setOnItemClickListener((parent, view1, position, id) ->
        {
            Timber.d("onItemClick: position: " + position);
            // Depends on the adapter storing a ViewHolder, with its program, as each row view's
            // tag.
            final GetChillEPG.TVChannel.TVProgram tvProgram = ((ElectronicProgramGuideAdapter.ViewHolder) view1.getTag()).tvProgram;
            createProgramPopupDialog(tvProgram);
            watchTVTracker.trackProgramPopup(tvProgram.name);
        });
        if (channelLogo != null)
        {
            // The URL may still be null here if no channel was set yet; a later
            // setChannelIdandChannelLogoImageUrl call applies it.
            channelLogo.setImageUrl(channelLogoImageUrl, FenroroApplication.get().getImageLoader());
        }
        // Registers for ticks, so setOSD must already have been called; onDetach removes the
        // registration.
        onScreenDisplay.setTimerCallback(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Builds two parallel lists, button containers and icons, in which index i of one matches
     * index i of the other. It shows them in a PopupDialog and dispatches the tapped button by its
     * id.
     */
    private void createProgramPopupDialog(final GetChillEPG.TVChannel.TVProgram tvProgram)
    {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        String programName = tvProgram.name == null ? getFenroroString("NoEPGInfoKey", R.string.NoEPGInfoKey) : tvProgram.name;
        // A present description is treated as HTML and flattened to plain text.
        String programInfo = tvProgram.description == null ? getFenroroString("NoEPGInfoDescKey", R.string.NoEPGInfoDescKey) : Html.fromHtml(tvProgram.description).toString();;

        final ArrayList<PopupContainer> buttonTitles = new ArrayList<>();
        ArrayList<Integer> buttonIcons = new ArrayList<>();
        String watchFromBeginning = getString(R.string.epg_watch_from_beginning);

        // Watch-from-beginning is offered only when scrolling is enabled, canWatchProgram holds
        // and the model allows some scroll-back.
        if(canWatchProgram(tvProgram)&& Settings.isScrollingEnabled)
        {
            if(epgModel.getMaxScrollBackMinutes()>0)
            {
                buttonTitles.add(new PopupButton(watchFromBeginning));
                buttonIcons.add(R.drawable.nb_watch_from_beginning);
            }
        }

        // With scrolling enabled but zero scroll-back, a finished program gets an explanatory note
        // instead of a watch button.
        if(epgModel.getMaxScrollBackMinutes() == 0 && Settings.isScrollingEnabled && !tvProgram.getEndTime().isAfterNow())
            programInfo += "\n\n"  + String.format("%s", getString(R.string.epg_no_scroll_description));

        if(channelId != null && setTopBoxManager.hasSetTopBox())
        {

            buttonTitles.add(new PopupHeader(getString(R.string.epg_recordings_header_menu)));
            // Headers get a null icon so the icon list stays aligned with the container list.
            buttonIcons.add(null);

            // Recording rows need a recordable box: removal is offered whenever the program is
            // already being recorded, and a new recording only while the program has not ended.
            if (setTopBoxManager.hasRecordableSetTopBoxes())
            {
                //RECORD
                if(setTopBoxManager.isRecordingProgram(tvProgram))
                {
                    buttonTitles.add(new PopupButton(REMOVE_RECORD_PROGRAM_KEY, getString(R.string.epg_dont_record_program)));
                    buttonIcons.add(R.drawable.nb_rec_filled_dark);
                }
                else if(tvProgram.getEndTime().isAfterNow())
                {
                    buttonTitles.add(new PopupButton(RECORD_PROGRAM_KEY, getString(R.string.epg_record_program)));
                    buttonIcons.add(R.drawable.nb_rec_circle_outline);
                }

                //RECORD SERIES
                if (tvProgram.seriesId != null && !tvProgram.seriesId.isEmpty())
                {
                    if (setTopBoxManager.isRecordingProgramSeries(tvProgram))
                    {
                        buttonTitles.add(new PopupButton(REMOVE_RECORD_PROGRAM_SERIES_KEY, getString(R.string.epg_dont_record_series)));
                        buttonIcons.add(R.drawable.nb_recording);
                    }
                    else
                    {
                        buttonTitles.add(new PopupButton(RECORD_SERIES_KEY, getString(R.string.epg_record_series)));
                        buttonIcons.add(R.drawable.nb_record_series);
                    }
                }
            }

            //AUTO TUNE
            if(tvProgram.getStartTime().isBeforeNow() && tvProgram.getEndTime().isAfterNow())
            {
                if (setTopBoxManager.isAutotuneProgram(tvProgram))
                {
                    buttonTitles.add(new PopupButton(REMOVE_AUTOTUNE_KEY, getString(R.string.epg_remove_autotune)));
                    buttonIcons.add(R.drawable.nb_autotune);
                }
                else
                {
                    buttonTitles.add(new PopupButton(AUTOTUNE_KEY, getString(R.string.epg_autotune)));
                    buttonIcons.add(R.drawable.nb_autotune);
                }
            }
            //AUTO TUNE AND REMINDER
            else if(tvProgram.getStartTime().isAfterNow())
            {
                if (setTopBoxManager.isAutotuneProgram(tvProgram))
                {
                    buttonTitles.add(new PopupButton(REMOVE_AUTOTUNE_KEY, getString(R.string.epg_remove_autotune)));
                    buttonIcons.add(R.drawable.nb_autotune);
                }
                else
                {
                    buttonTitles.add(new PopupButton(AUTOTUNE_KEY, getString(R.string.epg_autotune)));
                    buttonIcons.add(R.drawable.nb_autotune);
                }

                // channelId is non-null in this section; it is parsed as an int, so this works
                // only for ids within int range.
                if(reminderManager.hasReminder(tvProgram.getStartTime(), tvProgram.id, Integer.parseInt(channelId)))
                {
                    buttonTitles.add(new PopupButton(REMOVE_REMINDER_KEY, getString(R.string.epg_remove_reminder)));
                    buttonIcons.add(R.drawable.nb_record_circle_solid_set);
                }
                else
                {
                    buttonTitles.add(new PopupButton(REMINDER_KEY, getString(R.string.epg_set_reminder)));
                    buttonIcons.add(R.drawable.nb_record_circle_solid_set);
                }
            }
        }
        final PopupDialog epgDialog = PopupDialog.newInstance(programName, programInfo, buttonTitles, buttonIcons);
        epgDialog.show(fm, "EpgDialog");

        epgDialog.setCallback(new PopupDialog.PopupDialogCallback()
        {

            @Override
            public void onButtonClicked(int position)
            {
                // Index i of buttonTitles is the tapped row, because the dialog was built from
                // this same list.
                final String id = buttonTitles.get(position).getId();
                // The watch-from-beginning button was built with only a label, so it is matched by
                // name and tested before any id comparison.
                if (buttonTitles.get(position).getName().contains(watchFromBeginning))
                {
                    onStartFromBeginning(tvProgram.getStartTime());
                    watchTVTracker.trackWatchProgramFromStart(tvProgram.name, tvProgram.startTime);
                }
                else if(id.equals(REMOVE_RECORD_PROGRAM_KEY))
                {
                    //REMOVE RULE STB
                        setTopBoxManager.removeRecordProgram(tvProgram.id)
                            .subscribe(removeAutotuneSuccess -> setTopBoxManager.updateEventAndRules().subscribe(updateEventSuccess(), updateEventFailed()), setTopBoxCallFailedWithToast(""));
                }
                else if(id.equals(REMOVE_RECORD_PROGRAM_SERIES_KEY))
                {
                    //REMOVE RULE STB
                    setTopBoxManager.removeRecordProgramSeries(tvProgram.id)
                        .subscribe(removeAutotuneSuccess -> setTopBoxManager.updateEventAndRules().subscribe(updateEventSuccess(), updateEventFailed()), setTopBoxCallFailedWithToast(""));
                }
                else if(id.equals(REMOVE_AUTOTUNE_KEY))
                {
                    //REMOVE RULE STB
                    setTopBoxManager.removeAutoTune(tvProgram.id)
                        .subscribe(removeAutotuneSuccess -> setTopBoxManager.updateEventAndRules().subscribe(updateEventSuccess(), updateEventFailed()), setTopBoxCallFailedWithToast(""));
                }
                else if(id.equals(REMOVE_REMINDER_KEY))
                {
                    //REMOVE REMINDER
                    reminderManager.deleteReminder(tvProgram.getStartTime(), tvProgram.id, Integer.parseInt(channelId));
                }
                else if(id.equals(RECORD_PROGRAM_KEY) || id.equals(RECORD_SERIES_KEY) || id.equals(AUTOTUNE_KEY))
                {
                    //CREATE RULES ON STB
                    if(setTopBoxManager.getAllOnlineSetTopBoxes().size()>1)
                    {
                        final PopupDialog stbDialog = PopupDialog.newInstance("Velg dekoder", "Velg dekoderen som du ønsker å bruke",
                            setTopBoxManager.getAllSetTopBoxesInPopupButton(), new ArrayList<>());
                        stbDialog.setCallback(new PopupDialog.PopupDialogCallback()
                        {
                            @Override
                            public void onButtonClicked(int position)
                            {
                                for(StbSetTopBox deco : setTopBoxManager.getAllOnlineSetTopBoxes())
                                {
                                    // The picked row is mapped back to an online box by decoderId;
                                    // if no online box matches, a short toast is shown instead.
                                    if(deco.decoderId.equals(setTopBoxManager.getAllSetTopBoxesInPopupButton().get(position).getId()))
                                    {
                                        stbButtonSelected(deco, id, setTopBoxManager, tvProgram);
                                        return;
                                    }
                                }
                                android.widget.Toast.makeText(getActivity(), "Didnt find decoder.", android.widget.Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onClose(){}
                        });
                        stbDialog.show(fm, "StbDialog");
                    }
                    else if(!setTopBoxManager.getAllOnlineSetTopBoxes().isEmpty())
                    {
                        // Runs only when at least one box is online.
                        StbSetTopBox deco = setTopBoxManager.getAllOnlineSetTopBoxes().get(0);
                        // Reached only with exactly one online box, because the branch above
                        // handles more than one.
                        stbButtonSelected(deco, id, setTopBoxManager, tvProgram);
                    }
                }
                else if(id.equals(REMINDER_KEY))
                {
                    //CREATE REMINDER
                    reminderManager.createReminder(tvProgram.getStartTime(), tvProgram.id, Integer.parseInt(channelId));
                }
            }

            @Override
            public void onClose()
            {

            }
        });
    }

    /**
     * Routes the three creation ids to their set-top-box calls; any other id is ignored.
     */
    private void stbButtonSelected(StbSetTopBox deco, String id, SetTopBoxManager setTopBoxManager, GetChillEPG.TVChannel.TVProgram tvProgram)
    {
        switch (id)
        {
            case RECORD_PROGRAM_KEY:
                recordProgram(deco, setTopBoxManager, tvProgram);
                break;
            case RECORD_SERIES_KEY:
                recordSeries(deco, setTopBoxManager, tvProgram);
                break;
            case AUTOTUNE_KEY:
                autoTuneChannel(deco, setTopBoxManager, tvProgram);
                break;
        }
    }

    /**
     * Starts the autotune call, then refreshes events and rules on success; the "autotune" tag
     * shows the raw error text on failure. The caller discards the returned Subscription.
     */
    private Subscription autoTuneChannel(StbSetTopBox deco, SetTopBoxManager setTopBoxManager, GetChillEPG.TVChannel.TVProgram tvProgram)
    {
        return setTopBoxManager.autoTuneToChannel(deco.accountId, deco.decoderId, channelId, tvProgram.id)
            .subscribe(recordProgramSuccess -> setTopBoxManager.updateEventAndRules().subscribe(updateEventSuccess(), updateEventFailed()), setTopBoxCallFailedWithToast("autotune"));
    }

    /**
     * Same chain as autoTuneChannel, but for a series recording; its tag selects the localized
     * recording-failure message.
     */
    private Subscription recordSeries(StbSetTopBox deco, SetTopBoxManager setTopBoxManager, GetChillEPG.TVChannel.TVProgram tvProgram)
    {
        return setTopBoxManager.recordProgramSeries(deco.accountId, deco.decoderId, channelId, tvProgram.id)
            .subscribe(recordProgramSuccess -> setTopBoxManager.updateEventAndRules().subscribe(updateEventSuccess(), updateEventFailed()), setTopBoxCallFailedWithToast("recordSeries"));
    }

    /**
     * Same chain for a single-program recording, using the same failure message as a series
     * recording.
     */
    private Subscription recordProgram(StbSetTopBox deco, SetTopBoxManager setTopBoxManager, GetChillEPG.TVChannel.TVProgram tvProgram)
    {
        return setTopBoxManager.recordProgram(deco.accountId, deco.decoderId, channelId, tvProgram.id)
            .subscribe(recordProgramSuccess -> setTopBoxManager.updateEventAndRules().subscribe(updateEventSuccess(), updateEventFailed()), setTopBoxCallFailedWithToast("recordProgram"));
    }

    /**
     * True when the program has started and ends after now minus the maximum scroll-back. For
     * example, with 60 minutes of scroll-back at 20:00, a program from 18:30 to 19:30 qualifies
     * because 19:30 is after 19:00, while one ending at 18:50 does not. With a non-negative
     * scroll-back, the second test already covers the still-running case.
     */
    private boolean canWatchProgram(GetChillEPG.TVChannel.TVProgram tvProgram)
    {
        DateTime currentTime = new DateTime();
        DateTime programStart = tvProgram.getStartTime();
        DateTime programEnd = tvProgram.getEndTime();
        DateTime scrollBackTime = currentTime.minusMinutes(epgModel.getMaxScrollBackMinutes());

        return (currentTime.isAfter(programStart) && currentTime.isBefore(programEnd))
            || (currentTime.isAfter(programStart) && scrollBackTime.isBefore(programEnd));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The adapter callback forwards taps to epgFragmentCallback, which is read when the tap
        // happens, so setCallback may be called later.
        epgAdapter = new ElectronicProgramGuideAdapter(getActivity(), epgAdapterCallback());
        if(epgModel != null)
        {
            // Whenever the model reports a change, the adapter's programs are replaced and the
            // list redrawn.
            epgModel.setEpgListener(()->
            {
                epgAdapter.setTvPrograms(epgModel.getAllPrograms());
                epgAdapter.notifyDataSetChanged();
            });
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        // Unregisters from the display so ticks stop once the fragment leaves its activity.
        onScreenDisplay.setTimerCallback(null);
    }

    /**
     * If the playing program's index lies outside the visible range, the list jumps there and
     * places the cell near the screen center. For example, with a 1080 px screen, a 255 px cell
     * and a 120 px logo, the left offset is 540 − 127 − 120 = 293. A 255 px width is assumed when
     * no child is laid out.
     */
    public void scrollToCurrentPosition()
    {
        // Runs 500 ms later; the callback is skipped if the fragment has lost its activity or
        // its view by then.
        new Handler().postDelayed(() ->
        {
            if (getActivity() != null && epgListView != null)
            {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                int logoWidth = 0;
                if(channelLogo != null)
                    logoWidth = channelLogo.getWidth();

                int cellWidth = 255;
                if(epgListView.getChildAt(0) != null)
                    cellWidth = epgListView.getChildAt(0).getWidth();
                int index = epgModel.givenProgramIndex(dateTimeOfPlayingProgram);

                //Scroll to position if its not visible.
                int lastVisiblePosition = epgListView.getLastVisiblePosition();
                int firstVisiblePosition = epgListView.getFirstVisiblePosition();

                if(firstVisiblePosition > index  ||  lastVisiblePosition < index)
                {
                    epgListView.setSelectionInt(index);
                    epgListView.setSelectionFromLeft(index, width / 2 - cellWidth / 2 - logoWidth);
                    epgAdapter.notifyDataSetChanged();
                }
            }
        }, 500);
    }

    /**
     * Playback and start-over tracking happen only when a host callback is set.
     */
    private ElectronicProgramGuideAdapter.EpgAdapterCallback epgAdapterCallback()
    {
        return (DateTime dateTime) ->
        {
            if(epgFragmentCallback != null)
            {
                Timber.d("onStartCurrentProgram() " + dateTime.toString());
                epgFragmentCallback.playTime(dateTime);
                watchTVTracker.trackStartOver();
            }
        };
    }

    public void setCallback(EpgFragmentCallback epgFragmentCallback)
    {
        this.epgFragmentCallback = epgFragmentCallback;
    }

    /**
     * Applies the logo at once if the view exists; otherwise onCreateView picks up the stored URL.
     */
    public void setChannelIdandChannelLogoImageUrl(long channelId, String logoImageUrl)
    {
        this.channelId = String.valueOf(channelId);
        this.channelLogoImageUrl = logoImageUrl;

        if (channelLogo != null)
        {
            channelLogo.setImageUrl(channelLogoImageUrl, FenroroApplication.get().getImageLoader());
        }
    }

    @Override
    public void onStartFromBeginning(DateTime timeFrom)
    {
        // The playing time is updated only when a host can act on it, so highlighting does not
        // move for a request nobody plays.
        if(epgFragmentCallback != null)
        {
            dateTimeOfPlayingProgram = timeFrom;
            epgFragmentCallback.playTime(timeFrom);
        }
    }

    /**
     * Re-marks the playing program on every display tick, so highlighting follows
     * dateTimeOfPlayingProgram as it changes.
     */
    @Override
    public void tick()
    {
        epgAdapter.setCurrentlyPlayingProgramTime(dateTimeOfPlayingProgram);
        epgAdapter.notifyDataSetChanged();
    }

    public void setOSD(IOnScreenDisplay onScreenDisplay)
    {
        this.onScreenDisplay = onScreenDisplay;
    }

    public void setDateTimeOfPlayingProgram(DateTime dateTime)
    {
        dateTimeOfPlayingProgram = dateTime;
    }

    /**
     * Both refresh outcomes are only logged; the user sees nothing either way.
     */
    private rx.functions.Action1<Throwable> updateEventFailed()
    {
        return throwable ->
            Timber.d("failed to update events...");
    }

    private rx.functions.Action1<Boolean> updateEventSuccess()
    {
        return success ->
            Timber.d("success to update events...");
    }

    /**
     * The tag picks the toast text: "recordProgram" and "recordSeries" show the localized
     * recording failure, and any other tag, including "" and "autotune", shows the cause's
     * message, or the throwable's own message when there is no cause. Nothing is shown once the
     * fragment has no activity.
     */
    private rx.functions.Action1<Throwable> setTopBoxCallFailedWithToast(String deco)
    {
        return throwable ->
        {
            if (getActivity() == null)
                return;
            String error;
            switch (deco)
            {
                case "recordProgram":
                case "recordSeries":
                    error = getFenroroString("FailedToRecordKey", R.string.FailedToRecordKey);
                    break;
                default:
                    error = throwable.getCause() != null ? throwable.getCause().getMessage() : throwable.getMessage();
            }
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
        };
    }

    /**
     * Interface for callback to activity
     */
    public interface EpgFragmentCallback
    {
        void playTime(DateTime timeFrom);
    }
}
