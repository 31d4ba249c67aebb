/*
 * Central table of fixed strings and integers shared across the lifting app: keys under which
 * flags, workout progress, ratings, notes and per-template exercise choices are stored or passed
 * between screens, identifiers for routine template slots, request codes, set-type labels and the
 * built-in exercise names. Every member is a public static field read directly by other classes,
 * and nothing here has behaviour or a required call order. An entry is found only by the exact
 * string value, not by the field name, so editing a value leaves anything saved under the old text
 * out of reach, and fields with equal values address the same entry.
 */
package app.lifting;

public class WorkoutConstants {


    // Public keys for intent extras/bundle flags
    public static String PREF_RESTORING_AFTER_CRASH = "m_restoringAfterCrashOrClose";
    public static String PREF_COLLAPSED_STATE_MAIN = "KEY_COLLAPSED_STATE_MAIN";
    public static String PREF_COLLAPSED_STATE_CARDS_SAVE_INDICATOR = "PREFS_COLLAPSED_STATE_CARDS_MAIN_SAVE_INDICATOR";
    public static String PREF_ASSISTANCE_EXERCISE_NAMES = "PREFS_INTENT_KEY_ASSISTANCE_EXERCISES_NAMES";
    public static String PREF_PROGRAM_COMPLETED = "KEY_PROGRAM_COMPLETED";
    public static String PREF_SHOW_WEIGHTS_UPDATED_MESSAGE = "SHOWWEIGHTSUPDATEDMESSAGE";
    public static String PREF_ONE_RM_PREFIX_APPLIED = "ONERMPRFIXAPPLIED";
    /**
     * The string value is spelled differently from the field name, so callers must go through this
     * field; retyping the key from the field name would look up a different entry.
     */
    public static String PREF_TRAINING_MAX_PERCENTAGE = "KEY_PREFS_TRAINING_MAX_PRECENTAGE";
    public static String PREF_WEIGHT_UNIT = "PREFS_KEY_WEIGHT_UNIT";
    public static String PREF_ALLOW_OVERRIDE = "ALLOW_OVERRIDE";


    /**
     * The A and B variants differ only in their final letter, giving two independent entries, one
     * per suffix letter.
     */
    public static String PREF_FOREVER_ASSISTS_A = "FOREVER_STRENGTH_CONDITION_ASSISTS_A";
    public static String PREF_FOREVER_ASSISTS_B = "FOREVER_STRENGTH_CONDITION_ASSISTS_B";

    // Shared preference keys
    public static String PREF_DATE = "DATE";
    /**
     * Short keys such as DATE or ROUTINE_ID carry no app-specific prefix, so they must stay
     * distinct from every other key used in the same store or bundle.
     */
    public static String PREF_ROUTINE_ID = "ROUTINE_ID";
    public static String PREF_CYCLE_NUMBER = "CYCLE_NR";
    public static String PREF_WEEK_NUMBER = "WEEK_NR";
    public static String PREF_EXERCISE_NAME = "EXERCISE_NAME";
    /**
     * Holds exactly the same string as PREF_EXERCISE_NAME, so reading or writing through either
     * field touches one shared entry, and changing only one of the two values would split them.
     */
    public static String PREF_EXERCISE_NAME_COPY = "EXERCISE_NAME";
    public static String PREF_RATING = "RATING";
    public static String PREF_SETUP_VERSION = "SETUP_VERSION";
    public static String PREF_BBB_PERCENTAGES_MIGRATED = "PREFS_KEY_BBB_PERCENTAGES_TO_ALL_LIFTS_MIGRATED";
    public static String PREF_REPS_TO_BEAT_MAIN = "REPSTOBEATMAIN";
    public static String PREF_REPS_TO_BEAT_JOKER = "REPSTOBEATJOKER";

    public static String PREF_ONGOING_WORKOUT_COUNT = "KEY_NR_OF_ONGOING_WORKOUTS";
    public static String PREF_ONGOING_WORKOUT = "ONGOINGWORKOUT";


