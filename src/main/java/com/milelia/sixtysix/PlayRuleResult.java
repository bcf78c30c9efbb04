package com.milelia.sixtysix;

/**
 * 
 * To generate a valid card for the player
 * 
 * */

public class PlayRuleResult
{
  /**
   * Holds the card a rule chose together with the rule's number, type and the actions that go with
   * it.
   */
  private int						mRuleNo				= 0;
  private String 				mRuleType			= null;
  private Card					mCard					= null;
  /**
   * Package-visible and replaced by reference in setActions, so callers share this object rather
   * than getting a copy.
   */
  PlayerActions mStartPlayerActions = null;

  /** 
   * 
   * PlayRuleResult
   * 
   * @param ruleType
   * 
   * */
  public PlayRuleResult(String ruleType)
  {
    mRuleType = ruleType;
    mRuleNo = 0;
		// Starts with all actions cleared, so hasAction is false until a rule sets one.
		mStartPlayerActions = new PlayerActions();
  }
  
  /** 
   * 
   * getCard
   * 
   * 
   * @return the card of the result
   * 
   * */
  public Card getCard()
  {
    return mCard;
  }

  /** 
   * setCard
   * 
   * @param card
   * 
   * */
  public void setCard(Card card)
  {
    mCard = card;
  }
  
  /** 
   * 
   * setRuleType
   * 
   * @param ruleType
   * 
   * */
  public void setRuleType(String ruleType)
  {
    mRuleType = ruleType;
  }

  /** 
   * 
   * getRuleType
   * 
   * 
   * @return the rule type
   * 
   * */
  public String getRuleType()
  {
    return mRuleType;
  }
  
  /** 
   * 
   * getRuleNo
   * 
   * 
   * @return then No of the rule
   * 
   * */
  public int getRuleNo()
  {
    return mRuleNo;
  }
  
  /** 
   * 
   * setRuleNo
   * 
   * @param no
   * 
   * */
  public void setRuleNo(int no)
  {
    mRuleNo = no;
  }
	/** 
	 * 
	 * getActions
	 * 
	 * 
	 * @return the actions
	 * 
	 * */
	public PlayerActions getActions()
	{
		return mStartPlayerActions;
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
		mStartPlayerActions.setAction(action, v);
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
		return mStartPlayerActions.isAction(action);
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
		return mStartPlayerActions.hasAction();
	}
	/** 
	 * 
	 * setActions
	 * 
	 * @param actions
	 * 
	 * */
	public void setActions(PlayerActions actions)
	{
		// Stores the given object itself; later changes through either reference affect both.
		mStartPlayerActions = actions;
	}
}
