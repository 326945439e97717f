package aadhaar;

import android.os.Messenger;

/**
 * Package-wide static slot. getMessenger returns null until code in this package sets messenger.
 */
public abstract class MessengerHolder
{
  static Messenger messenger;

  public static Messenger getMessenger()
  {
    return messenger;
  }
}
