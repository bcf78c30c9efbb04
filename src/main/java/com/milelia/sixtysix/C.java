package com.milelia.sixtysix;

public class C {

    public final static int MODE_NO_OMMIT   = 1;
    public final static int MODE_OMMIT      = 2;

    public final static int ACCOUNT_REQUEST = 10101;

    public final static int UNKNOWN = -2;	// e.g. server unknown class name
    public final static int NONE = -1;		// e.g. player selected none

    public final static int VORNE = 0;		// Spieler spielt als erster eine Stich
    public final static int HINTEN = 1;		// Spieler spielt als zweiter einen Stich

    // Players and Teams
    public final static int NORTH = 0;      // Nord-Spieler und Team
    public final static int SOUTH = 1;      // Süd-Spieler und Team

    public static final long BILLING_MAGIC = 39050923L;

    public static final int BILLING_REQUEST = 10001;

    public static final String LOG_TAG = "com.milelia.sixtysix";

    public final static int SIEBEN  = 0;
    public final static int ACHT    = 1;
    public final static int NEUN    = 2;
    public final static int UNTER   = 3;
    public final static int OBER    = 4;
    public final static int KOENIG  = 5;
    public final static int ZEHN    = 6;
    public final static int ASS     = 7;

    /**
     * Indexed by color 0..3 (SCHELLE..EICHEL), so the order of entries must follow those
     * constants.
     */
    public static final int[] COLOR_TEXT = new int[] {
            R.string.color_schelle,
            R.string.color_herz,
            R.string.color_gruen,
            R.string.color_eichel
    };

    /**
     * Indexed by card type 0..7 (SIEBEN..ASS); keep the entries in that order.
     */
    public static final int[] TYPE_TEXT = new int[] {
            R.string.type_7,
            R.string.type_8,
            R.string.type_9,
            R.string.type_u,
            R.string.type_o,
            R.string.type_k,
            R.string.type_z,
            R.string.type_a
    };

    public static final String base64Key = "YOUR_BASE64_PUBLIC_KEY";

    // Farben
    public final static int SCHELLE = 0;	// Number value = Color * 8 + Type
    public final static int HERZ    = 1;
    public final static int GRUEN   = 2;
    public final static int EICHEL  = 3;

//  A card has a value from 0..31 (see constants)
//  - 1st dimension defines color, 2n defines type (7,8,9,u,o,k,z,a 0..7
//  - there are several deck images, use tha actual one

    public final static int S7 = 0;
    public final static int S8 = 1;
    public final static int S9 = 2;
    public final static int SU = 3;
    public final static int SO = 4;
    public final static int SK = 5;
    public final static int SZ = 6;
    public final static int SA = 7;

    /**
     * Herz starts at 1 * 8 = 8, matching index = color * 8 + type.
     */
    public final static int H7 = 8;
    public final static int H8 = 9;
    public final static int H9 = 10;
    public final static int HU = 11;
    public final static int HO = 12;
    public final static int HK = 13;
    public final static int HZ = 14;
    public final static int HA = 15;

    /**
     * Gruen starts at 2 * 8 = 16.
     */
    public final static int G7 = 16;
    public final static int G8 = 17;
    public final static int G9 = 18;
    public final static int GU = 19;
    public final static int GO = 20;
    public final static int GK = 21;
    public final static int GZ = 22;
    public final static int GA = 23;

    /**
     * Eichel starts at 3 * 8 = 24, and the last card EA is 3 * 8 + 7 = 31.
     */
    public final static int E7 = 24;
    public final static int E8 = 25;
    public final static int E9 = 26;
    public final static int EU = 27;
    public final static int EO = 28;
    public final static int EK = 29;
    public final static int EZ = 30;
    public final static int EA = 31;

    public final static int NO_COLORS = 4;
    /**
     * Only five of the eight types per color are in play; TOTAL_NO_CARDS_PER_COLOR keeps the full
     * count of 8.
     */
    public final static int NO_CARDS_PER_COLOR = 5;
    public final static int TOTAL_NO_CARDS_PER_COLOR = 8;

