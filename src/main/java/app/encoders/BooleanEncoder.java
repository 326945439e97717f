/*
 * Single shared, stateless encoder that writes a Boolean into a ScalarContext; the casts throw
 * ClassCastException for any other argument types.
 */
package app.encoders;

import java.io.IOException;

import encoding.ScalarContext;
import encoding.ScalarEncoder;

final class BooleanEncoder implements ScalarEncoder {

  static final private BooleanEncoder INSTANCE = new BooleanEncoder();

  private BooleanEncoder() {}

  public static ScalarEncoder getInstance() {
    return INSTANCE;
  }

  @Override
  public void encodeValue(Object obj, Object ctx) throws IOException {
    ((ScalarContext) ctx).addBoolean((Boolean) obj);
  }

}
