/*
 * Builds every server endpoint string from one base address, each as HOST followed by an action
 * query parameter.
 */
package com.wellara.utils;

public class Constants {
	
	public final static String SENDER_ID="YOUR_SENDER_ID";
	// The server's address; the system property "wellara.server" points the app at another one.
	public static String SERVER = System.getProperty("wellara.server", "http://app-backend.example/jain_application/");
	/**
	 * The derived fields are computed once when the class is initialized, so assigning SERVER
	 * afterwards leaves HOST and every endpoint on the old address. For example, LOGIN is SERVER +
	 * "index.php?action=userlogin".
	 */
	public static String HOST = SERVER + "index.php?";
	/**
	 * PRE_IMAGE_URL and PRE_SONG_URL end in a slash so that a file name can be appended directly.
	 */
	public static String PRE_IMAGE_URL = SERVER + "images/";
	public static String PRE_SONG_URL = SERVER + "songs/";
	public static String LOGIN=HOST+"action=userlogin";
	public static String REGISTER=HOST+"action=register";
	public static String EDIT=HOST+"action=editUserProfile";
	public static String GET_JOIN_GROUP=HOST+"action=getJoinGroup";
	public static String GET_UNJOIN_GROUP=HOST+"action=getUnJoinGroup";
	public static String REMOVE_GROUP=HOST+"action=removeMemberFromGroup";
	public static String GET_SONGS=HOST+"action=geSongsData";
	public static String GET_EVENTS=HOST+"action=getEvent";
	public static String GET_SINGLE_EVENT=HOST+"action=getsingleevent";
	public static String GET_USER_DATA=HOST+"action=getUserData";
	public static String ADD_MEMBERS_TO_GROUP=HOST+"action=addMemberInGroup";

}
