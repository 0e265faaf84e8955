/*
 * Keeps an in-memory view of set-top box accounts, Record and Autotune events and series rules in
 * public lists that start empty and are never filled here, and answers queries over them. The
 * default box is stored per customer in SharedPreferences and checked against the online boxes.
 * Add and remove commands go through the app-wide API object, run on the io scheduler and deliver
 * on the main thread. Remove methods first find the local event or rule to get account, box and
 * channel ids, and return an empty observable when nothing matches.
 */
package no.fenroro.tvoveralt.businessLogic.stb;

import timber.log.Timber;
import android.content.SharedPreferences;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.businessLogic.FenroroAPI;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.vo.BooleanResponse;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupButton;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupContainer;

public class SetTopBoxManager {

	private static String LOG_TAG = "AIB_STBM";

	private SharedPreferences sharedPreferences;

	/**
	 * Prefix for the per-customer preference key; customer id 42 gives the key
	 * DefaultSetTopBoxId_42.
	 */
	private final String DEFAULT_STB_KEY = "DefaultSetTopBoxId_";

	public List<StbAccount> stbAccounts = new ArrayList<StbAccount>();
	public List<StbRule> stbRules = new ArrayList<StbRule>();
	public List<StbEvent> stbEvents = new ArrayList<StbEvent>();

	@Inject
	public SetTopBoxManager(SharedPreferences sharedPreferences)
	{
		this.sharedPreferences = sharedPreferences;
	}

	/**
	 * Flattens every account's boxes in account order, then box order, keeping only online ones; a
	 * null setTopBoxes list would throw here.
	 */
	public List<StbSetTopBox> getAllOnlineSetTopBoxes(){
		List<StbSetTopBox> onlineSetTopBoxes = new ArrayList<StbSetTopBox>();
		for(StbAccount account : stbAccounts)
		{
			for(StbSetTopBox setTopBox : account.setTopBoxes)
			{
				if(setTopBox.isOnline)
					onlineSetTopBoxes.add(setTopBox);
			}
		}

		return onlineSetTopBoxes;
	}

	/**
	 * Builds one popup entry per online box from its decoder id and name, in the same order as
	 * getAllOnlineSetTopBoxes.
	 */
	public ArrayList<PopupContainer> getAllSetTopBoxesInPopupButton(){
		ArrayList<PopupContainer> buttons = new ArrayList<PopupContainer>();

		for(StbSetTopBox box : getAllOnlineSetTopBoxes())
		{
			buttons.add(new PopupButton(box.decoderId, box.name));
		}

		return buttons;
	}

	/**
	 * Accounts are checked in list order, each against its own stored id, and the first online box
	 * whose decoder id matches wins. For example, if account A's stored box is offline and account
	 * B's is online, B's box is returned.
	 */
	public StbSetTopBox getDefaultSetTopBox()
	{
		StbSetTopBox defaultSetTopBox = null;

		for (StbAccount account : stbAccounts) {
			String defaultSetTopBoxId = sharedPreferences.getString(DEFAULT_STB_KEY + account.customerId, "");
			for (StbSetTopBox setTopBox : account.setTopBoxes) {
				if (setTopBox.isOnline && setTopBox.decoderId.equals(defaultSetTopBoxId)) {
					defaultSetTopBox = setTopBox;
					break;
				}
			}

			// Also stops the outer loop, so a match in an earlier account is never replaced by a
			// later one.
			if (defaultSetTopBox != null)
				break;
		}

		// Fall back to the first online box when no stored default is online
		if(defaultSetTopBox == null && !getAllOnlineSetTopBoxes().isEmpty())
			defaultSetTopBox = getAllOnlineSetTopBoxes().get(0);

		return defaultSetTopBox;
	}

