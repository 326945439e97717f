package app.encoders;

import com.google.firebase.encoders.EncodingException;

import encoding.CompositeEncoder;

/**
 * A {@link CompositeEncoder} that throws an {@link EncodingException} for any
 * object it is given.
 */
final class UnknownTypeEncoder implements CompositeEncoder {

  /**
   * Stateless, so one shared instance serves every caller.
   */
  static final private UnknownTypeEncoder INSTANCE = new UnknownTypeEncoder();

  private UnknownTypeEncoder() {}

  public static CompositeEncoder getInstance() {
    return INSTANCE;
  }

  @Override
  public void encodeObject(Object obj, Object ctx) {
    // Throws for every input; a null obj fails with NullPointerException at getClass first.
    throw new EncodingException("Couldn't find encoder for type "
        + obj.getClass().getCanonicalName());
  }

}