    public static String PREF_START_TIME = "PREFS_INTENT_KEY_START_TIME";
    public static String PREF_NOTES = "NOTES";

    // Routine templates
    public static String TEMPLATE_TWO_DAY_DAY1_MAIN1 = "Two_day_templ_day1_main1";
    public static String TEMPLATE_TWO_DAY_DAY1_MAIN2 = "Two_day_templ_day1_main2";
    public static String TEMPLATE_TWO_DAY_DAY2_MAIN1 = "Two_day_templ_day2_main1";
    public static String TEMPLATE_TWO_DAY_DAY2_MAIN2 = "Two_day_templ_day2_main2";

    /**
     * Template slot identifiers name the template, then the day number, then the slot; the
     * three-day template has six main slots, day1 to day3 each with main1 and main2.
     */
    public static String TEMPLATE_THREE_DAY_DAY1_MAIN1 = "Three_day_templ_day1_main1";
    public static String TEMPLATE_THREE_DAY_DAY1_MAIN2 = "Three_day_templ_day1_main2";
    public static String TEMPLATE_THREE_DAY_DAY2_MAIN1 = "Three_day_templ_day2_main1";
    public static String TEMPLATE_THREE_DAY_DAY2_MAIN2 = "Three_day_templ_day2_main2";
    public static String TEMPLATE_THREE_DAY_DAY3_MAIN1 = "Three_day_templ_day3_main1";
    public static String TEMPLATE_THREE_DAY_DAY3_MAIN2 = "Three_day_templ_day3_main2";

    /**
     * Among these templates only the three-day one has bbb slots, one for each of its three days.
     */
    public static String TEMPLATE_THREE_DAY_DAY1_BBB = "Three_day_templ_day1_bbb";
    public static String TEMPLATE_THREE_DAY_DAY2_BBB = "Three_day_templ_day2_bbb";
    public static String TEMPLATE_THREE_DAY_DAY3_BBB = "Three_day_templ_day3_bbb";

    public static String TEMPLATE_ABABAB_DAY1_MAIN1 = "ABABAB_templ_day1_main1";
    public static String TEMPLATE_ABABAB_DAY1_MAIN2 = "ABABAB_templ_day1_main2";
    /**
     * Day-two ABABAB values contain _day_templ, while day-one values contain only _templ, so the
     * four values cannot be built from one shared pattern and must be used exactly as written.
     */
    public static String TEMPLATE_ABABAB_DAY2_MAIN1 = "ABABAB_day_templ_day2_main1";
    public static String TEMPLATE_ABABAB_DAY2_MAIN2 = "ABABAB_day_templ_day2_main2";


    // spinal routine shared preference keys
    public static String PREF_SPINAL_DEFAULTS_SET = "PREFS_KEY_TEMPLATE_SPINAL_DEFAULTS_SET";
    /**
     * Each value ending in an underscore is a prefix: a suffix is appended to it to form the full
     * key, so all entries of one kind share the same leading text.
     */
    public static String PREF_SPINAL_PERCENTAGES_WEEK_DAY_PREFIX = "PREFS_KEY_TEMPLATE_SPINAL_PERCENTAGES_WEEK_DAY_";
    public static String PREF_SPINAL_MAIN_EXERCISE_DAY_PREFIX = "PREFS_KEY_TEMPLATE_SPINAL_MAIN_EXERCISE_DAY_";
    public static String PREF_SPINAL_ASSISTS_EXERCISE_DAY_PREFIX = "PREFS_KEY_TEMPLATE_SPINAL_ASSISTS_EXERCISE_DAY_";
    public static String PREF_SPINAL_REPS_WEEK_DAY_PREFIX = "PREFS_KEY_TEMPLATE_SPINAL_REPS_WEEK_DAY_";
    public static String PREF_SPINAL_DAY_MAIN_EXERCISE_TM_INC_DAY_PREFIX = "PREFS_KEY_TEMPLATE_SPINAL_DAY_MAIN_EXERCISE_TM_INC_DAY_";
    public static String PREF_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_PREFIX = "PREFS_KEY_TEMPLATE_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_";
    /**
     * This value has no trailing underscore, unlike the prefixes above it.
     */
    public static String PREF_SPINAL_DAY_MAIN_EXERCISE_ROUNDTO_DAY = "PREFS_KEY_TEMPLATE_SPINAL_DAY_MAIN_EXERCISE_ROUNDTO_DAY";

