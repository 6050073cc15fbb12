/*
 * Static UC settings; UCOnlineSDK overwrites gameId from SDK params before init.
 */
package com.ck.sdk;

public class UCSdkConfig {

	/** SDK服务器区号 */
	public static int serverId = 0;


	/** CP游戏ID */
	public static int gameId = 119474;

	/** CPID */
	public static int cpId = 0;

	public static boolean debugMode = true;
}
