/*
 * Reads and writes string and boolean values in the private SharedPreferences file AppSettings.
 * Constructing an instance seeds default values the first time, as marked by the "First Time" int.
 * Each put commits synchronously, so the value is on disk when the call returns.
 */
package aadhaar;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SettingsStore
{
  private final Context context;

  public SettingsStore(Context context)
  {
    this.context = context;
    // A null context skips seeding without error.
    if (this.context != null)
    {
      SharedPreferences settings = this.context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
      // The flag is written in the same commit as the defaults, so the defaults are seeded once
      // unless the preferences are cleared.
      if (settings.getInt("First Time", 0) == 0)
      {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("First Time", 1);
        editor.putString("CONFIG LANGUAGE", "English");
        editor.putString("VERSION", "1");
        editor.putString("LOGSIZE", "5");
        editor.putString("SMS RETRY INTERVAL", "5");

        editor.putString("CONNECTION", "OFFLINE");
        editor.putString("CONECTIONTIME", "");
        editor.putString("REGISTERED", "false");

        editor.commit();
      }
    }
  }

  public String getString(String key)
  {
    SharedPreferences settings = this.context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
    try
    {
      // A missing key gives an empty string. A key stored as another type throws
      // ClassCastException, which is logged and also gives an empty string.
      return settings.getString(key, "");
    }
    catch (Exception e)
    {
      Log.e("ERROR", e.toString());
    }
    return "";
  }

  public boolean getBoolean(String key)
  {
    SharedPreferences settings = this.context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
    try
    {
      return settings.getBoolean(key, false);
    }
    catch (Exception e)
    {
      Log.e("ERROR", e.toString());
    }
    return false;
  }

  public void putString(String key, String value)
  {
    SharedPreferences.Editor editor = this.context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit();
    editor.putString(key, value);
    editor.commit();
  }

  public void putBoolean(String key, Boolean value)
  {
    SharedPreferences.Editor editor = this.context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit();
    editor.putBoolean(key, value.booleanValue());
    editor.commit();
  }
}
