package com.milelia.sixtysix;

/**
 * Constants and rule tables for the computer player; rule variables, operators and actions all
 * share a single int space.
 */
public class PC {

	// Positions for use in Rules
	static final int VARIABLE_POS = 0;
	/**
	 * Offsets are relative to a rule's start (RULE_NO, RULE_LENGTH, action) and to each condition
	 * triple (variable, operation, value).
	 */
	static final int OP_POS = 1;
	static final int ACTION_POS = 2;
	static final int CONDITION_START = 3;
	/**
	 * Each condition takes 3 ints, so a rule with k conditions has a length of 3 + 3k, e.g. 9 for
	 * two conditions.
	 */
	static final int CONDITION_LENGTH = 3;
	static final int VALUE_POS = 2;
	static final int RULE_NO = 0;
	static final int RULE_LENGTH = 1;

	// fields to be filled into rules
	static final int    FALSE  =	0;
	static final int    TRUE   =	1;
	static final int  IMPOSSIBLE   =	0;
	static final int    POSSIBLE   =	1;
	static final int       SURE   =	2;
	static final int   HINTEN     =   1;
	static final int    VORNE     =  0;
	/**
	 * These are base values that are presumably combined with offsets to form variable ids, such
	 * as 410 and 420.
	 */
	static final int BEAT = 10;
	static final int IsT = 20;
	static final int IsV = 30;

	// operations for use in Rules
	static final int NE	 =	1;
	static final int EQ		= 0;
	static final int GT		= 2;
	static final int GE		= 3;
	static final int LT		= 4;
	static final int LE		= 5;

	// possible Actions (play rules)
	public final static int A_CHi1 = 100;                  // play Gegenspieler Hoechstkarte
	public final static int A_aCHi = 101;                  // play 1st own Hoechstkarte
	public final static int A_bCHi = 102;                  // play 2nd own Hoechstkarte
	public final static int A_CHiLw = 103;                 // A_aCHi,A_bCHi or Cambio bei niedriger Hoechstkarte
	public final static int A_COnH  = 104;                 // draw Schlagkarte when Opp haven't highest card
	public final static int A_COnHNV= 105;     			// draw Schlagkarte when Opp haven't highest card and opp goes NV
	public final static int A_CLwB  = 90;                  // play low card and win the game
	public final static int A_CLw =   108;                // play lowest valuable card
	public final static int A_CSe =   110;                // play med second card
	public final static int A_CaProm= 130;                // make promillage point
	public final static int A_NC13O2= 216;                // draw last card in stock
	/**
	 * An alias for the same action number; the two must be changed together.
	 */
	public final static int COnH = A_NC13O2;
	public final static int A_Anc = 140;                  // announce something
	public final static int CaAnc = 505;
	public final static int CaProm = 500;
	public final static int A_ReC = 170;                  // reizen, call back when no point possible and call win when 66

	public final static int  A_THi =   120;               // use trump when oppState is win
	public final static int A_THi1 = 1;                   // use lowest Trump if Trick is safe
	public final static int A_THi2 = 5;                   // use second highest Trump if Trick is safe
	public final static int A_TLAnc = 25;		            // play trump last Ancounce point, when needed
	public final static int A_TGSF = 20;			        // play trump Game Schneider free
	public final static int A_TLw = 10;			     	// play lowest trump
	public final static int A_TLwB = 15;			     	// play lowest trump bonus (20), when possible
	public final static int A_CHiV = 160;                   // A_aCHi,A_bCHi or Cambio bei niedriger Hoechstkarte mit V
	public final static int A_CHiNV =  150;                 // A_aCHi,A_bCHi or Cambio bei niedriger Hoechstkarte

	/**
	 * Shares the value 130 with A_CaProm; in a rule the position decides which meaning applies.
	 */
	public final static int MyP = 130;
	public final static int Me = 132;			// my points
	public final static int PType =134;		// game stat

	public final static int CHiCa = 400;		// win Ca Trick
	public final static int THiCa = 410;		// cut Ca Trick
	public final static int TrWCa = 420;		// trump to win Ca Trick
	public final static int LwCa  = 430;		// low ca trick

	public final static int CaReC = 530;

	public final static int NoC = 200;
	public final static int No_CHi1 = NoC+2;	            // mindestens einmal Hoechstkarte
	public final static int No_CHi2 = NoC+4;	            // 2xHoechstkarte
	public final static int No_CHi3 = NoC+6;               // 3xHoechstkarte
	public final static int NoCs =   NoC+10;               // kein LW bzw. Se
	public final static int NoCa =   152;               // no high CaPoint, Carte-Blanche

	public final static int CHi = NoC+12;            // have highest Card
	public final static int CHiNV = NoC+8;         // same as CHi but skip vorhand
	public final static int CHiLw = NoC+14;		// have highest card and low Card
	public final static int CHiNTr = NoC+15;        // have highest NonTrump
	public final static int COnHNV = NoC+18;        // have no highest Card and Opponent goes NV
	public final static int C13O2 = NoC+20;         // 13/02