    /**
     * Entry i must have card index i, because code may look up a card with CARDS[index]. Point
     * values: Unter 2, Ober 3, Koenig 4, Zehn 10, Ass 11, and 0 for 7, 8, 9.
     */
    public static final Card[] CARDS = new Card[] {
            new Card(S7, R.string.sn_s_7,       R.string.cn_s_7,      0),
            new Card(S8, R.string.sn_s_8,       R.string.cn_s_8,      0),
            new Card(S9, R.string.sn_s_9,       R.string.cn_s_9,      0),
            new Card(SU, R.string.sn_s_unter,    R.string.cn_s_unter,  2),
            new Card(SO, R.string.sn_s_ober,     R.string.cn_s_ober,   3),
            new Card(SK, R.string.sn_s_koenig,   R.string.cn_s_koenig, 4),
            new Card(SZ, R.string.sn_s_10,      R.string.cn_s_10,     10),
            new Card(SA, R.string.sn_s_ass,     R.string.cn_s_ass,    11),

            new Card(H7, R.string.sn_h_7,   R.string.cn_h_7,     0),
            new Card(H8, R.string.sn_h_8,   R.string.cn_h_8,     0),
            new Card(H9, R.string.sn_h_9,   R.string.cn_h_9,     0),
            new Card(HU, R.string.sn_h_unter,   R.string.cn_h_unter, 2),
            new Card(HO, R.string.sn_h_ober,   R.string.cn_h_ober,  3),
            new Card(HK, R.string.sn_h_koenig, R.string.cn_h_koenig,4),
            new Card(HZ, R.string.sn_h_10,  R.string.cn_h_10,    10),
            new Card(HA, R.string.sn_h_ass, R.string.cn_h_ass,   11),

            new Card(G7, R.string.sn_g_7,   R.string.cn_g_7,     0),
            new Card(G8, R.string.sn_g_8,   R.string.cn_g_8,     0),
            new Card(G9, R.string.sn_g_9,   R.string.cn_g_9,     0),
            new Card(GU, R.string.sn_g_unter,   R.string.cn_g_unter, 2),
            new Card(GO, R.string.sn_g_ober,   R.string.cn_g_ober,  3),
            new Card(GK, R.string.sn_g_koenig, R.string.cn_g_koenig,4),
            new Card(GZ, R.string.sn_g_10,  R.string.cn_g_10,    10),
            new Card(GA, R.string.sn_g_ass, R.string.cn_g_ass,   11),

            new Card(E7, R.string.sn_e_7,   R.string.cn_e_7,     0),
            new Card(E8, R.string.sn_e_8,   R.string.cn_e_8,     0),
            new Card(E9, R.string.sn_e_9,   R.string.cn_e_9,     0),
            new Card(EU, R.string.sn_e_unter,   R.string.cn_e_unter, 2),
            new Card(EO, R.string.sn_e_ober,   R.string.cn_e_ober, 3),
            new Card(EK, R.string.sn_e_koenig, R.string.cn_e_koenig,4),
            new Card(EZ, R.string.sn_e_10,  R.string.cn_e_10,    10),
            new Card(EA, R.string.sn_e_ass, R.string.cn_e_ass,   11)
    };

    /**
     * 5 * 4 = 20 cards in a game, against NO_OF_CARDS = 8 * 4 = 32 indices overall.
     */
    public final static int NO_CARDS_IN_GAME = NO_CARDS_PER_COLOR * NO_COLORS;
    public final static int NO_OF_CARDS = TOTAL_NO_CARDS_PER_COLOR * NO_COLORS;

    public final static int NO_OF_PLAYERS =  2;
    public final static int NO_OF_PLAYER_CARDS = NO_CARDS_PER_COLOR;
    /**
     * 5 * 2 = 10; this counts the cards dealt to both players, not tricks played.
     */
    public final static int NO_OF_TRICKS = NO_OF_PLAYER_CARDS * NO_OF_PLAYERS;