    /**
     * Monolith keys are complete keys rather than prefixes, one per day and slot: three days with
     * two main exercises each, six keys in total.
     */
    public static String PREF_MONOLITH_DAY1_MAIN_EXERCISE1 = "PREFS_KEY_TEMPLATE_MONOLITH_DAY_1_MAIN_EXERCISE1";
    public static String PREF_MONOLITH_DAY1_MAIN_EXERCISE2 = "PREFS_KEY_TEMPLATE_MONOLITH_DAY_1_MAIN_EXERCISE2";
    public static String PREF_MONOLITH_DAY2_MAIN_EXERCISE1 = "PREFS_KEY_TEMPLATE_MONOLITH_DAY_2_MAIN_EXERCISE1";
    public static String PREF_MONOLITH_DAY2_MAIN_EXERCISE2 = "PREFS_KEY_TEMPLATE_MONOLITH_DAY_2_MAIN_EXERCISE2";
    public static String PREF_MONOLITH_DAY3_MAIN_EXERCISE1 = "PREFS_KEY_TEMPLATE_MONOLITH_DAY_3_MAIN_EXERCISE1";
    public static String PREF_MONOLITH_DAY3_MAIN_EXERCISE2 = "PREFS_KEY_TEMPLATE_MONOLITH_DAY_3_MAIN_EXERCISE2";



    /**
     * Request code of the exercise editor (ManageAdditionalExerciseActivityItem) that the template
     * screens start for a result.
     */
    public static int REQUEST_EDIT_EXERCISE = 12000;

    /**
     * Set-type labels are compared as exact text, including the space and capital letter in the
     * warm-up label.
     */
    public static String SET_TYPE_MAIN = "Main";
    public static String SET_TYPE_WARM_UP = "Warm up";

    /**
     * As with the training-max key, the stored key is the string value rather than the field name,
     * so only this field reaches the entry.
     */
    public static String PREF_DELOAD_EVERY_SIX_WEEKS = "DELOAD_EVERT_SIX_WEEK";
    public static String PREF_RATE = "RATE";


    /**
     * The integer codes 6565, 12001 and REQUEST_EDIT_EXERCISE at 12000 all differ, so a handler
     * comparing an incoming code against them can tell each case apart.
     */
    public static int REQUEST_CODE = 6565;
    public static int MODIFY_EXERCISE_TYPE = 12001;

    // Exercise names
    public static String EXERCISE_BENCH_PRESS = "Bench Press";
    /**
     * The four main lifts come first and capitalise every word, while the names below mostly
     * capitalise only the first word; a lookup by name is case-sensitive, so the capitals are part
     * of each name.
     */
    public static String EXERCISE_DEAD_LIFT = "Dead Lift";
    public static String EXERCISE_MILITARY_PRESS = "Military Press";
    public static String EXERCISE_SQUAT = "Squat";

    public static String EXERCISE_LEG_CURL = "Leg curl";
    public static String EXERCISE_LEG_PRESS = "Leg press";


