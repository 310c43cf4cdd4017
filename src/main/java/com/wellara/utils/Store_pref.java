/*
 * Keeps the user's session and settings in one private SharedPreferences file. Each setter gets a
 * fresh editor from open_editor and commits at once, so every write is synchronous and stands
 * alone. Getters read straight from pref_master with a fixed default. Lists of users and
 * notifications are stored as JSON arrays through Gson and rebuilt into new ArrayLists when read.
 */
package com.wellara.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.wellara.model.Notification;
import com.wellara.result.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Store_pref {
	Context c;
	SharedPreferences pref_master;
	SharedPreferences.Editor editor_pref_master;
	Gson gson = new Gson();

	public Store_pref(Context con) {
		c = con;
		pref_master = c.getSharedPreferences("Dev_Kirti_Parivar",
				Context.MODE_PRIVATE);
	}

	/**
	 * Replaces editor_pref_master with a new editor on each call; every setter calls it first, so
	 * no edit carries over from an earlier call.
	 */
	public void open_editor() {
		editor_pref_master = pref_master.edit();
	}

	/**
	 * Clears every key in the file, including language, notification time and the service flag,
	 * which then fall back to their getters' defaults.
	 */
	public void removeAll() {
		open_editor();
		editor_pref_master.clear();
		editor_pref_master.commit();
	}
	public void setUserId(String UserId) {
		open_editor();
		editor_pref_master.putString("UserId", UserId);
		editor_pref_master.commit();
	}

	public String getUserId() {
		return pref_master.getString("UserId", "");
	}
	public void set_User(List<User> data) {
		open_editor();
		// The full JSON is written to the log before it is stored.
		Log.i("User: ",""+ gson.toJson(data));
		editor_pref_master.putString("User", gson.toJson(data));
		editor_pref_master.commit();
	}
	

	public List<User> get_User() {
		List<User> UserList = new ArrayList<>();
		String json = pref_master.getString("User", "");
		// With nothing stored the default is an empty string, for which Gson's fromJson returns
		// null.
		User[] userArray = gson.fromJson(json, User[].class);
		// nothing stored yet
		if (userArray == null) {
			return UserList;
		}

		// Copying into a new ArrayList gives the caller a list it can add to, unlike the
		// fixed-size Arrays.asList view.
		return new ArrayList<>(Arrays.asList(userArray));

	}
	public void set_NotificationsList(List<Notification> data) {
		open_editor();
		Log.i("NotificationsList: ",""+ gson.toJson(data));
		editor_pref_master.putString("NotificationsList", gson.toJson(data));
		editor_pref_master.commit();
	}


	public List<Notification> get_NotificationsList() {
		List<Notification> notificationsList = new ArrayList<>();
		String json = pref_master.getString("NotificationsList", "");
        // Follows the same pattern as get_User: an empty stored string gives null from Gson, so
        // the empty list is returned.
        Notification [] notificationArray = gson.fromJson(json, Notification[].class);

        if (notificationArray!=null) {
            notificationsList = new ArrayList<Notification>(Arrays.asList(notificationArray));
        }

		return notificationsList;

	}


	public void setIsServiceStarted(boolean ServiceStarted) {
		open_editor();
		editor_pref_master.putBoolean("ServiceStarted",ServiceStarted);
		editor_pref_master.commit();
	}

	public boolean getIsServiceStarted() {
		return pref_master.getBoolean("ServiceStarted", false);
	}


	public void setNotificationTime(String NotificationTime) {
		open_editor();
		editor_pref_master.putString("NotificationTime", NotificationTime);
		editor_pref_master.commit();
	}

	public String getNotificationTime() {
		// The default is the string "13:00:00", in hours:minutes:seconds form.
		return pref_master.getString("NotificationTime", "13:00:00");
	}
	public void setSuvicharCounter(String SuvicharCounter) {
		open_editor();
		editor_pref_master.putString("SuvicharCounter", SuvicharCounter);
		editor_pref_master.commit();
	}

	/**
	 * The counter is kept as a string, so callers must parse it; it reads "0" until first set.
	 */
	public String getSuvicharCounter() {
		return pref_master.getString("SuvicharCounter", "0");
	}
	public void setLanguage(String Language) {
		open_editor();
		editor_pref_master.putString("Language", Language);
		editor_pref_master.commit();
	}
	public String getLanguage() {
		// Defaults to "en" when no language has been saved.
		return pref_master.getString("Language", "en");
	}



}