    /**
     * 8 - 5 = 3 types per color are removed from play.
     */
    public final static int NO_REMOVED_CARDS_PER_COLOR = TOTAL_NO_CARDS_PER_COLOR - NO_CARDS_PER_COLOR;

    /**
     * Selects the row of CARDDECKS and COLOR_ICONS (DE_SCHAFKOPF_CARDS = 0, EN_POKER_CARDS = 1)
     * and must stay in 0..1. Because it is mutable and static, changing it affects every card
     * image drawn afterwards.
     */
    public static int USED_CARDS = 0;

    /**
     * Row 0 holds the German deck and row 1 the English deck. Each row is indexed by card index
     * 0..31 and must follow the color * 8 + type order.
     */
    public static final int[][] CARDDECKS = {
            { R.mipmap.s_7, R.mipmap.s_8, R.mipmap.s_9, R.mipmap.s_unter,
              R.mipmap.s_ober, R.mipmap.s_koenig, R.mipmap.s_10, R.mipmap.s_ass,
              R.mipmap.h_7, R.mipmap.h_8, R.mipmap.h_9, R.mipmap.h_unter,
              R.mipmap.h_ober, R.mipmap.h_koenig, R.mipmap.h_10, R.mipmap.h_ass,
              R.mipmap.g_7, R.mipmap.g_8, R.mipmap.g_9, R.mipmap.g_unter,
              R.mipmap.g_ober, R.mipmap.g_koenig, R.mipmap.g_10, R.mipmap.g_ass,
              R.mipmap.e_7, R.mipmap.e_8, R.mipmap.e_9, R.mipmap.e_unter,
              R.mipmap.e_ober, R.mipmap.e_koenig, R.mipmap.e_10, R.mipmap.e_ass },
            { R.mipmap.en_s_7, R.mipmap.en_s_8, R.mipmap.en_s_9, R.mipmap.en_s_unter,
              R.mipmap.en_s_ober, R.mipmap.en_s_koenig, R.mipmap.en_s_10, R.mipmap.en_s_ass,
              R.mipmap.en_h_7, R.mipmap.en_h_8, R.mipmap.en_h_9, R.mipmap.en_h_unter,
              R.mipmap.en_h_ober, R.mipmap.en_h_koenig, R.mipmap.en_h_10, R.mipmap.en_h_ass,
              R.mipmap.en_g_7, R.mipmap.en_g_8, R.mipmap.en_g_9, R.mipmap.en_g_unter,
              R.mipmap.en_g_ober, R.mipmap.en_g_koenig, R.mipmap.en_g_10, R.mipmap.en_g_ass,
              R.mipmap.en_e_7, R.mipmap.en_e_8, R.mipmap.en_e_9, R.mipmap.en_e_unter,
              R.mipmap.en_e_ober, R.mipmap.en_e_koenig, R.mipmap.en_e_10, R.mipmap.en_e_ass }
    };
    public static final int[][] COLOR_ICONS  = {
            { R.mipmap.schelle, R.mipmap.herz, R.mipmap.gruen, R.mipmap.eichel },
            { R.mipmap.en_schelle, R.mipmap.en_herz, R.mipmap.en_gruen, R.mipmap.en_eichel }
    };

    public static final String[] DEFAULT_PLAYER_NAMES = new String[] { "Oben", "Unten"};
    public static final int[] DEF_PLAYER_TYPES = new int [] {C.PLY_TYPE_BEGINNER, C.PLY_TYPE_EXPERT};

    public static final int PROB_REPLACE_CNV = 80;  // Probabilities to Replace with NO_VALUE
    public static final int PROB_REPLACE_CV  = 60;  // Probabilities to Replace with VALUE
    public static final int PROB_REPLACE_TNV = 40;  // Probabilities to Replace with NO_VALUE
    public static final int PROB_REPLACE_TV  = 20;  // Probabilities to Replace with VALUE