	public final static int G_No_TR =340;                   // game stat
	public final static int No_THi1 = 140;              //    trumpf highest Trick cut (1st lowest Trump)
	public final static int No_THi2 = 142;              //    trumpf highest Trick cut (2nd lowest Trump)
	public final static int No_THi3 = 144;              //    trumpf highest Trick cut (3rd lowest Trump)
	public final static int No_SeTr =300;                   // not second trick
	public final static int No_SeCTr =   302;           //     not second card trick
	public final static int No_OCTr =320;                   // no oponent card trick

	public final static int TrV =350;                      // trump-attr. TrumpfVorhand
	public final static int TrVA =352;                      // trump-attr. TrumpfVorhand Alone (single trump)
	public final static int OTrVA =354;                      // trump-attr. Opponent without Trump
	public final static int ONoT = 162;

	public final static int ONBV = 164;                      // Opponent needs bommels vor (he is vorn)
	public final static int NoT = 150;			// only allows Trumps (try to play high card)

	public final static int NoP =230;
	public final static int NoPpT =232;
	public final static int ONoP =250;
	public final static int ONoPpT =252;

	public final static int GNoT = 160;  	// no Trump

	// rules for Ca
	public final static int CNAnc = 525;	// C und not allow Anc
	public final static int TNAnc = 510;	// T und not allow Anc from hinten TR_ZG
	public final static int TXAnc = 520;	// T und not allows Ancounce from vorne

	public final static int Cd_empty =	470; 	// skip CA-Handle
	public final static int CdC = 475; 		// special CA Handle
	// following flags are set from different actions
	public final static int Diff_SF = 260;                   // difference to SF
	public final static int Diff_Win = 262;		  // difference to win points
	public final static int ODiff_SF = 264;                  // Opp difference to SF
	public final static int ODiff_Win   = 266;		 // Opp difference to win points

	// retrigger box
	public final static int ZUF2 = 840;
	public final static int ZUF3 = 842;
	public final static int ZUF10 = 844;


	final static public String RT_HINTEN = "Hinten";
	final static public String RT_VORNE = "Vorne";
	final static public String RT_PLAN_LOOSE1ST = "PlanLoose1st";
	final static public String RT_PLAN_WIN1ST = "PlanWIN1st";
	final static public String RT_JUST_ONE_CARD = "One Card";
	final static public String RT_RANDOM = "Random";
	final static public String RT_CHECK_WIN = "Check Win";
	final static public String RT_PLAN_5TRICK = "Plan5Trick";
	final static public String RT_PLAN_5OPPWIN = "Plan5OppWin";
	final static public String RT_PLAN_VORNE = "PlanVorne";
	final static public String RT_PLAN_HINTEN = "PlanHinten";
	final static public String RT_PLAN_LAST_TRICK = "PlanLastTrick";
	final static public String RT_HINTEN_ZG = "Hinten ZG";
	final static public String RT_VORNE_ZG = "Vorne ZG";
	final static public String RT_TEST = "Test";
	final static public String RT_MANUAL = "Manual";

	/**
	 * Statement values up to this bound are treated as conditions, not actions, as stated by this
	 * comment.
	 */
	public static final int MIN_CONDITION= 128;  // use all statem less or equal MIN_CONDITION

	// each rule: rule number, number of fields, action, then triples of variable, operation, value; -1 ends the list
	final static protected int[] R_VORNE = {
			5,9,110,162,0,0,302,3,2,
			10,12,110,162,0,0,300,3,1,302,3,1,
			15,12,120,162,0,0,300,3,2,302,0,0,
			20,15,120,162,0,0,300,3,1,302,0,0,262,5,352,
			25,9,130,162,0,0,500,0,1,
			30,9,140,162,0,0,505,0,1,
			40,9,170,162,0,0,530,0,1,
			100,6,108,162,0,0,
			200,9,120,140,0,1,262,5,352,
			204,24,120,134,3,2,340,0,4,140,0,1,410,30,1,230,3,C.GAME_WIN_POINTS - 18,212,0,1,215,0,1,
			206,24,120,134,3,2,340,0,4,140,0,1,410,30,0,230,3,C.GAME_WIN_POINTS - 10,212,0,1,215,0,1,
			210,12,140,505,0,1,230,2,13,230,5,C.GAME_SCHNEIDERFREI_POINTS,
			220,6,140,505,0,1,
			230,6,150,208,0,1,
			235,9,101,212,0,1,164,0,1,
			240,6,130,500,0,1,
			250,6,170,530,0,1,
			999,6,108,1,0,1,
			-1
	};

