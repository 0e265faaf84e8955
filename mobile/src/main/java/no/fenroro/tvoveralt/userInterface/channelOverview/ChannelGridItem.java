/*
 * Builds one cell of the channel grid and decides what happens when it is tapped. Instances come
 * from the injector with a tracker and a permission manager. initialise must run before the public
 * view is used: it inflates the cell, sizes the logo for the grid shape and screen, and either
 * fills the cell from Settings.channelArray at the given index or hides its contents when the
 * index is past the end. A tap starts LivePlayerActivity for allowed channels. For other channels
 * it opens a login dialog or a blocked-channel popup. Every tap is reported to the tracker. The
 * program label shows a title cached in shared preferences and refreshed from Settings.epgArray.
 */
package no.fenroro.tvoveralt.userInterface.channelOverview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.util.ArrayList;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.GetChillStreams;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.businessLogic.permission.PermissionManager;
import no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker;
import no.fenroro.tvoveralt.userInterface.dialogs.LogInDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;
import no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerActivity;

import util.log.Logger;

public class ChannelGridItem {

    /**
     * Null until initialise runs; the pager adapter adds this view to its rows.
     */
    public View view;

    private String LOG_TAG = "ChannelGridItem";

    /**
     * Set from the channel list in initialise, and read again after a successful login.
     */
    private GetChillStreams.Data.ChillStreams chillStream;
    private TextView programLabel;
    private NetworkImageView channelLogo;
    private ImageView padlockIcon;

    private final WatchTVTracker tracker;
    private PermissionManager permissionManager;

    @Inject
    public ChannelGridItem(WatchTVTracker tracker, PermissionManager permissionManager) {
        this.tracker = tracker;
        this.permissionManager = permissionManager;
    }