    public static final double MIN_PROBABILITY = .6;
    public static final double MIN_PLAN_PROBABILITY = .5;

	public static final int DE_SCHAFKOPF_CARDS = 0;
    public static final int EN_POKER_CARDS = 1;

    public final static int PLY_TYPE_BEGINNER = 0;  // play safe, onky replace low points
    public final static int PLY_TYPE_ADVANCED = 1;  // horrizontal replace (7,8,9)(lowest type 3 parts)
    public final static int PLY_TYPE_EXPERT   = 2;  // also replace 2nd lowest type und random
    public final static int PLY_TYPE_CHAMPION = 3;  // replace also diagonal

    public final static boolean[] PLT_UC_PLUS  = {true, true, true};    // UsualCards + old cards turned over in advance phase
    public final static boolean[] PLT_UC_MINUS = {true, false, false};  // UsualCards - old cards turned over in advance phase

    /**
     * Indexed by NORTH and SOUTH (0 and 1), so DEFAULT_PLAYER_NAMES must have at least two
     * entries.
     */
    public static final String[] PLAYER_NAMES = new String[] {
            DEFAULT_PLAYER_NAMES[NORTH],
            DEFAULT_PLAYER_NAMES[SOUTH]};
    public static final int[] PLAYER_TYPES = new int [] {
            DEF_PLAYER_TYPES[NORTH],
            DEF_PLAYER_TYPES[SOUTH]};

    public static int[] DEF_CARDS_NORTH;
    public static int[] DEF_CARDS_SOUTH;

    /**
     * The assignments inside the initializer also set DEF_CARDS_NORTH and DEF_CARDS_SOUTH. Both
     * the row and the named field point to the same array.
     */
    public static int[][] DEF_CARDS = new int[][] { // ordered by REPLACE_RANKING
            DEF_CARDS_NORTH = new int[] {GO, GU, GA, GZ, GK},
            DEF_CARDS_SOUTH =  new int[] {SU, HZ, E7, S7, SA}
    };

    // Game, Round and Zaehlweise Parameters
    public static int ROUND_DEF_WIN_BOMMEL = 7;  // default for short game
    public static int ROUND_MIN_WIN_BOMMEL = 5;
    public static int ROUND_MAX_WIN_BOMMEL = 13;

    public static int GAME_WIN_POINTS = 66;
    public static int GAME_SCHNEIDERFREI_POINTS = 33;

    /**
     * These are the 66 and 33 thresholds lowered by ANNOUNCE_COLOR_POINTS: 66 - 20 = 46 and 33 -
     * 20 = 13.
     */
    public static int GAME_WIN_20_POINTS = 46;  // points to get if annoncing loser with less than 20 points
    public static int GAME_SCHNEIDERFREI_20_POINTS = 13;

    public static int ANNOUNCE_COLOR_POINTS = 20;
    public static int ANNOUNCE_TRUMPCOLOR_POINTS = 40;

    public static boolean PLAY_OPEN = false;      // play open cards or show remaining cards at end of game

    // Algorithm Parameters for Probability Hand Play
    public final static int [] RISK_LEVEL = {NONE, 2, 4, 6, 8, 10};
    /**
     * The PLAN_* arrays have four entries each, one per player type 0..3 (BEGINNER..CHAMPION).
     * NONE means that plan is unused for that type.
     */
    public final static int [] PLAN_VORNE = {1,1,2,5};
    public final static int [] PLAN_HINTEN = {NONE,NONE,2,5};
    public final static int [] PLAN_LOOSE1ST = {NONE,NONE,5,5};
    public final static int [] PLAN_WIN1ST = {NONE,NONE,NONE,5};
    public final static int [] PLAN_OPPWIN = {NONE,NONE,5,5};
    public final static int [] PLAN_5TRICK = {NONE,NONE,NONE,5}; //trumped trick may win again
    public final static int [] PLAN_LAST_TRICK = {2,2,3,5};

