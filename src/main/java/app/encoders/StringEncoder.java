/*
 * Shared, stateless encoder that writes a String value into the scalar context it is given.
 */
package app.encoders;

import java.io.IOException;

import encoding.ScalarContext;
import encoding.ScalarEncoder;

/**
 * A {@link ScalarEncoder} that encodes strings.
 */
final class StringEncoder implements ScalarEncoder {

  static final private StringEncoder INSTANCE = new StringEncoder();

  private StringEncoder() {}

  public static ScalarEncoder getInstance() {
    return INSTANCE;
  }

  /**
   * The casts throw ClassCastException if obj is not a String or ctx is not a ScalarContext.
   */
  @Override
  public void encodeValue(Object obj, Object ctx)
      throws IOException {
    ((ScalarContext) ctx).addString((String) obj);
  }
}
