package no.fenroro.tvoveralt.businessLogic.stb;

import android.content.SharedPreferences;

import c.c_2;

import java.util.ArrayList;
import java.util.List;

import javax.marker.a_2;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.businessLogic.FenroroAPI;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.vo.BooleanResponse;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupButton;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupContainer;

/**
 * Holds the accounts, rules and events for set-top boxes and answers lookups over them. This class
 * only creates the three public lists empty and never adds to them itself.
 */
public class SetTopBoxManager {

	private static String LOG_TAG = "AIB_STBM";

	private SharedPreferences sharedPreferences;

	/**
	 * Prefix of the per-customer preference key. The customer id is appended, so customer "123"
	 * gives "DefaultSetTopBoxId_123" and each customer keeps one stored default.
	 */
	private final String DEFAULT_STB_KEY = "DefaultSetTopBoxId_";

	public List<StbAccount> stbAccounts = new ArrayList<StbAccount>();
	public List<StbRule> stbRules = new ArrayList<StbRule>();
	public List<StbEvent> stbEvents = new ArrayList<StbEvent>();

	@a_2
	public SetTopBoxManager(SharedPreferences sharedPreferences)
	{
		this.sharedPreferences = sharedPreferences;
	}

	/**
	 * Collects the online boxes of all accounts, in account order and then box order. Returns a
	 * new list on each call, which is empty when no box is online.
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
	 * Makes one popup entry per online box, keyed by decoder id and labelled with the box name.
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
	 * Checks stored defaults account by account, and the first online match wins, so an earlier
	 * account's default takes priority. A stored default that is offline is skipped. Returns null
	 * only when no box is online.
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

			if (defaultSetTopBox != null)
				break;
		}

		// Fall back to the first online box when no stored default is online
		if(defaultSetTopBox == null && !getAllOnlineSetTopBoxes().isEmpty())
			defaultSetTopBox = getAllOnlineSetTopBoxes().get(0);

		return defaultSetTopBox;
	}

	/**
	 * Stores the id under the key of every account owning a box with that decoder id, whether or
	 * not the box is online. An id that matches no box stores nothing.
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
	 * True only when a box is online, not merely when an account has a box.
	 */
	public boolean hasSetTopBox() {
		return !getAllOnlineSetTopBoxes().isEmpty();
	}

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
	 * Matches one-off "Record" events by program id only. The type is compared ignoring case.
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
	 * A "Record" rule of type "SeriesLink" matches by program id, or by the same name on the same
	 * channel. The rule type is compared with case. Rules without a program never match.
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
	 * Uses the same matching as isRecordingProgramSeries but returns the first matching rule, or
	 * null.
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

	public c_2<BooleanResponse> autoTuneToChannel(String accountId, String decoderId, String channelId, String programId)
	{
		return FenroroApplication.get().getFenroroApi().stbCommand(accountId, decoderId, channelId, programId, "Autotune", "Add")
		                         .b(c.g.a_2.a())
		                         .a(c.a.b.a_2.a());
	}

	public c_2<BooleanResponse> recordProgram(String accountId, String decoderId, String channelId, String programId)
	{
		return FenroroApplication.get().getFenroroApi().stbCommand(accountId, decoderId, channelId, programId, "Record", "Add")
		                         .b(c.g.a_2.a())
		                         .a(c.a.b.a_2.a());
	}

	public c_2<BooleanResponse> recordProgramSeries(String accountId, String decoderId, String channelId, String programId)
	{
		return FenroroApplication.get().getFenroroApi().stbRuleCommandByTvProgram(accountId, decoderId, channelId, programId, "Record", "Add")
		                         .b(c.g.a_2.a())
		                         .a(c.a.b.a_2.a());
	}

	/**
	 * Deletes only the first autotune event for this id. It uses the event's own account, box and
	 * channel rather than values from the caller.
	 */
	public c_2<BooleanResponse> removeAutoTune(String programId)
	{
		for(StbEvent event : SetTopBoxManager.this.stbEvents) {
			if(event.type.equalsIgnoreCase("Autotune")) {
				if (event.tvProgram.id.equals(programId)) {
					return FenroroApplication.get().getFenroroApi().stbCommand(event.accountId, event.setTopBoxId, String.valueOf(event.tvProgram.channelId), programId, "Autotune", "Delete")
					                         .b(c.g.a_2.a())
					                         .a(c.a.b.a_2.a());
				}
			}
		}

		d.a.a_2.e("Cant find autotune: " + programId);

		return c.d.a.c_2.a();
	}