    /**
     * Indexed by player type (rows), with five entries per row matching the five hand cards.
     */
    public final static int [][] NO_TO_REPLACE =
            {  {0, 1, 2, 3, 4},
                    {0, 0, 1, 2, 3},
                    {0, 0, 0, 1, 2},
                    {0, 0, 0, 0, 0} };

    // --- parameters for most intelligent managing of un sharpness starting at lowest end of replace ranking
    public final static int [] UNSHARP_RANGE = {7, 6, 4, -1};    // range of 12 (according to replace_ranking)
    public final static double [] UNSHARP_START_PROB = {0.4, 0.4, 0.2, -1};

    // Premium Mode
    public static boolean PREMIUM_MODE = false;          // false = light version (en + de), true = premium version (no ads)
    public static boolean AD_MODE_ENABLED = true;       // if not premium -> choose if ads are displayed

    public static boolean IS_ANALYTICS = true;          // if true display Google Analytics
    public final static boolean SEND_REPORT_BY_EMAIL = true;  // if true open event to send bugreport by email

    // Define time while ads are switched off after user opted to spend time in order to use the application ad free (reward video)
    public static int ZUF_VALUE = -1; //Zufalls  Value for SSAID (Unique ID per Android Device)
    public static int AD_FREE_TIME_M = 20;  // Ad Free Time in Minutes
    /**
     * Derived once when the class is loaded: 20 * 60 * 1000 = 1,200,000 ms. Later changes to
     * AD_FREE_TIME_M do not update it.
     */
    public static long AD_FREE_TIME = AD_FREE_TIME_M * 60 * 1000;  // Ad Free Time in Milli after Rewarded Video ended

    public static final int NO_AD_FREE_GAMES = 30;  // for not premium mode set number of games, premium mode is ad free at all

    public static String DEF_USER_NAME = "";        // first time when game is started
    /**
     * Copies DEF_USER_NAME only when the class is initialized.
     */
    public static String USER_NAME = DEF_USER_NAME; // shall be used in UI all the time (for multi user)

    public static boolean REPEAT_ENABLED = false;
    public static boolean PROPOSAL_ENABLED = false;
    public static boolean SHOW_POINTS_ENABLED = false; // show points only on request

    public static int ANDROID6_SDK_VERSION = 23; // Android 6: M, API23
    public static boolean USE_PLAY_PLAN = true;

    public final static int CLOSE_DECK_BLINK_INTERVAL = 800;

    public final static boolean GIVE_TEST_CARDS = false;
    public final static int SMALL_WIDTH = 600;

    public final static int EOG_ANNOUNCE_CLAIM_66 = 3;
    public final static int EOG_ANNOUNCE_FALSE_66 = 4;

    public final static int EOG_CLAIM_66 = 1;
    public final static int EOG_FALSE_66 = 2;
    public final static int EOG_NO_MORE_CARD = 0;

    // these are all for backup and restore
    public static int ROUND_WIN_BOMMEL = ROUND_DEF_WIN_BOMMEL;
    public static int NOT_CLOSE_MIN_TRICKS = 1; // 1: no close allowed at 1st and 2nd trick (but oth side may close!)

    public static boolean SHOW_CARDS_AT_GAME_END = false;

    // visibility
    public static int TABLE_SHOW_INTERVAL = 400;

    // Round control Variables
    // close_deck decision defines table behaviour
    public final static int ACT_EXCHANGE_CARD  = 0;   // just start game
    public final static int ACT_CLOSE_DECK     = 1;   // here we decide about
    public final static int ACT_ANNOUNCE       = 2;   // Bommel(1), Schneider(2), Schwarz(3)
    public final static int ACT_ANNOUNCE_CLOSE_GAME = 3;
    public final static int ACT_CLOSE_GAME     = 4;   // game can only end at end of round (Bommel)
    public final static int ACT_PLAY_CARD      = 5;
    public final static int ACT_NO_ACTIONS     = 6;


