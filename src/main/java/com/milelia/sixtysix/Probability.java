package com.milelia.sixtysix;

/**
 * 
 * Collection of different types of probability
 * Calculations.
 * 
 * */
public class Probability
{
	/** 
	 * 
	 * hasOppColorProb
	 * 
	 * @param color
	 * 
	 * @return the probability whether the opponent has this color
	 * 
	 * */
	public static double hasOppColorProb(Game game, Player player, int color)
	{
		// max is how many cards of this colour the game reports.
		int max = game.getNoOfColor(color);
		int own = player.getNoOfColor(color);
		int dif = max - own;
		// With the deck empty, every card not in hand is with the opponent, so the answer is
		// certain.
		if (game.isCardDeckEmpty())
		{
			if (dif > 0)
				return 1.0;
			else
				return 0.0;
		}
		else
		{
			// all cards wihtout own cards and without top of trick stacks
			int cardsOnHand = (20 -(game.getActiveTrickNo() * 2) -1);
			if (color == game.getTrumpColor())
			{
				// The face-up trump card cannot be in the opponent's hand.
				max--;
			}
			if (max == own)
			{
				return 0.0;
			}
			else
			{
			 // prob of at least 1 in Hand with cardsOnHand && CardsOfOpponent && dif)
				return PMath.getProbAtLeast1(
					cardsOnHand - player.getNoCards(),
					player.getNoCards(),
					max - own);
			}
		}
	}
}
