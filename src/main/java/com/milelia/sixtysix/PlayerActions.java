package com.milelia.sixtysix;

/**
 * This Class offers a set of boolean Values
 * which may be filled by the Players of a Trick
 * res. the Trick itself.
 * 
 * */
public class PlayerActions
{
	/**
	 * Fixed to six flags; action indices must be 0 to 5, or the array access throws.
	 */
	boolean[] mActions		= new boolean[6];
	
	public PlayerActions()
	{
		for(int i=0; i<6; i++)
			mActions[i] =false;
	}
	
	/**
	 * Copies the flags into a new array, so the clone is independent of the other object.
	 */
	public static PlayerActions clone(PlayerActions other)
	{
		PlayerActions pa = new PlayerActions();
		
		for(int i=0; i<6; i++)
			pa.mActions[i] =other.mActions[i];
		
		return pa;
	}
	/** 
	 * 
	 * setAction (default is true)
	 * 
	 * @param action the action to set to true
	 * 
	 * */
	public void setAction(int action)
	{
		setAction(action, true);
	}
	/** 
	 * 
	 * clearAction (default)
	 * 
	 * @param action the action to set to false
	 * 
	 * */
	public void clearAction(int action)
	{
		setAction(action, false);
	}
	/** 
	 * 
	 * setAction
	 * 
	 * @param action
	 * @param v
	 * 
	 * */
	public void setAction(int action, boolean v)
	{
		mActions[action] = v;
	}
	/** determine, if one action is set
	 * 
	 * @param action
	 * 
	 * @return true, if Action is set
	 * 
	 * */
	public boolean isAction(int action)
	{
		return mActions[action];
	}
	/** 
	 * 
	 * hasAction
	 * 
	 * 
	 * @return true, if any of the actions is set
	 * 
	 * */
	public boolean hasAction()
	{
		for(int i=0; i<mActions.length; i++)
			if(mActions[i])
				return true;
		return false;
	}
	/** 
	 * copy all actions which are set from
	 * the other actions to this
	 * 
	 * @param other the actions to copy set actions from
	 * 
	 * */
	public void copySetActionsFrom(PlayerActions other)
	{
		// Only sets flags and never clears them, so this works as a bitwise OR of the two sets.
		for(int i=0; i<mActions.length; i++)
			if(other.isAction(i))
			{
				mActions[i] = true;
			}
	}
	/** 
	 * 
	 * serialize
	 * 
	 * 
	 * @return the actions as bit mask
	 * 
	 * */
	public int serialize()
	{
		// Flag i maps to bit i; for example flags 0 and 2 give 1 + 4 = 5.
		int result = 0;
		for(int i=0; i<mActions.length; i++)
		{
			if(mActions[i])
				result +=(int)Math.pow(2,i);
		}
		return result;
	}
	/** 
	 * build boolean Array from Integer Value
	 * 
	 * @param ser
	 * 
	 * */
	public void deserialize(int ser)
	{
		// Inverse of serialize; it takes the high bits first, so 5 gives flags 2 and 0. Bits above
		// 5 make flag 5 true.
		for(int i=(mActions.length -1); i>=0; i--)
		{
			if(ser >= Math.pow(2,i))
			{
				mActions[i] = true;
				ser -=(int)Math.pow(2,i);
			}
			else
				mActions[i] = false;
		}
	}
}
