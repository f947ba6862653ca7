/*
 * Sends the same body as LocationNotifyNetTask, but on the location notify-exit path.
 */
package com.nortafen.m2m.internal.network;

public class LocationNotifyExitNetTask extends LocationNotifyNetTask
{

	public LocationNotifyExitNetTask()
	{
		super();
	}

	@Override
	public String getPath()
	{
		return "/location/notify-exit";
	}
}