    /**
     * Each value serves as both the shown label and the identity of the exercise wherever names
     * are compared, so renaming one breaks the match with anything saved under the old text.
     */
    public static String EXERCISE_BOARD_PRESS_2 = "2 board press";
    public static String EXERCISE_BLOCK_DEADLIFT = "Block deadlift";
    public static String EXERCISE_INCLINE_BENCH_PRESS = "Incline bench press";
    public static String EXERCISE_CLOSE_GRIP_BENCH_PRESS = "Close grip bench press";
    public static String EXERCISE_DUMBBELL_BENCH_PRESS = "Dumbbell bench press";
    public static String EXERCISE_FLOOR_PRESS = "Floor press";
    public static String EXERCISE_DUMBBELL_PRESS = "Dumbbell press";
    public static String EXERCISE_SKULL_CRUSHER_EZ_BAR = "Skull crusher EZ-bar";
    public static String EXERCISE_STRAIGHT_LEG_DEADLIFT = "Straight leg deadlift";

    public static String EXERCISE_DEFICIT_DEADLIFT = "Deficit deadlift";
    public static String EXERCISE_TRAP_BAR_DEADLIFT = "Trap bar deadlift";

    public static String EXERCISE_LUNGE = "Lunge";

    public static String EXERCISE_HACK_SQUAT = "Hack squat";
    public static String EXERCISE_BICEPS_BARBELL_CURL = "Biceps barbell curl";
    public static String EXERCISE_BICEPS_DUMBBELL_CURL = "Biceps dumbbell curl";
    /**
     * This name capitalises its second word, unlike its neighbours, and is matched exactly as
     * written.
     */
    public static String EXERCISE_BOX_JUMPS = "Box Jumps";
    public static String EXERCISE_BOX_SQUAT = "Box squat";
    public static String EXERCISE_CALF_RAISES = "Calf raises";
    public static String EXERCISE_CHIN_UPS = "Chin-ups";
    public static String EXERCISE_DIPS = "Dips";
    public static String EXERCISE_DUMBBELL_FRONT_RAISE = "Dumbbell front raise";
    public static String EXERCISE_DUMBBELL_LATERAL_RAISE = "Dumbbell lateral raise";
    public static String EXERCISE_DUMBBELL_ROW = "Dumbbell row";
    public static String EXERCISE_DUMBBELL_SHRUG = "Dumbbell shrug";
    public static String EXERCISE_BARBELL_ROW = "Barbell row";
    public static String EXERCISE_LAT_PULLDOWN = "Lat pulldown";
    public static String EXERCISE_FACE_PULLS = "Face pulls";
    public static String EXERCISE_FRONT_SQUAT = "Front squat";
    public static String EXERCISE_FOOTBALL_BAR_BENCH_PRESS = "Football bar bench press";
    public static String EXERCISE_FOOTBALL_BAR_OVERHEAD_PRESS = "Football bar overhead press";
    public static String EXERCISE_GOOD_MORNING = "Good morning";
    public static String EXERCISE_HANGING_LEG_RAISE = "Hanging leg raise";
    public static String EXERCISE_KETTLEBELL_SWINGS = "Kettlebell swings";
    public static String EXERCISE_LOG_BENCH_PRESS = "Log bench press";
    public static String EXERCISE_LOG_OVERHEAD_PRESS = "Log overhead press";
    public static String EXERCISE_POWER_CLEAN = "Power clean";
    public static String EXERCISE_PUSH_UPS = "Push-ups";
    public static String EXERCISE_RACK_PULLS = "Rack pulls";
    public static String EXERCISE_SAFETY_SQUAT_BAR = "Safety squat bar";
    public static String EXERCISE_SHRUGS = "Shrugs";
    public static String EXERCISE_SNATCH_GRIP_DEADLIFT = "Snatch grip deadlift";
    public static String EXERCISE_SUMO_DEADLIFT = "Sumo deadlift";
    public static String EXERCISE_T_BAR_ROW = "T-bar row";
    public static String EXERCISE_TRICEPS_DUMBBELL_OVERHEAD_EXTENSION = "Triceps dumbbell overhead extension";
    public static String EXERCISE_TRICEPS_ROPE_PUSH_DOWN = "Triceps rope push down";


}
