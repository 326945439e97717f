/*
 * Keeps a context, an asset manager and a display density in static fields. Instance setters write
 * them and static getters read them, so values set through any instance are shared with every
 * caller. The density has no getter.
 */
package aadhaar;

import android.content.Context;
import android.content.res.AssetManager;

public class ResourceHolder
{
  static Context context                = null;
  static AssetManager assetManager      = null;
  static int displayDensity             = 0;
  
  public static AssetManager getAssetManager() {
    return assetManager;
  }
  public static Context getContext() {
    return context;
  }
  public void setAssetManager(AssetManager av) {
	  assetManager = av;
  }
  public void setContext(Context cx) {
	  context = cx;
  }
  public void setDisplayDensity(int densityValue) {
	  displayDensity = densityValue;
  }
}
