/*
 * Checked exception for this game's errors that carries only a message.
 */
package com.milelia.sixtysix;

public class S66Exception extends Exception
{
	public S66Exception(String message)
	{
		super(message);
	}
}