	/**
	 * Uses the same lookup as removeAutoTune, for "Record" events.
	 */
	public c_2<BooleanResponse> removeRecordProgram(String programId)
	{
		d.a.a_2.a("about to remove the recording");

		for(StbEvent event : SetTopBoxManager.this.stbEvents) {
			if(!event.type.equalsIgnoreCase("Record")) {
				d.a.a_2.a("Type not Record");
				continue;
			}

			if (event.tvProgram.id.equals(programId)) {
				FenroroAPI fenroroAPI = FenroroApplication.get().getFenroroApi();
				d.a.a_2.a("Removing program.");
				return fenroroAPI.stbCommand(event.accountId, event.setTopBoxId, String.valueOf(event.tvProgram.channelId), programId, "Record", "Delete")
						                         .b(c.g.a_2.a())
						                         .a(c.a.b.a_2.a());
			}
			else {
				d.a.a_2.a("Ids did not match: " + event.tvProgram.id + " - " + programId);
			}
		}

		d.a.a_2.a("Did not find the program to remove.");
		return c.d.a.c_2.a();
	}

	/**
	 * Unlike isRecordingProgramSeries, this ignores ruleType and matches by program id only, not
	 * by name and channel. Rules without a program are skipped.
	 */
	public c_2<BooleanResponse> removeRecordProgramSeries(String programId)
	{
		for(StbRule rule : SetTopBoxManager.this.stbRules) {
			if(!rule.actionType.equalsIgnoreCase("Record")) {
				d.a.a_2.a("Type not Record.");
				continue;
			}

			if(rule.tvProgram == null) {
				d.a.a_2.a("Tv program is null");
				continue;
			}

			if (rule.tvProgram.id.equals(programId)) {
				d.a.a_2.a("Ids match. " + rule.tvProgram.id + " - " + programId);
				return FenroroApplication.get().getFenroroApi().stbRuleCommandByRule(rule.accountId, rule.setTopBoxId, String.valueOf(rule.tvProgram.channelId), rule.id, "Delete")
						.b(c.g.a_2.a())
						.a(c.a.b.a_2.a());
			}
			else {
				d.a.a_2.a("Ids do not match. " + rule.tvProgram.id + " - " + programId);
			}
		}

		d.a.a_2.a("Did not find the series to remove.");
		return c.d.a.c_2.a();
	}

	/**
	 * Finds a "Record" rule by its numeric id. Here the rule's program may be null.
	 */
	public c_2<BooleanResponse> removeRecordProgramSeries(int ruleId)
	{
		for(StbRule rule : SetTopBoxManager.this.stbRules) {
			if(!rule.actionType.equalsIgnoreCase("Record")) {
				d.a.a_2.a("Type not Record.");
				continue;
			}

			if (rule.id == ruleId) {
				d.a.a_2.a("Ids match. " + rule.id + " == " + ruleId);

				FenroroAPI fenroroAPI = FenroroApplication.get().getFenroroApi();

				// Rules without a program fall back to their channel
				int channelId = rule.tvProgram != null ? rule.tvProgram.channelId : rule.tvChannel.id;

				return fenroroAPI.stbRuleCommandByRule(rule.accountId, rule.setTopBoxId, String.valueOf(channelId),  ruleId, "Delete")
						.b(c.g.a_2.a())
						.a(c.a.b.a_2.a());
			}
			else {
				d.a.a_2.a("Ids do not match. " + rule.id + " == " + ruleId);
			}
		}

		d.a.a_2.a("Did not find the series to remove.");
		return c.d.a.c_2.a();
	}

	public c_2<Boolean> updateEventAndRules()
	{
		return FenroroApplication.get().getFenroroApi().updateEventAndRule()
		                         .b(c.g.a_2.a())
		                         .a(c.a.b.a_2.a());
	}
}