	/**
	 * Used while the stock is closed; most rules here are gated on variable 470 or 475 as their
	 * first condition.
	 */
	final static protected int[] R_VORNE_ZG = {
			10,18,101,470,0,1,212,0,1,162,0,0,260,3,1,352,3,260,
			20,15,103,470,0,1,214,3,1,260,3,1,352,3,260,
			30,15,1,470,0,1,140,0,1,260,3,1,352,3,260,
			40,12,140,470,0,1,505,0,1,352,4,266,
			50,12,130,470,0,1,500,0,1,352,4,266,
			60,15,105,470,0,1,218,0,1,162,0,1,352,4,266,
			70,15,104,470,0,1,216,0,1,162,0,1,352,4,266,
			75,12,216,470,0,1,220,3,0,354,4,266,
			80,12,110,470,0,1,300,3,1,302,3,1,
			85,21,108,470,0,1,140,0,1,142,0,1,144,0,2,162,3,2,354,4,266,
			88,15,108,470,0,1,300,3,1,302,0,0,152,0,2,
			90,18,5,470,0,1,140,0,0,144,0,2,300,3,1,302,0,0,
			95,9,1,470,0,1,140,0,1,
			99,6,108,470,0,1,
			200,12,110,475,0,132,300,3,1,302,3,1,
			210,9,140,475,0,132,505,0,1,
			220,9,130,475,0,132,500,0,1,
			230,12,104,475,0,132,162,0,1,216,3,1,
			240,12,160,475,0,132,210,0,1,150,0,0,
			250,15,10,475,0,132,150,3,2,140,0,0,162,0,1,
			260,9,160,475,0,132,212,3,1,
			399,6,108,475,0,132,
			410,15,101,212,0,1,162,0,0,260,3,1,352,3,260,
			420,12,103,214,3,1,260,3,1,352,3,260,
			430,12,1,140,0,1,260,3,1,352,3,260,
			440,6,140,505,0,1,
			450,6,102,212,0,1,
			460,6,130,500,0,1,
			999,6,108,1,0,1,
			-1
	};

	/**
	 * In many conditions here the compared value (420, 410, 260, 266) is another variable id, not
	 * a literal.
	 */
	final static protected int[] R_HINTEN = {
			10,12,90,420,20,0,400,10,420,525,0,1,
			20,15,108,420,20,0,400,10,420,525,0,0,340,5,1,
			30,15,90,420,20,0,400,10,420,525,0,0,340,3,2,
			40,12,1,420,20,0,150,3,1,232,3,C.GAME_WIN_POINTS,
			50,12,1,420,20,0,150,3,1,252,3,C.GAME_WIN_POINTS,
			60,18,20,420,20,0,150,3,2,340,3,3,230,4,C.GAME_SCHNEIDERFREI_POINTS,232,3,C.GAME_SCHNEIDERFREI_POINTS,
			70,21,20,420,20,0,150,0,1,340,3,2,140,0,0,230,4,C.GAME_SCHNEIDERFREI_POINTS,232,3,C.GAME_SCHNEIDERFREI_POINTS,
			80,21,20,420,20,0,150,0,1,340,3,3,140,0,0,230,4,C.GAME_SCHNEIDERFREI_POINTS,232,3,C.GAME_SCHNEIDERFREI_POINTS,
			90,15,15,420,20,0,150,3,1,340,3,2,230,0,0,
			95,12,15,420,20,0,150,3,3,520,0,1,
			100,12,15,420,20,0,150,3,1,350,3,10,
			105,18,108,420,20,0,420,30,0,230,2,0,430,30,0,150,0,0,
			107,18,108,420,20,0,420,30,0,230,2,0,430,30,0,505,0,0,
			110,12,15,420,20,0,150,2,1,510,0,1,
			120,21,15,420,20,0,150,0,1,140,0,0,230,0,0,340,5,4,212,0,0,
			200,21,1,134,3,1,420,20,0,150,3,1,510,0,1,505,0,1,232,3,C.GAME_WIN_20_POINTS,
			210,21,1,134,3,1,420,20,0,150,3,1,510,0,1,505,0,1,232,3,C.GAME_SCHNEIDERFREI_20_POINTS,
			299,6,108,420,20,0,
			300,6,108,150,5,0,
			310,9,108,150,3,1,420,10,410,
			320,6,1,232,3,C.GAME_WIN_POINTS,
			330,6,15,252,3,C.GAME_WIN_POINTS,
			340,12,20,340,3,3,230,4,C.GAME_SCHNEIDERFREI_POINTS,232,3,C.GAME_SCHNEIDERFREI_POINTS,
			350,9,15,340,3,2,230,0,0,
			390,9,15,410,10,420,510,0,1,
			999,6,108,1,0,1,
			-1
	};

	/**
	 * A short table, so the fallback rule 999 is reached quickly.
	 */
	final static protected int[] R_HINTEN_ZG = {
			10,9,90,200,3,1,400,10,420,
			20,9,15,200,0,0,410,10,420,
			30,6,108,200,3,1,
			999,6,108,1,0,1,
			-1
	};

}
