/*
 * Defines fixed string paths and keys that name messages and stored data; the class holds only
 * public static final String fields and has no behaviour. Every place that builds or matches one
 * of these strings depends on its exact characters, so changing a value changes what each sender
 * and receiver must agree on.
 */
package no.fenroro.tvoveralt;

public class WearConstants {
    /**
     * From here to MESSAGE_SELECT_DEFAULT_STB the values start with /wear/, as do
     * MESSAGE_STARTING_UP and ALL_ONLINE_STB, while the block from MESSAGE_WANT_CHANNEL_OVERVIEW
     * to MESSAGE_PHONE_ERROR starts with /phone/.
     */
    public static final String MESSAGE_AUTOTUNE_ADD = "/wear/autotune/add/";
    public static final String MESSAGE_AUTOTUNE_REMOVE = "/wear/autotune/remove/";
    public static final String MESSAGE_REMINDER_ADD = "/wear/reminder/add/";
    public static final String MESSAGE_REMINDER_REMOVE = "/wear/reminder/remove/";
    public static final String MESSAGE_RECORD_PROGRAM = "/wear/record/program/";
    public static final String MESSAGE_RECORD_SERIES = "/wear/record/series/";
    public static final String MESSAGE_REMOVE_SERIES_RECORD = "/wear/remove_record/series/";
    public static final String MESSAGE_REMOVE_PROGRAM_RECORD = "/wear/remove_record/program/";
    public static final String MESSAGE_GET_ALL_STB = "/wear/stb/get_all_stb";
    public static final String MESSAGE_DEFAULT_STB = "/wear/stb/default_stb/";
    public static final String MESSAGE_ONLINE_STB_READY = "/wear/stb/online_stb/ready";
    public static final String ALL_EVENTS = "/wear/stb/all_events/";
    public static final String MESSAGE_RULE_AND_EVENT_DATA_READY = "/wear/stb/rule_event/ready";
    public static final String MESSAGE_RULE_AND_EVENT_DATA_FAILURE = "/wear/stb/rule_event/failure";
    public static final String MESSAGE_NOT_LOGGED = "/wear/state/no_login";
    public static final String MESSAGE_GET_RULE_AND_EVENT_DATA = "/wear/get/rules_and_events/";
    public static final String MESSAGE_SELECT_DEFAULT_STB = "/wear/stb/select_default_stb/";
    public static final String MESSAGE_WANT_CHANNEL_OVERVIEW = "/phone/state/channel/init";
    public static final String MESSAGE_CHANNEL_ERROR = "/phone/state/channel/error";
    public static final String MESSAGE_CHANNEL_OVERVIEW_READY = "/phone/state/channel/ready";
    public static final String MESSAGE_CHANNEL_EPG_READY = "/phone/state/channel_epg/ready";
    public static final String MESSAGE_PHONE_READY = "/phone/state/ready/";
    public static final String MESSAGE_API_ERROR = "/phone/state/api/error";
    public static final String MESSAGE_PHONE_ERROR = "/phone/state/error";
    public static final String MESSAGE_STARTING_UP = "/wear/state/hi";
    /**
     * Some keys end in an underscore, such as CURRENT_PROGRAM, EPG_KEY and IMAGE_KEY, and some
     * paths end in a slash while others do not. Keep each ending unchanged, because prefix
     * matching and whole-string matching react differently to it.
     */
    public static final String CHANNELS_KEY = "/channels";
    public static final String EPG_NEXT_PROGRAM = "/next_program";
    public static final String CURRENT_PROGRAM = "/current_program_";
    /**
     * SPLASH is the only value without a leading slash.
     */
    public static final String SPLASH = "splash";
    public static final String EPG_KEY = "/epg_";
    public static final String IMAGE_KEY = "/image_";
    public static final String ALL_ONLINE_STB = "/wear/stb/all_online_stb";
}
