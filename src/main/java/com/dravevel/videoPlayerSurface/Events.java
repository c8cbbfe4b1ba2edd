/*
 * Callbacks for an operation's progress percentage, start, completion and error message.
 */
package com.dravevel.videoPlayerSurface;

public interface Events
{
	public void onProgress(Integer $perc);
	public void onStarted();
	public void onComplete();
	public void onError(String $errorMsg);
}
