package aadhaar;

import android.content.res.Resources;
import android.os.AsyncTask;

import com.ixvofen.uniserve_sanchar_aadhaar.R;

/**
 * Keeps its last message, and a result no listener has had, so a listener attached later catches up.
 */
public abstract class BackgroundTask extends AsyncTask
{
  private ProgressListener listener;
  protected final Resources rs;
  private Object result;
  private Object[] params;
  private String message;

  public BackgroundTask(Resources resources, Object[] params)
  {
    this.rs = resources;
    this.params = params;
    this.message = resources.getString(R.string.msgProcess);
  }

  /**
   * An AsyncTask executes only once, so a second start throws IllegalStateException.
   */
  public void start()
  {
    execute(params);
  }

  protected void updateMessage(String... values)
  {
    // Only the first value is used, and values must not be empty.
    message = values[0];
    if (listener != null)
      listener.onProgress(message);
  }

  public void attachListener(ProgressListener listener_)
  {
    listener = listener_;

    if (listener != null)
    {
      listener.onProgress(message);
      // A null result counts as unfinished, so a task returning null never replays completion.
      // A replayed completion is not replayed again.
      if (result != null)
      {
        result = null;
        listener.onComplete();
      }
    }
  }

  @Override
  protected void onCancelled()
  {
    listener = null;
  }

  @Override
  protected void onPostExecute(Object result)
  {
    // Kept only when no listener is attached, so that completion is delivered only once.
    if (listener != null)
      listener.onComplete();
    else
      this.result = result;
    listener = null;
  }

  @Override
  protected void onProgressUpdate(Object[] values)
  {
    // values must be a String[] at runtime, or the cast throws.
    updateMessage((String[]) values);
  }
}
