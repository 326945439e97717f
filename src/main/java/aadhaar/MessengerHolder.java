package aadhaar;

import android.os.Messenger;

/**
 * Static slot for the messenger of the bound MessengerService. getMessenger returns null until
 * Dashboard's service connection sets it.
 */
public abstract class MessengerHolder
{
  static Messenger messenger;

  public static Messenger getMessenger()
  {
    return messenger;
  }

  public static void setMessenger(Messenger serviceMessenger)
  {
    messenger = serviceMessenger;
  }
}
