package app.client;

import builder.BaseBuilder;
import config.Config;

public class RequestBuilder extends BaseBuilder {
    public static RequestBuilder create(Config config) {
        // Cast fails unless withConfig returns a RequestBuilder, such as the one passed.
        return (RequestBuilder) BaseBuilder.withConfig(new RequestBuilder(), config);
    }
}