	/**
	 * Stores the id under every account holding a box with this decoder id, online or not; an
	 * unknown id writes nothing. apply updates the preferences in memory at once and writes to
	 * disk in the background.
	 */
	public void setDefaultSetTopBox(String setTopBoxId)
	{
		for(StbAccount account : stbAccounts)
		{
			for(StbSetTopBox setTopBox : account.setTopBoxes)
			{
				if(setTopBox.decoderId.equals(setTopBoxId)) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString(DEFAULT_STB_KEY + account.customerId, setTopBoxId);
					editor.apply();
				}
			}
		}
	}

	/**
	 * Only online boxes count, so an account whose boxes are all offline gives false.
	 */
	public boolean hasSetTopBox() {
		return !getAllOnlineSetTopBoxes().isEmpty();
	}

	/**
	 * True as soon as one online box is recordable; offline recordable boxes do not count.
	 */
	public boolean hasRecordableSetTopBoxes()
	{
		for (StbSetTopBox setTopBox : getAllOnlineSetTopBoxes())
		{
			if (setTopBox.isRecordable)
				return true;
		}

		return false;
	}

	/**
	 * Matches Record events, ignoring case, by program id only; an event with a null tvProgram
	 * would throw.
	 */
	public boolean isRecordingProgram(GetChillEPG.TVChannel.TVProgram program) {
		for(StbEvent event : stbEvents) {
			if(event.type.equalsIgnoreCase("Record")) {
				if (event.tvProgram.id.equals(program.id)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Same scan as isRecordingProgram, but for Autotune events.
	 */
	public boolean isAutotuneProgram(GetChillEPG.TVChannel.TVProgram program) {
		for(StbEvent event : stbEvents) {
			if(event.type.equalsIgnoreCase("Autotune")) {
				if (event.tvProgram.id.equals(program.id)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * A rule counts only with action Record, ignoring case, and rule type exactly SeriesLink. It
	 * matches by program id or else by equal name on the same channel, so other airings of a
	 * series also show as recorded.
	 */
	public boolean isRecordingProgramSeries(GetChillEPG.TVChannel.TVProgram program)
	{

		for(StbRule rule : stbRules) {
			if(!rule.actionType.equalsIgnoreCase("Record"))
				continue;

			if(!rule.ruleType.equals("SeriesLink"))
				continue;

			if(rule.tvProgram == null)
				continue;

			if(rule.tvProgram.id.equals(program.id))
				return true;

			if(rule.tvProgram.name.equals(program.name) && rule.tvProgram.channelId == program.channelId)
				return true;
		}
		return false;
	}

	/**
	 * Same filters and matching as isRecordingProgramSeries, but returns the first matching rule,
	 * or null.
	 */
	public StbRule getProgramSeriesRule(StbTvProgram program)
	{
		for(StbRule rule : stbRules) {
			if(!rule.actionType.equalsIgnoreCase("Record"))
				continue;

			if(!rule.ruleType.equals("SeriesLink"))
				continue;

			if(rule.tvProgram == null)
				continue;

			if(rule.tvProgram.id.equals(program.id))
				return rule;

			if(rule.tvProgram.name.equals(program.name) && rule.tvProgram.channelId == program.channelId)
				return rule;
		}

		return null;
	}

	/**
	 * Like the other command methods, this subscribes on the io scheduler and delivers results on
	 * the main thread.
	 */
	public Observable<BooleanResponse> autoTuneToChannel(String accountId, String decoderId, String channelId, String programId)
	{
		return FenroroApplication.get().getFenroroApi().stbCommand(accountId, decoderId, channelId, programId, "Autotune", "Add")
		                         .subscribeOn(rx.schedulers.Schedulers.io())
		                         .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
	}

	public Observable<BooleanResponse> recordProgram(String accountId, String decoderId, String channelId, String programId)
	{
		return FenroroApplication.get().getFenroroApi().stbCommand(accountId, decoderId, channelId, programId, "Record", "Add")
		                         .subscribeOn(rx.schedulers.Schedulers.io())
		                         .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
	}

	/**
	 * Asks the API to add a Record rule built from the given program rather than a one-off
	 * command.
	 */
	public Observable<BooleanResponse> recordProgramSeries(String accountId, String decoderId, String channelId, String programId)
	{
		return FenroroApplication.get().getFenroroApi().stbRuleCommandByTvProgram(accountId, decoderId, channelId, programId, "Record", "Add")
		                         .subscribeOn(rx.schedulers.Schedulers.io())
		                         .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
	}

	/**
	 * Takes account, box and channel from the first Autotune event for this program id. With no
	 * match it logs an error and returns an empty observable, which completes without emitting.
	 */
	public Observable<BooleanResponse> removeAutoTune(String programId)
	{
		for(StbEvent event : SetTopBoxManager.this.stbEvents) {
			if(event.type.equalsIgnoreCase("Autotune")) {
				if (event.tvProgram.id.equals(programId)) {
					return FenroroApplication.get().getFenroroApi().stbCommand(event.accountId, event.setTopBoxId, String.valueOf(event.tvProgram.channelId), programId, "Autotune", "Delete")
					                         .subscribeOn(rx.schedulers.Schedulers.io())
					                         .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
				}
			}
		}

		Timber.e("Cant find autotune: " + programId);

		return rx.internal.operators.EmptyObservableHolder.instance();
	}

	/**
	 * Same lookup as removeAutoTune, but over Record events, logging each skipped event.
	 */
	public Observable<BooleanResponse> removeRecordProgram(String programId)
	{
		Timber.d("about to remove the recording");

		for(StbEvent event : SetTopBoxManager.this.stbEvents) {
			if(!event.type.equalsIgnoreCase("Record")) {
				Timber.d("Type not Record");
				continue;
			}

			if (event.tvProgram.id.equals(programId)) {
				FenroroAPI fenroroAPI = FenroroApplication.get().getFenroroApi();
				Timber.d("Removing program.");
				return fenroroAPI.stbCommand(event.accountId, event.setTopBoxId, String.valueOf(event.tvProgram.channelId), programId, "Record", "Delete")
						                         .subscribeOn(rx.schedulers.Schedulers.io())
						                         .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
			}
			else {
				Timber.d("Ids did not match: " + event.tvProgram.id + " - " + programId);
			}
		}

		Timber.d("Did not find the program to remove.");
		return rx.internal.operators.EmptyObservableHolder.instance();
	}

	/**
	 * Deletes the first Record rule whose program id matches, by its rule id; unlike
	 * isRecordingProgramSeries, it checks neither rule type nor name and channel.
	 */
	public Observable<BooleanResponse> removeRecordProgramSeries(String programId)
	{
		for(StbRule rule : SetTopBoxManager.this.stbRules) {
			if(!rule.actionType.equalsIgnoreCase("Record")) {
				Timber.d("Type not Record.");
				continue;
			}

			if(rule.tvProgram == null) {
				Timber.d("Tv program is null");
				continue;
			}

			if (rule.tvProgram.id.equals(programId)) {
				Timber.d("Ids match. " + rule.tvProgram.id + " - " + programId);
				return FenroroApplication.get().getFenroroApi().stbRuleCommandByRule(rule.accountId, rule.setTopBoxId, String.valueOf(rule.tvProgram.channelId), rule.id, "Delete")
						.subscribeOn(rx.schedulers.Schedulers.io())
						.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
			}
			else {
				Timber.d("Ids do not match. " + rule.tvProgram.id + " - " + programId);
			}
		}

		Timber.d("Did not find the series to remove.");
		return rx.internal.operators.EmptyObservableHolder.instance();
	}

	public Observable<BooleanResponse> removeRecordProgramSeries(int ruleId)
	{
		for(StbRule rule : SetTopBoxManager.this.stbRules) {
			if(!rule.actionType.equalsIgnoreCase("Record")) {
				Timber.d("Type not Record.");
				continue;
			}

			// A rule with neither tvProgram nor tvChannel would throw when the channel is read
			// below.
			if (rule.id == ruleId) {
				Timber.d("Ids match. " + rule.id + " == " + ruleId);

				FenroroAPI fenroroAPI = FenroroApplication.get().getFenroroApi();

				// Rules without a program fall back to their channel
				int channelId = rule.tvProgram != null ? rule.tvProgram.channelId : rule.tvChannel.id;

				return fenroroAPI.stbRuleCommandByRule(rule.accountId, rule.setTopBoxId, String.valueOf(channelId),  ruleId, "Delete")
						.subscribeOn(rx.schedulers.Schedulers.io())
						.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
			}
			else {
				Timber.d("Ids do not match. " + rule.id + " == " + ruleId);
			}
		}

		Timber.d("Did not find the series to remove.");
		return rx.internal.operators.EmptyObservableHolder.instance();
	}

	/**
	 * Asks the API to refresh events and rules, on the io scheduler, with the result on the main
	 * thread.
	 */
	public Observable<Boolean> updateEventAndRules()
	{
		return FenroroApplication.get().getFenroroApi().updateEventAndRule()
		                         .subscribeOn(rx.schedulers.Schedulers.io())
		                         .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
	}
}
