/*
 * Supplies a list of TV programs to an Android list view as EPG rows, each showing a time range, a
 * live, past or part-of-day label, recording, autotune and reminder icons, and a highlight with
 * progress for the program holding the currently playing time. Rows are recycled: a ViewHolder
 * sits in the row's tag and a MediaHolder with the program's times in the play button's tag, so
 * getView resets visibilities before applying each program's state. The owner passes programs
 * through setTvPrograms and the playing position through setCurrentlyPlayingProgramTime, and a tap
 * on a row's button reports that program's start to the EpgAdapterCallback.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.electronicProgramGuide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel;
import no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager;
import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class ElectronicProgramGuideAdapter extends BaseAdapter {
    /**
     * Four labels in night, morning, afternoon, evening order; dayTimeFormatter picks one by
     * index, so this order matters.
     */
    List<String> daytimeList = new ArrayList<>();
    ArrayList<GetChillEPG.TVChannel.TVProgram> tvPrograms = new ArrayList<>();
    Context context;
    /**
     * Holds the construction time until setCurrentlyPlayingProgramTime is called.
     */
    DateTime currentlyPlayingProgramTime = new DateTime();
    ElectronicProgramGuideAdapter.EpgAdapterCallback epgAdapterCallback;

    @Inject EpgModel epgModel;
    @Inject SetTopBoxManager setTopBoxManager;
    @Inject ReminderManager reminderManager;

    /**
     * context is stored before initDayTimes, which needs it to load labels, and the injected
     * fields stay null until Injector.inject runs as the last step.
     */
    public ElectronicProgramGuideAdapter(Context context, ElectronicProgramGuideAdapter.EpgAdapterCallback callback) {
        this.context = context;
        epgAdapterCallback = callback;
        initDayTimes();
        Injector.inject(this);
    }

    void initDayTimes() {
        daytimeList.add(FenroroApplication.get().getFenroroString("EPGStatusNightKey", context, R.string.epg_status_night));
        daytimeList.add(FenroroApplication.get().getFenroroString("EPGStatusMorningKey", context, R.string.epg_status_morning));
        daytimeList.add(FenroroApplication.get().getFenroroString("EPGStatusAfternoonKey", context, R.string.epg_status_afternoon));
        daytimeList.add(FenroroApplication.get().getFenroroString("EPGStatusEveningKey", context, R.string.epg_status_evening));
    }

    @Override
    public int getCount() {
        return tvPrograms.size();
    }

    @Override
    public GetChillEPG.TVChannel.TVProgram getItem(int i) {
        return tvPrograms.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id comes from the program's hashCode, so programs that hash alike share an id.
        return tvPrograms.get(i).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ElectronicProgramGuideAdapter.MediaHolder mediaHolder;
        // For a recycled row both holders come back from tags set when the row was first built;
        // the MediaHolder lives on the button because programOnClickListener reads it from the
        // clicked view.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            mediaHolder = (MediaHolder) holder.programButton.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.epg_list_item, parent, false);
            assert convertView != null;
            holder = new ViewHolder(convertView);

            mediaHolder = new MediaHolder();

            convertView.setTag(holder);
        }

        DateTime time = new DateTime();

        GetChillEPG.TVChannel.TVProgram tvProgram = tvPrograms.get(position);

        DateTime programStart = tvProgram.getStartTime();
        DateTime programEnd = tvProgram.getEndTime();

        // Start of the window reachable by scrolling back, e.g. now 20:00 with a 120-minute limit
        // gives 18:00.
        DateTime previousEndTime = time.minusMinutes(epgModel.getMaxScrollBackMinutes());

        holder.containerView.setBackgroundResource(R.color.epg_row_background);

        holder.programDaytime.setText(dayTimeFormatter(time, programStart, programEnd));
        holder.programName.setText(tvProgram.name);
        holder.programTime.setText(timeFormatter(programStart, programEnd));

        mediaHolder.programStart = tvProgram.getStartTime();
        mediaHolder.programEnd = tvProgram.getEndTime();

        holder.programButton.setTag(mediaHolder);
        holder.programButton.setBackgroundResource(R.drawable.epg_program_button);

        // The comparisons are strict, so a program starting or ending exactly now does not get the
        // live background.
        if (time.isAfter(programStart) && time.isBefore(programEnd)) {
            holder.programButton.setBackgroundResource(R.drawable.epg_program_button_live);
        }

        // Because rows are reused, the button, selection marker and progress bar are hidden on
        // every bind and shown again only by the branches below, so state from a previous program
        // does not carry over.
        holder.programButton.setVisibility(View.GONE);
        holder.programSelected.setVisibility(View.GONE);
        holder.programProgressBar.setMax(100);
        holder.programProgressBar.setVisibility(View.GONE);
        holder.tvProgram = tvProgram;

        // Recording icons
        if (setTopBoxManager.isRecordingProgramSeries(tvProgram)) {
            holder.recordIcon.setBackgroundResource(R.drawable.epg_record_series_icon);
            holder.recordIcon.setVisibility(View.VISIBLE);
        } else if (setTopBoxManager.isRecordingProgram(tvProgram)) {
            holder.recordIcon.setBackgroundResource(R.drawable.epg_record_program_icon);
            holder.recordIcon.setVisibility(View.VISIBLE);
        } else {
            holder.recordIcon.setVisibility(View.GONE);
        }

        // Channel ZAP icon
        if (setTopBoxManager.isAutotuneProgram(tvProgram)) {
            holder.channelZapIcon.setVisibility(View.VISIBLE);
        } else {
            holder.channelZapIcon.setVisibility(View.GONE);
        }

        // Reminder Icon
        if (tvProgram.channelId != -1 && reminderManager.hasReminder(tvProgram.channelId, tvProgram)) {
            holder.reminderIcon.setVisibility(View.VISIBLE);
        } else {
            holder.reminderIcon.setVisibility(View.GONE);
        }

        // The row holding the playing position gets the playing background, marker and progress,
        // plus a tappable button when scrolling is enabled with a positive scroll-back limit.
        if (currentlyPlayingProgramTime.isAfter(programStart) && currentlyPlayingProgramTime.isBefore(programEnd)) {
            holder.containerView.setBackgroundResource(R.color.epg_row_background_playing);
            holder.programSelected.setVisibility(View.VISIBLE);
            holder.programProgressBar.setVisibility(View.VISIBLE);

            GetChillEPG.TVChannel.TVProgram program = tvPrograms.get(position);
            DateTime start = program.getStartTime();
            DateTime end = program.getEndTime();

            int percent = getProgramProgress(currentlyPlayingProgramTime, start, end);
            holder.programProgressBar.setProgress(percent);

            if (Settings.isScrollingEnabled && epgModel.getMaxScrollBackMinutes() > 0) {
                holder.programButton.setVisibility(View.VISIBLE);
                InstrumentationCallbacks.setOnClickListenerCalled(holder.programButton, programOnClickListener());
            }
        } else if (time.isAfter(programStart) && previousEndTime.isBefore(programEnd)) {
            if (Settings.isScrollingEnabled && epgModel.getMaxScrollBackMinutes() > 0) {
                holder.programButton.setVisibility(View.VISIBLE);
                InstrumentationCallbacks.setOnClickListenerCalled(holder.programButton, programOnClickListener());
            }
        }

        return convertView;
    }

    /**
     * @return OnClickListener for a Program Button on the EPG.
     */
    private View.OnClickListener programOnClickListener() {
        // The listener belongs to the button, not a position, so it reads times from the
        // MediaHolder tag that getView refreshes on each bind; with a null callback taps do
        // nothing.
        return view -> {
            if (epgAdapterCallback != null) {
                MediaHolder mediaHolder = (MediaHolder) view.getTag();
                epgAdapterCallback.onStartCurrentProgram(mediaHolder.programStart);
            }
        };
    }

    /**
     * @param now   The present time.
     * @param start The programs start time.
     * @param end   The programs end time.
     * @return the percent the program has progressed towards its end in relation to now.
     */
    int getProgramProgress(DateTime now, DateTime start, DateTime end) {
        // Elapsed share of the program, truncated toward zero; start 20:00, end 21:00, now 20:15
        // gives 100 * 15 / 60 = 25. Results leave 0..100 when now lies outside the program.
        long endTime = end.getMillis();
        long startTime = start.getMillis();
        long nowTime = now.getMillis();

        double totalDuration = endTime - startTime;
        return (int) (100.0 * (nowTime - startTime) / totalDuration);
    }

    /**
     * @param start The programs start time.
     * @param end   The programs end time.
     * @return String using the pattern "HH:mm - HH:mm".
     */
    String timeFormatter(DateTime start, DateTime end) {
        DateTimeFormatter formatter;
        // HH:mm gives 24-hour time with leading zeros in each DateTime's own zone, e.g. "09:05 -
        // 10:30".
        formatter = new DateTimeFormatterBuilder()
                .appendPattern("HH:mm")
                .toFormatter();

        String startTimeString = start.toString(formatter);
        String endTimeString = end.toString(formatter);

        return startTimeString + " - " + endTimeString;

    }

    /**
     * @param today The present time.
     * @param start The programs start time.
     * @param end   The programs end time.
     * @return String specifying if the program interval contain now,
     * if the program has been, or the daytime it will air.
     */
    String dayTimeFormatter(DateTime today, DateTime start, DateTime end) {
        String dayTime = "";

        // A program starting exactly at today falls through to the part-of-day branch, and one
        // ending exactly at today counts as past.
        if (today.isAfter(start) && today.isBefore(end)) {
            dayTime = FenroroApplication.get().getFenroroString("EPGStatusPresentKey", context, R.string.epg_status_present);
        } else if (today.isAfter(start)) {
            dayTime = FenroroApplication.get().getFenroroString("EPGStatusPastKey", context, R.string.epg_status_past);
        } else {
            // The day is split into daytimeList.size() equal sections; with four labels each spans
            // 6 hours, so a 14:00 start gives 14 / 6 = 2, the afternoon label, and 05:00 gives 0,
            // night.
            int hour = start.getHourOfDay();
            int section = 24 / daytimeList.size();
            int sectionIndex = hour / section;
            dayTime = daytimeList.get(sectionIndex);
        }

        return dayTime;
    }

    /**
     * Keeps the caller's list itself and does not call notifyDataSetChanged, so rows change only
     * when views are next requested.
     */
    public void setTvPrograms(ArrayList<GetChillEPG.TVChannel.TVProgram> tvPrograms) {
        this.tvPrograms = tvPrograms;
    }

    public void setCurrentlyPlayingProgramTime(DateTime programTime) {
        currentlyPlayingProgramTime = programTime;
    }

    /**
     * Implemented by the adapter's owner to start playback from a tapped program's start time.
     */
    interface EpgAdapterCallback {
        /**
         * @param programStartTime The programs start time that the interface wants the Video player to start with.
         */
        void onStartCurrentProgram(DateTime programStartTime);
    }

    /**
     * Carries the times of the program currently bound to a row, so the button's click listener
     * can find them.
     */
    static class MediaHolder {
        public DateTime programStart;
        public DateTime programEnd;
    }

    static class ViewHolder {

        @BindView(R.id.program_name)
        TextView programName;

        @BindView(R.id.program_time)
        TextView programTime;

        @BindView(R.id.program_progress_bar)
        ProgressBar programProgressBar;

        @BindView(R.id.program_button)
        Button programButton;

        @BindView(R.id.program_day_time)
        TextView programDaytime;

        @BindView(R.id.program_record_icon)
        ImageView recordIcon;

        @BindView(R.id.program_reminder_icon)
        ImageView reminderIcon;

        @BindView(R.id.program_channel_zap_icon)
        ImageView channelZapIcon;

        @BindView(R.id.container)
        View containerView;

        @BindView(R.id.item_program_selected)
        View programSelected;

        GetChillEPG.TVChannel.TVProgram tvProgram;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