    public void initialise(final Context context, LayoutInflater layoutInflater, int ID, int numberOfRows, int numberOfColumns) {

        // Inflated without a parent, so the pager adapter supplies the layout params when it adds
        // the view.
        view = layoutInflater.inflate(R.layout.channel_grid_item, null);

        if (view != null) {
            channelLogo = (NetworkImageView) view.findViewById(R.id.channel_image);
            setChannelLogoSize(context, numberOfRows, numberOfColumns);

            padlockIcon = (ImageView) view.findViewById(R.id.padlock_image);
            programLabel = (TextView) view.findViewById(R.id.epg_title_text);

            view.setBackgroundResource(R.drawable.menu_list_item_background_white_no_padding);

            // With 10 channels, indexes 0 to 9 get a channel, while 10 and above go to
            // hideAllItems and get no click listener.
            if (IDIsValid(ID)) {
                chillStream = Settings.channelArray.get(ID);
                getCurrentChillProgram(context, (int) chillStream.getId(), programLabel);
                // The tag holds the cell's index in the channel list.
                view.setTag(ID); //the index of this item

                InstrumentationCallbacks.setOnClickListenerCalled(view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plays when the channel is not login restricted, or when the user is
                        // authenticated and the channel is not blocked. Otherwise it shows the
                        // error flow. Tracking runs in every branch.
                        if(!chillStream.isloginRestricted()) {
                            startPlayerActivityForChannelID((int) chillStream.getId(), ID, context);
                        } else if (Settings.isAuthenticated() && !chillStream.isBlocked()) {
                            startPlayerActivityForChannelID((int) chillStream.getId(), ID, context);
                        } else {
                            showErrorPopupForBlockedChannel();
                        }
                        tracker.trackChannelSelected(chillStream.getName(), Settings.isAuthenticated());
                    }

                    private void showErrorPopupForBlockedChannel() {
                        // Requires the context given to initialise to be a FragmentActivity,
                        // because both dialogs need its fragment manager.
                        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                        if (!Settings.isAuthenticated()) {
                            Logger.log("Allow user to login to view locked TV program");
                            LogInDialog loginDialog = new LogInDialog();
                            loginDialog.setLoginCallback(new LogInDialog.LoginCallback() {
                                @Override
                                public void success() {
                                    loginDialog.dismiss();
                                    // After login, the channel is read again at the same index and
                                    // the click is replayed, so the play-or-block decision runs
                                    // again with the new login state.
                                    chillStream = Settings.channelArray.get(ID);
                                    view.performClick();
                                }

                                @Override
                                public void failed() {
                                    // A failed login is handled the same as a cancel, which does
                                    // nothing.
                                    cancel();
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                            loginDialog.show(manager, "login_dialog");
                        } else {
                            // Shows the channel's own blocked message when it is non-null and
                            // non-empty, and a generic upgrade message otherwise.
                            PopupDialog.newInstance(
                                    FenroroApplication.get().getResources().getString(R.string.popup_title_channel_blocked),
                                    ((chillStream.getBlockedMessage() != null) && (!chillStream.getBlockedMessage().equals(""))) ? chillStream.getBlockedMessage() : FenroroApplication.get().getResources().getString(R.string.channel_guide_upgrade_needed))
                                    .show(manager, "information");
                        }
                    }
                });
                startLoadingOfImage(chillStream);
                updateVisibilityOfItemUIElements(chillStream);
            } else {
                hideAllItems();
            }
        }
    }

    private void startPlayerActivityForChannelID(int chillID, int windowIndex, Context context) {
        Intent myNewPlayerIntent = new Intent(context, LivePlayerActivity.class);
        myNewPlayerIntent.putExtra("no.fenroro.titanium.player.intent.channel.id", chillID);
        if (context != null) {
            context.startActivity(myNewPlayerIntent);
        }
    }

    //region Start Loading Of Image and Display Images

    private void startLoadingOfImage(GetChillStreams.Data.ChillStreams stream) {
        ImageLoader imageLoader = FenroroApplication.get().getImageLoader();
        channelLogo.setImageUrl(stream.getHighResolutionLogo(), imageLoader);
    }

    private void updateVisibilityOfItemUIElements(GetChillStreams.Data.ChillStreams stream) {
        channelLogo.setVisibility(View.VISIBLE);
        programLabel.setVisibility(View.VISIBLE);

        // The padlock shows only for blocked streams, whatever their login restriction.
        if (stream.isBlocked()) {
            padlockIcon.setVisibility(View.VISIBLE);
        } else {
            padlockIcon.setVisibility(View.GONE);
        }
    }

    private void hideAllItems() {
        channelLogo.setVisibility(View.GONE);
        padlockIcon.setVisibility(View.GONE);
        programLabel.setVisibility(View.GONE);
    }

    private boolean IDIsValid(int ID) {
        return ((Settings.channelArray != null) && !(ID >= Settings.channelArray.size()));
    }

    @SuppressLint("CommitPrefEdits")
    private void getCurrentChillProgram(Context context, int ChannelID, TextView programLabel) {
        // Shows the cached title straight away, then updates the cache from the EPG and shows the
        // stored value again. For channel 42 the preference key is "title_42".
        SharedPreferences pref = Settings.getPref(context);
        String storedTitle = pref.getString("title_" + ChannelID, null);
        if (storedTitle != null) {
            programLabel.setText(storedTitle);
        }

        SharedPreferences.Editor mEditor = Settings.getPref(context).edit();

        ArrayList<GetChillEPG.TVChannel> epgArray = Settings.epgArray;

        // With no EPG loaded, only the cached title, if any, is shown.
        if(epgArray == null) {
            Logger.e("getCurrentChillProgram() - Settings.epgArray is null.");
            return;
        }

        for (GetChillEPG.TVChannel channel : epgArray) {
            ArrayList<GetChillEPG.TVChannel.TVProgram> tvProgram = channel.tvProgram;
            // The EPG holds ids as strings, so the numeric id is converted before comparing;
            // channel 42 matches id "42".
            if(channel.id.equals(Integer.toString(ChannelID))) {
                String title;
                // The first program in the list is used as the current one. An empty list or a
                // null name falls back to the localized no-information text.
                if(tvProgram != null && tvProgram.size() != 0 && tvProgram.get(0).name != null) {
                    title = tvProgram.get(0).name;
                } else {
                    title = FenroroApplication.get().getFenroroString("", context, R.string.no_information);
                }

                mEditor.putString("title_" + ChannelID, title);
                // commit writes synchronously, so the read below sees the new value. The loop
                // scans every channel, so if ids repeat, the last match wins.
                mEditor.commit();
            }
        }

        storedTitle = pref.getString("title_" + ChannelID, null);

        if (storedTitle != null) {
            programLabel.setText(storedTitle);
        }
    }

    //endregion

    /**
     * Responsible for figuring out the size of the channel logos shown in the grid.
     * The size is found using the numbers of rows and columns in the current pager view.
     */
    private void setChannelLogoSize(Context context, int numberOfRows, int numberOfColumns) {

        // Example: a 1280x720 px landscape screen at density 2 is 640x360 dp. With 4 columns and 2
        // rows, width is 640/4/2.5 = 64 and height is 360/2/2.5 = 72. Each is then scaled by
        // xdpi/160 or ydpi/160, so at 320 dpi the result is 128 by 144 px. In portrait the two
        // formulas swap axes.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();

        display.getMetrics(outMetrics);

        // Pixel sizes come from the display, while density and dpi come from the resource metrics.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        float density = metrics.density;

        float screenHeightInDp = outMetrics.heightPixels / density;
        float screenWidthInDp = outMetrics.widthPixels / density;

        ViewGroup.LayoutParams layoutParams = channelLogo.getLayoutParams();

        if (screenWidthInDp > screenHeightInDp) {
            layoutParams.width = (int) ((screenWidthInDp / numberOfColumns / 2.5) * (metrics.xdpi / 160));
            layoutParams.height = (int) ((screenHeightInDp / numberOfRows / 2.5) * (metrics.ydpi / 160));
        } else {
            layoutParams.width = (int) ((screenHeightInDp / numberOfRows / 2.5) * (metrics.ydpi / 160));
            layoutParams.height = (int) ((screenWidthInDp / numberOfColumns / 2.5) * (metrics.xdpi / 160));
        }
        channelLogo.setLayoutParams(layoutParams);
    }
}
