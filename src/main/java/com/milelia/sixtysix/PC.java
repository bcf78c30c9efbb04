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
	 * Card operations for use in Rules: the first card beats the second, or the first card's
	 * trump or Volle flag equals the value.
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
	 * Rule values below this bound are literal constants; larger values name a variable.
	 */
	public static final int MIN_CONDITION= 128;  // use all statem less or equal MIN_CONDITION

	// each rule: rule number, number of fields, action, then triples of variable, operation, value; -1 ends the list
	final static protected int[] R_VORNE = {
			5,9,A_CSe,ONoT,EQ,0,No_SeCTr,GE,2,
			10,12,A_CSe,ONoT,EQ,0,No_SeTr,GE,1,No_SeCTr,GE,1,
			15,12,A_THi,ONoT,EQ,0,No_SeTr,GE,2,No_SeCTr,EQ,0,
			20,15,A_THi,ONoT,EQ,0,No_SeTr,GE,1,No_SeCTr,EQ,0,Diff_Win,LE,TrVA,
			25,9,A_CaProm,ONoT,EQ,0,CaProm,EQ,1,
			30,9,A_Anc,ONoT,EQ,0,CaAnc,EQ,1,
			40,9,A_ReC,ONoT,EQ,0,CaReC,EQ,1,
			100,6,A_CLw,ONoT,EQ,0,
			200,9,A_THi,No_THi1,EQ,1,Diff_Win,LE,TrVA,
			204,24,A_THi,PType,GE,2,G_No_TR,EQ,4,No_THi1,EQ,1,THiCa,IsV,1,NoP,GE,C.GAME_WIN_POINTS - 18,CHi,EQ,1,CHiNTr,EQ,1,
			206,24,A_THi,PType,GE,2,G_No_TR,EQ,4,No_THi1,EQ,1,THiCa,IsV,0,NoP,GE,C.GAME_WIN_POINTS - 10,CHi,EQ,1,CHiNTr,EQ,1,
			210,12,A_Anc,CaAnc,EQ,1,NoP,GT,13,NoP,LE,C.GAME_SCHNEIDERFREI_POINTS,
			220,6,A_Anc,CaAnc,EQ,1,
			230,6,A_CHiNV,CHiNV,EQ,1,
			235,9,A_aCHi,CHi,EQ,1,ONBV,EQ,1,
			240,6,A_CaProm,CaProm,EQ,1,
			250,6,A_ReC,CaReC,EQ,1,
			999,6,A_CLw,1,EQ,1,
			-1
	};

	/**
	 * Used while the stock is closed; most rules here are gated on variable Cd_empty or CdC as
	 * their first condition.
	 */
	final static protected int[] R_VORNE_ZG = {
			10,18,A_aCHi,Cd_empty,EQ,1,CHi,EQ,1,ONoT,EQ,0,Diff_SF,GE,1,TrVA,GE,Diff_SF,
			20,15,A_CHiLw,Cd_empty,EQ,1,CHiLw,GE,1,Diff_SF,GE,1,TrVA,GE,Diff_SF,
			30,15,A_THi1,Cd_empty,EQ,1,No_THi1,EQ,1,Diff_SF,GE,1,TrVA,GE,Diff_SF,
			40,12,A_Anc,Cd_empty,EQ,1,CaAnc,EQ,1,TrVA,LT,ODiff_Win,
			50,12,A_CaProm,Cd_empty,EQ,1,CaProm,EQ,1,TrVA,LT,ODiff_Win,
			60,15,A_COnHNV,Cd_empty,EQ,1,COnHNV,EQ,1,ONoT,EQ,1,TrVA,LT,ODiff_Win,
			70,15,A_COnH,Cd_empty,EQ,1,COnH,EQ,1,ONoT,EQ,1,TrVA,LT,ODiff_Win,
			75,12,A_NC13O2,Cd_empty,EQ,1,C13O2,GE,0,OTrVA,LT,ODiff_Win,
			80,12,A_CSe,Cd_empty,EQ,1,No_SeTr,GE,1,No_SeCTr,GE,1,
			85,21,A_CLw,Cd_empty,EQ,1,No_THi1,EQ,1,No_THi2,EQ,1,No_THi3,EQ,2,ONoT,GE,2,OTrVA,LT,ODiff_Win,
			88,15,A_CLw,Cd_empty,EQ,1,No_SeTr,GE,1,No_SeCTr,EQ,0,NoCa,EQ,2,
			90,18,A_THi2,Cd_empty,EQ,1,No_THi1,EQ,0,No_THi3,EQ,2,No_SeTr,GE,1,No_SeCTr,EQ,0,
			95,9,A_THi1,Cd_empty,EQ,1,No_THi1,EQ,1,
			99,6,A_CLw,Cd_empty,EQ,1,
			200,12,A_CSe,CdC,EQ,Me,No_SeTr,GE,1,No_SeCTr,GE,1,
			210,9,A_Anc,CdC,EQ,Me,CaAnc,EQ,1,
			220,9,A_CaProm,CdC,EQ,Me,CaProm,EQ,1,
			230,12,A_COnH,CdC,EQ,Me,ONoT,EQ,1,COnH,GE,1,
			240,12,A_CHiV,CdC,EQ,Me,NoCs,EQ,1,NoT,EQ,0,
			250,15,A_TLw,CdC,EQ,Me,NoT,GE,2,No_THi1,EQ,0,ONoT,EQ,1,
			260,9,A_CHiV,CdC,EQ,Me,CHi,GE,1,
			399,6,A_CLw,CdC,EQ,Me,
			410,15,A_aCHi,CHi,EQ,1,ONoT,EQ,0,Diff_SF,GE,1,TrVA,GE,Diff_SF,
			420,12,A_CHiLw,CHiLw,GE,1,Diff_SF,GE,1,TrVA,GE,Diff_SF,
			430,12,A_THi1,No_THi1,EQ,1,Diff_SF,GE,1,TrVA,GE,Diff_SF,
			440,6,A_Anc,CaAnc,EQ,1,
			450,6,A_bCHi,CHi,EQ,1,
			460,6,A_CaProm,CaProm,EQ,1,
			999,6,A_CLw,1,EQ,1,
			-1
	};

	/**
	 * In many conditions here the compared value (TrWCa, THiCa, Diff_SF, ODiff_Win) is another
	 * variable id, not a literal.
	 */
	final static protected int[] R_HINTEN = {
			10,12,A_CLwB,TrWCa,IsT,0,CHiCa,BEAT,TrWCa,CNAnc,EQ,1,
			20,15,A_CLw,TrWCa,IsT,0,CHiCa,BEAT,TrWCa,CNAnc,EQ,0,G_No_TR,LE,1,
			30,15,A_CLwB,TrWCa,IsT,0,CHiCa,BEAT,TrWCa,CNAnc,EQ,0,G_No_TR,GE,2,
			40,12,A_THi1,TrWCa,IsT,0,NoT,GE,1,NoPpT,GE,C.GAME_WIN_POINTS,
			50,12,A_THi1,TrWCa,IsT,0,NoT,GE,1,ONoPpT,GE,C.GAME_WIN_POINTS,
			60,18,A_TGSF,TrWCa,IsT,0,NoT,GE,2,G_No_TR,GE,3,NoP,LT,C.GAME_SCHNEIDERFREI_POINTS,NoPpT,GE,C.GAME_SCHNEIDERFREI_POINTS,
			70,21,A_TGSF,TrWCa,IsT,0,NoT,EQ,1,G_No_TR,GE,2,No_THi1,EQ,0,NoP,LT,C.GAME_SCHNEIDERFREI_POINTS,NoPpT,GE,C.GAME_SCHNEIDERFREI_POINTS,
			80,21,A_TGSF,TrWCa,IsT,0,NoT,EQ,1,G_No_TR,GE,3,No_THi1,EQ,0,NoP,LT,C.GAME_SCHNEIDERFREI_POINTS,NoPpT,GE,C.GAME_SCHNEIDERFREI_POINTS,
			90,15,A_TLwB,TrWCa,IsT,0,NoT,GE,1,G_No_TR,GE,2,NoP,EQ,0,
			95,12,A_TLwB,TrWCa,IsT,0,NoT,GE,3,TXAnc,EQ,1,
			100,12,A_TLwB,TrWCa,IsT,0,NoT,GE,1,TrV,GE,10,
			105,18,A_CLw,TrWCa,IsT,0,TrWCa,IsV,0,NoP,GT,0,LwCa,IsV,0,NoT,EQ,0,
			107,18,A_CLw,TrWCa,IsT,0,TrWCa,IsV,0,NoP,GT,0,LwCa,IsV,0,CaAnc,EQ,0,
			110,12,A_TLwB,TrWCa,IsT,0,NoT,GT,1,TNAnc,EQ,1,
			120,21,A_TLwB,TrWCa,IsT,0,NoT,EQ,1,No_THi1,EQ,0,NoP,EQ,0,G_No_TR,LE,4,CHi,EQ,0,
			200,21,A_THi1,PType,GE,1,TrWCa,IsT,0,NoT,GE,1,TNAnc,EQ,1,CaAnc,EQ,1,NoPpT,GE,C.GAME_WIN_20_POINTS,
			210,21,A_THi1,PType,GE,1,TrWCa,IsT,0,NoT,GE,1,TNAnc,EQ,1,CaAnc,EQ,1,NoPpT,GE,C.GAME_SCHNEIDERFREI_20_POINTS,
			299,6,A_CLw,TrWCa,IsT,0,
			300,6,A_CLw,NoT,LE,0,
			310,9,A_CLw,NoT,GE,1,TrWCa,BEAT,THiCa,
			320,6,A_THi1,NoPpT,GE,C.GAME_WIN_POINTS,
			330,6,A_TLwB,ONoPpT,GE,C.GAME_WIN_POINTS,
			340,12,A_TGSF,G_No_TR,GE,3,NoP,LT,C.GAME_SCHNEIDERFREI_POINTS,NoPpT,GE,C.GAME_SCHNEIDERFREI_POINTS,
			350,9,A_TLwB,G_No_TR,GE,2,NoP,EQ,0,
			390,9,A_TLwB,THiCa,BEAT,TrWCa,TNAnc,EQ,1,
			999,6,A_CLw,1,EQ,1,
			-1
	};

	final static protected int[] R_HINTEN_ZG = {
			10,9,A_CLwB,NoC,GE,1,CHiCa,BEAT,TrWCa,
			20,9,A_TLwB,NoC,EQ,0,THiCa,BEAT,TrWCa,
			30,6,A_CLw,NoC,GE,1,
			999,6,A_CLw,1,EQ,1,
			-1
	};

}
