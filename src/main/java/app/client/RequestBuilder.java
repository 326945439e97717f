/*
 * Factory whose create method passes a new RequestBuilder and the config to
 * BaseBuilder.withConfig, then casts the result back.
 */
package app.client;

import com.github.florent37.camerafragment.builder.BaseBuilder;
import com.github.florent37.camerafragment.config.Config;

public class RequestBuilder extends BaseBuilder {
    public static RequestBuilder create(Config config) {
        return (RequestBuilder) BaseBuilder.withConfig(new RequestBuilder(), config);
    }
}
