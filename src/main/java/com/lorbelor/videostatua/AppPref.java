/*
 * Keeps the favourites list as one JSON string in a private SharedPreferences file, writing it and
 * reading it back with Gson. Each save replaces the whole stored list, and a read before any save
 * returns null, so callers must supply their own empty list.
 */
package com.lorbelor.videostatua;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AppPref
{

   public String favouritesKey="isDownloadArray";
   public static final String USER_PREFS = "USER PREFS";

   public SharedPreferences appSharedPref;
   public SharedPreferences.Editor prefEditor;

   public AppPref(Context context)
    {
        appSharedPref = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        prefEditor = appSharedPref.edit();
    }

   public void setFavouritesList(ArrayList<model> addToFavouritesList)
   {
       // commit writes at once, so a getFavouritesList call straight after sees the new list.
       prefEditor.putString(favouritesKey, new Gson().toJson(addToFavouritesList)).commit();
   }
   public ArrayList<model> getFavouritesList()
   {
       String data = appSharedPref.getString(favouritesKey, null);
       // Null here means nothing was ever saved, not an empty list.
       if(data == null) return null;
       return new Gson().fromJson(data, new TypeToken<List<model>>(){}.getType());
   }



}
