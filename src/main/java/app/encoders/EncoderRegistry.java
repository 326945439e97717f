/*
 * Keeps per-class encoder tables and hands out Encoder instances that write objects through them.
 * Registration goes through registerObjectEncoder or registerValueEncoder, and each removes the
 * class from the other table. An encode call wraps the writer, both tables, the fallback and the
 * null setting in a StreamEncoderContext, writes the top-level object, then finishes. Strings,
 * Booleans and Dates have value encoders from the start, and re-registering a class replaces its
 * encoder.
 */
package app.encoders;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import encoding.CompositeEncoder;
import encoding.Encoder;
import encoding.ScalarContext;
import encoding.ScalarEncoder;
import registry.EncoderRegistrar;
import registry.RegistrarSetup;

/**
 * Holds the registered object and value encoders and builds an encoder from them.
 * 
 */
public final class EncoderRegistry implements EncoderRegistrar {

    /**
     * UnknownTypeEncoder throws an EncodingException naming the object's class, so any encode that
     * reaches the fallback fails.
     */
    private static final CompositeEncoder FALLBACK_ENCODER = UnknownTypeEncoder.getInstance();
    private static final ScalarEncoder STRING_ENCODER = StringEncoder.getInstance();
    private static final ScalarEncoder BOOLEAN_ENCODER = BooleanEncoder.getInstance();
    private static final DateEncoder DATE_ENCODER = new DateEncoder();

    private final Map objectEncoders;
    private final Map valueEncoders;
    private CompositeEncoder fallbackEncoder;
    private boolean ignoreNullValues = false;

    public EncoderRegistry() {
        this.objectEncoders = new HashMap();
        this.valueEncoders = new HashMap();
        this.fallbackEncoder = FALLBACK_ENCODER;

        registerValueEncoder(String.class, STRING_ENCODER);
        registerValueEncoder(Boolean.class, BOOLEAN_ENCODER);
        registerValueEncoder(Date.class, DATE_ENCODER);
    }

    /**
     * Creates an encoder that writes objects using the registered encoders.
     * 
     * @return the encoder
     */
    public Encoder createEncoder() {
        // The anonymous encoder reads the registry's fields at each call, so registrations or
        // setIgnoreNullValues made after createEncoder still apply to later encodes.
        return new Encoder() {
            @Override
            public String encodeToString(Object obj) {
                StringWriter writer = new StringWriter();
                // StringWriter never throws IOException itself; one raised by an encoder is
                // rethrown unchecked.
                try {
                    encode(obj, writer);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                return writer.toString();
            }

            @Override
            public void encode(Object obj, Writer writer) throws IOException {
                StreamEncoderContext objectEncoderContext = new StreamEncoderContext(
                        writer,
                        objectEncoders,
                        valueEncoders,
                        fallbackEncoder,
                        ignoreNullValues);
                // finish runs only after the top-level write returns; if write throws, finish is
                // skipped.
                objectEncoderContext.write(obj, false);
                objectEncoderContext.finish();
            }
        };
    }

    public EncoderRegistry configure(RegistrarSetup configurator) {
        configurator.apply(this);
        return this;
    }

    /**
     * Sets whether null values are ignored when encoding.
     */
    public EncoderRegistry setIgnoreNullValues(boolean ignoreNullValues) {
        this.ignoreNullValues = ignoreNullValues;
        return this;
    }

    @Override
    public EncoderRegistry registerObjectEncoder(Class clazz, CompositeEncoder objectEncoder) {
        objectEncoders.put(clazz, objectEncoder);
        // Keeps a class in at most one table, so the latest registration decides whether it is
        // encoded as an object or as a value.
        valueEncoders.remove(clazz);
        return this;
    }

    public EncoderRegistry registerValueEncoder(Class clazz, ScalarEncoder valueEncoder) {
        this.valueEncoders.put(clazz, valueEncoder);
        this.objectEncoders.remove(clazz);
        return this;
    }

    private static final class DateEncoder implements ScalarEncoder {

        /**
         * Formats dates as UTC ISO-8601 with milliseconds, so new Date(0) becomes
         * "1970-01-01T00:00:00.000Z". Locale.US keeps the digits fixed.
         */
        private static final DateFormat DATE_FORMAT =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            // Without this, the literal 'Z' suffix would be attached to local time.
            DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encodeValue(Object obj, Object ctx) throws IOException {
            encodeDate((Date) obj, (ScalarContext) ctx);
        }

        public void encodeDate(Date date, ScalarContext ctx) throws IOException {
            String text;
            // SimpleDateFormat is not thread-safe, and this one instance is shared by every encode
            // call, so formatting is serialized on it.
            synchronized (DATE_FORMAT) {
                text = DATE_FORMAT.format(date);
            }
            ctx.addString(text);
        }
    }
}