    public final static String ACT_EXCHANGE_CARD_T  = " Exchange ";
    public final static String ACT_CLOSE_DECK_T     = " Close Deck ";
    public final static String ACT_ANNOUNCE_T       = " Announce ";
    public final static String ACT_ANNOUNCE_CLOSE_GAME_T = " Announce & Close Game ";
    public final static String ACT_CLOSE_GAME_T     = " Close Game ";
    public final static String ACT_PLAY_CARD_T      = " Play Card ";
    public final static String ACT_NO_ACTIONS_T     = " No action ";

    /**
     * BOMMEL_* values are multipliers for a round result: 1 = normal, 2 = Schneider, 3 = Schwarz.
     */
    public final static int BOMMEL_NORMAL            = 1;   // schoppen is our
    public final static int BOMMEL_SCHNEIDER         = 2;   // schoppen is our, other now < 31
    public final static int BOMMEL_SCHWARZ           = 3;   // schoppen is our, other no trick

    /**
     * Has the same value as BOMMEL_SCHNEIDER (2), so these constants cannot be told apart by
     * value.
     */
    public final static int BOMMEL_FALSE_CLAIM        = 2;   // false claim with less than round min points
    public final static int BOMMEL_FALSE_CLOSE        = 2;   // false close game  double
    public final static int BOMMEL_FALSE_CLOSE_SCHWARZ= 3;  // false close    triple

    /**
     * Event names for each player type (P0..P3 = beginner..champion). RE is round end, RW is round
     * won, GE is game end and GW is game won.
     */
    public final static String P0_RE  = "pt_beg_round_end";
    public final static String P0_RW  = "pt_beg_round_won";
    public final static String P0_GE  = "pt_beg_game_end";
    public final static String P0_GW  = "pt_beg_game_won";
    public final static String P1_RE  = "pt_adv_round_end";
    public final static String P1_RW  = "pt_adv_round_won";
    public final static String P1_GE  = "pt_adv_game_end";
    public final static String P1_GW  = "pt_adv_game_won";
    public final static String P2_RE  = "pt_strong_round_end";
    public final static String P2_RW  = "pt_strong_round_won";
    public final static String P2_GE  = "pt_strong_game_end";
    public final static String P2_GW  = "pt_strong_game_won";
    public final static String P3_RE  = "pt_champ_round_end";
    public final static String P3_RW  = "pt_champ_round_won";
    public final static String P3_GE  = "pt_champ_game_end";
    public final static String P3_GW  = "pt_champ_game_won";

    public final static String R_END   = "round_end";
    public final static String R_M_W   = "round_manu_won";
    public final static String R_A_W   = "round_auto_won";
    public final static String G_END   = "game_end";
    public final static String G_M_W   = "game_manu_won";
    public final static String G_M_W1  = "game_manu_won_1";
    public final static String G_M_W2  = "game_manu_won_2";
    public final static String G_M_W3  = "game_manu_won_3";
    public final static String G_M_WL  = "game_manu_won_last";
    public final static String G_A_W   = "game_auto_won";
    public final static String G_A_W1   = "game_auto_won_1";
    public final static String G_A_W2   = "game_auto_won_2";
    public final static String G_A_W3   = "game_auto_won_3";
    public final static String G_A_WL   = "game_auto_won_last";

    public final static String V_STARTED = "video_started";
    public final static String V_CLOSED = "video_closed";
    public final static String V_REWARD = "video_rewarded";

    public final static String PRODUCT_NAME_66_PREMIUM = "SixtySix Premium Edition";
    public final static String SKU_66_PREMIUM = "66_champion_premium_edition";
    /**
     * These are the reserved Google Play Billing test product IDs.
     */
    public final static String SKU_TEST_PURCHASED      = "android.test.purchased";
    public final static String SKU_TEST_CANCELD        = "android.test.canceled";
    public final static String SKU_TEST_NOT_AVAILABLE  = "android.test.item_unavailable";
    public final static String SKU_TEST_REFUNDED       = "android.test.refunded";

}
